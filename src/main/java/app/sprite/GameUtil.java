package app.sprite;

import java.util.Random;

/** Box, angle and random helpers; boxes are {l, t, r, b}. */
public final class GameUtil {
    private static final Random random = new Random();

    public static void offset(short[] box, int dx, int dy) {
        box[0] += dx;
        box[1] += dy;
        box[2] += dx;
        box[3] += dy;
    }

    public static void drawAt(short[] box, int dx, int dy) {
        offset(box, dx, dy);
    }

    /** The direction of (dx, dy) on 0..255: 0 is +x, 64 is +y. */
    public static int angleOf(int dx, int dy) {
        return (int) Math.round(Math.atan2(dy, dx) * 128 / Math.PI) & 255;
    }

    public static boolean overlaps(short[] a, short[] b) {
        return a[0] < b[2] && b[0] < a[2] && a[1] < b[3] && b[1] < a[3];
    }

    public static boolean intersects(short[] a, short[] b) {
        return overlaps(a, b);
    }

    /** An even chance. */
    public static boolean rollChance() {
        return random.nextBoolean();
    }

    /** A value in -(n-1)..n-1. */
    public static int random(int n) {
        return random.nextInt() % n;
    }
}
