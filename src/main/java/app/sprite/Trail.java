package app.sprite;

import app.core.GameEngine;

/**
 * A wingman beside the hero: side 0 flies on the left, 1 on the right. Only an active one fires.
 */
public final class Trail {
    public int x;
    public int y;
    public int side;
    public boolean active;
    public short[] frame = new short[2];
    /** Emitter rows {shot group, interval, shots left (negative: endless), tick counter}. */
    public short[][] rows;

    public Trail(int x, int y, int side) {
        this.x = x;
        this.y = y;
        this.side = side;
    }

    public final void setActive(boolean active) {
        this.active = active;
    }

    // Restarts the animation
    public final void reset() {
        this.frame[0] = 0;
        this.frame[1] = 0;
    }

    // One tick of this wingman's emitters.
    public final void fire() {
        fire(rows, x, y);
    }

    /**
     * One tick of emitter rows {shot group, interval, shots left, tick counter} at (x, y), the
     * rule of the hangar's preview and of the wingmen in play: a row fires its group when its
     * counter is a nonzero multiple of its interval, and the counter restarts. With interval 5
     * and 2 shots left it fires on ticks 5 and 10 and then stops; a negative count never
     * reaches zero, so it keeps firing. An interval of 0 would throw ArithmeticException.
     */
    public static void fire(short[][] rows, int x, int y) {
        for (int i = 0; i < rows.length; i++) {
            rows[i][3]++;
            if (rows[i][2] != 0 && rows[i][3] != 0 && rows[i][3] % rows[i][1] == 0) {
                GameEngine.spawnEffect(x, y, rows[i][0], 0, -2);
                rows[i][2]--;
                rows[i][3] = 0;
            }
        }
    }
}
