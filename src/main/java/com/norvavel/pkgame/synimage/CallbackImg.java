/*
 * Callback for AsyncImage that sets the loaded drawable on the view given at construction;
 * AsyncImage posts it on the main thread, where view changes belong.
 */
package com.norvavel.pkgame.synimage;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Shows the loaded picture in the view given.
 */
public class CallbackImg implements AsyncImage.ImageCallBack {
	private ImageView imageView;

	public CallbackImg(ImageView imageView) {
		this.imageView = imageView;
	}

	@Override
	public void loadimageback(Drawable drawable) {
		imageView.setImageDrawable(drawable);
	}
}
