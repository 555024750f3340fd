package android.pay.font;

/** An area of the screen. */
public final class Rect {
    public int x, y, width, height;
}
