/*
 * Stores a rectangle as short left, top, width and height, plus right and bottom edges worked out
 * from them. It also turns anchor codes into the point on the rectangle where sprites and text are
 * placed. The accessor pairs at the end return the same values under other names.
 */
package com.widget;

import app.core.Settings;

public final class Bounds {
    short left;
    short top;
    short right;
    short bottom;
    short width;
    short height;

    public Bounds(){
        this.left = 0;
        this.top = 0;
        this.right = 0;
        this.bottom = 0;
        this.width = 0;
        this.height = 0;
    }

    /**
     * Takes {x, y, width, height}. right and bottom are cast to short, so sums past 32767 wrap
     * around. For example, {10, 20, 30, 40} gives right 40 and bottom 60.
     */
    public Bounds(short[] b) {
        this.left = b[0];
        this.top = b[1];
        this.right = (short)(b[0] + b[2]);
        this.bottom = (short)(b[1] + b[3]);
        this.width = b[2];
        this.height = b[3];
    }

    public final short getLeft() {
        return left;
    }

    public final boolean contains( int x, int y ) {
        // The comparisons are strict, so points on an edge count as outside: with left 10 and
        // width 30, only x from 11 to 39 is inside.
        return x > left && y > top && x < right && y < bottom;
    }

    /**
     * Starts at the top-left corner and adds offsets for each code, halving with >> 1, so an odd
     * width of 31 adds 15. With left 10, top 20, width 30 and height 40, code 33 gives (25, 60).
     * Any code not listed returns the top-left corner. Code 65 also adds Settings.baselineOffset
     * to y.
     */
    public final short[] getAnchorPoint(int anchor) {
        short[] pt = {left, top};

        switch (anchor) {
            case 33:
                pt[0] += width >> 1;
                pt[1] += height;
                break;
            case 17:
                pt[0] += width >> 1;
                break;
            case 36:
                pt[1] += height;
                break;
            case 6:
                pt[1] += height >> 1;
                break;
            case 10:
                pt[0] += width;
                pt[1] += height >> 1;
                break;
            case 40:
                pt[0] += width;
                pt[1] += height;
                break;
            case 24:
                pt[0] += width;
                break;
            case 3:
                pt[0] += width >> 1;
                pt[1] += height >> 1;
                break;
            case 65:
                pt[0] += width >> 1;
                pt[1] += (height >> 1) + Settings.baselineOffset;
                break;
        }
        return pt;
    }

    public final short getTop() {
        return top;
    }

    public final short getWidth() {
        return width;
    }

    public final short getHeight() {
        return height;
    }

    public final short[] getRect() {
        return new short[] {left, top, width, height};
    }

    public final short getX() {
        return left;
    }

    public final short getY() {
        return top;
    }

    public final short[] anchor(int anchor) {
        return getAnchorPoint(anchor);
    }

    public final short[] frameBounds(int anchor) {
        return getAnchorPoint(anchor);
    }

    public final short[] bounds() {
        return getRect();
    }

    public final short[] resetBounds() {
        return getRect();
    }
}
