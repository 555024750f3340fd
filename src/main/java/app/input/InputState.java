package app.input;

/**
 * Key bits, edge-triggered: a key reads as pressed once per press, at the first poll after it
 * went down. The launcher calls keyDown/keyUp; Back is 131072 (1 << 17).
 */
public final class InputState {
    private static int held;
    private static int triggered;

    public static synchronized void keyDown(int mask) {
        if ((held & mask) == 0) {
            triggered |= mask;
        }
        held |= mask;
    }

    public static synchronized void keyUp(int mask) {
        held &= ~mask;
    }

    /** True once for each press of a key in mask. */
    public static synchronized boolean isPressed(int mask) {
        boolean pressed = (triggered & mask) != 0;
        triggered &= ~mask;
        return pressed;
    }

    public static boolean wasPressed(int mask) {
        return isPressed(mask);
    }

    public static boolean isKeyPressed(int mask) {
        return isPressed(mask);
    }

    public static boolean isTriggered(int mask) {
        return isPressed(mask);
    }

    /** Drops presses not yet read, so a key held from the previous screen does not act. */
    public static synchronized void reset() {
        triggered = 0;
    }

    public static void clear() {
        reset();
    }
}
