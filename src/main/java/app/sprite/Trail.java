package app.sprite;

/**
 * A wingman beside the hero: side 0 flies on the left, 1 on the right. Only an active one fires.
 */
public final class Trail {
    public int x;
    public int y;
    public int side;
    public boolean active;
    public short[] frame = new short[2];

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
}
