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

    // One tick of the emitters, by the hangar preview's rule: a row with shots left fires its
    // group when its counter reaches a multiple of its interval, and its counter restarts.
    public final void fire() {
        for (int i = 0; i < rows.length; i++) {
            if (++rows[i][3] % rows[i][1] == 0 && rows[i][2] != 0) {
                GameEngine.spawnEffect(x, y, rows[i][0], 0, -2);
                rows[i][2]--;
                rows[i][3] = 0;
            }
        }
    }
}
