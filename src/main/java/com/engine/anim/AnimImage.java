package com.engine.anim;

import lcd.ui.Image;

/** One picture of the animation image table; modules cut their regions out of it. */
public final class AnimImage {
    public final Image image;

    public AnimImage(Image image) {
        this.image = image;
    }
}
