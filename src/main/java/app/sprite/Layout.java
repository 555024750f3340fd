package app.sprite;

/**
 * Play field size: the hero keeps twice the border away from the sides.
 */
public final class Layout {
    public static int border = 10;
    public static int width = 360;
}
