/*
 * Receives a drawable loaded by AsyncImage and sets it as the background of the one ImageView
 * given at construction.
 */
package com.norvavel.pkgame.adapter;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.norvavel.pkgame.synimage.AsyncImage.ImageCallBack;

class PkSequenceImageCallback implements ImageCallBack {
private ImageView imageView;
final TopPlayerPkSequenceAdatper adapter;
	
	public PkSequenceImageCallback(TopPlayerPkSequenceAdatper adapter, ImageView iv) {
		super();
		this.adapter = adapter;
		this.imageView = iv;
	}

	@Override
	public void loadimageback(Drawable dl) {
		imageView.setBackgroundDrawable(dl);
	}
	
	
}
