package com.widget;

/** One key of the on-screen keyboard: its rect and the index of the character it types. */
public final class KeyButton {
    private final Bounds bounds;
    private int index;

    public KeyButton(int x, int y, int w, int h) {
        bounds = new Bounds(new short[] {(short) x, (short) y, (short) w, (short) h});
    }

    public void setIndex(int i) {
        index = i;
    }

    public int getIndex() {
        return index;
    }

    public boolean contains(int x, int y) {
        return bounds.contains(x, y);
    }
}
