/*
 * Image callback bound to one ImageView at construction. Whenever AsyncImage calls loadimageback,
 * the delivered drawable is set on that view, whether avatar or game icon.
 */
package com.norvavel.pkgame.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.norvavel.pkgame.synimage.AsyncImage;

class ImageLoadCallback implements AsyncImage.ImageCallBack {

	final FriendInfoActivity activity;
	private ImageView imageView = null;

	public ImageLoadCallback(FriendInfoActivity activity, ImageView iv) {
		this.activity = activity;
		this.imageView = iv;
	}

	@Override
	public void loadimageback(Drawable drawable) {
		imageView.setImageDrawable(drawable);

	}

}
