/*
 * Receives the result of an asynchronous image load and sets it on the ImageView only if the
 * view's tag still equals the position captured at request time.
 */
package com.norvavel.pkgame.activity;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.norvavel.pkgame.synimage.AsyncImage.ImageCallBack;

class CallbackImg implements ImageCallBack {

    private int position;

    private ImageView imageView;


    final PKGroupActivity activity;

    public CallbackImg(PKGroupActivity activity, ImageView imageView, int position) {
        this.activity = activity;
        this.position = position;
        this.imageView = imageView;
    }

    @Override
    public void loadimageback(Drawable srcDrawable) {
        // The tag must be set and its text must parse as an int, or this line throws before any
        // drawable is set.
        int tag = Integer.parseInt(imageView.getTag().toString());
        if (position == tag) {
            imageView.setImageDrawable(srcDrawable);
        }
    }

}
