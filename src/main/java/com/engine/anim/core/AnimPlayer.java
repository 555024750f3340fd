package com.engine.anim.core;

import lcd.ui.Graphics;

/**
 * Plays one action of an AnimSet. Modes, set with setFrame: 0 loops, 1 holds the frame given by
 * setOffset, 8 plays once and then stays on the last frame with isFinished true.
 * Actors use it without state, keeping {frame, tick} in their own short[2].
 */
public final class AnimPlayer {
    private static final int LOOP = 0, HOLD = 1, ONCE = 8;

    private AnimSet set;
    private int action;
    private int frame;
    /** Ticks the current frame has been shown; -1 until the first update shows it. */
    private int tick = -1;
    private int mode = LOOP;
    private boolean finished;
    private int x, y;

    public AnimPlayer(AnimSet set) {
        this.set = set;
    }

    public AnimSet getAnimSet() {
        return set;
    }

    public void setAction(int a) {
        action = a;
        restart();
    }

    public void setSequence(int a) {
        setAction(a);
    }

    public void setPosition(int px, int py) {
        x = px;
        y = py;
    }

    public void setFrame(int m) {
        mode = m;
        restart();
    }

    /** Goes to frame k of the action; in hold mode that frame stays. */
    public void setOffset(int k) {
        frame = k % set.frameCounts[action];
        tick = -1;
        finished = false;
    }

    /** Plays the action once on from the current frame (callers pass 1 or 8 alike). */
    public void setSpeed(int s) {
        mode = ONCE;
        tick = -1;
        finished = false;
    }

    public void restart() {
        frame = 0;
        tick = -1;
        finished = false;
    }

    public int getFrame() {
        return frame;
    }

    /** True while at least n frames of a loop or play-once run are still to be shown. */
    public boolean isPlaying(int n) {
        return mode != HOLD && !finished && set.frameCounts[action] - frame >= n;
    }

    public boolean isFinished() {
        return finished;
    }

    /** One tick: the frame advances when its duration is over. */
    public void update() {
        if (mode == HOLD || finished) {
            return;
        }
        if (++tick >= set.duration(action, frame)) {
            if (frame + 1 < set.frameCounts[action]) {
                frame++;
                tick = 0;
            } else if (mode == ONCE) {
                finished = true;
            } else {
                frame = 0;
                tick = 0;
            }
        }
    }

    public void tick() {
        update();
    }

    public void draw(Graphics g) {
        set.draw(g, action, frame, x, y, false);
    }

    public void drawFrame(Graphics g, int f) {
        set.draw(g, action, f, x, y, false);
    }

    public void draw(Graphics g, int a, int f, int px, int py, boolean flip) {
        set.draw(g, a, f, px, py, flip);
    }

    public void drawFrame(Graphics g, int a, int f, int px, int py, boolean flip) {
        set.draw(g, a, f, px, py, flip);
    }

    /** One tick of action a on state {frame, tick}; after the last frame it wraps to {0, 0}. */
    public void nextFrame(int a, short[] state) {
        if (++state[1] >= set.duration(a, state[0])) {
            state[1] = 0;
            state[0] = (short) (state[0] + 1 < set.frameCounts[a] ? state[0] + 1 : 0);
        }
    }

    public void placeAt(int a, short[] state) {
        nextFrame(a, state);
    }

    public void release() {
        set = null;
    }
}
