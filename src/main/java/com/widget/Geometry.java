package com.widget;

import app.anim.AnimBank;
import app.core.AssetLoader;
import com.engine.anim.AnimImage;
import com.engine.anim.core.AnimSet;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The screens' layout: entry (type, id) is {x, y, w, h, anim, start action, still frame, total
 * frames}; anim indexes anims (-1: no animation), a start action below 0 draws the still frame.
 * layout.bin: short nTypes; per type short nIds, then nIds x 8 shorts (big-endian).
 */
public final class Geometry {
    public static AnimSet[] anims;
    public static AnimImage[] images;
    private static short[][][] table;

    public static void loadRects() {
        try {
            DataInputStream in = AssetLoader.openStream("layout.bin");
            table = new short[in.readShort()][][];
            for (int t = 0; t < table.length; t++) {
                table[t] = new short[in.readShort()][8];
                for (short[] e : table[t]) {
                    for (int c = 0; c < 8; c++) {
                        e[c] = in.readShort();
                    }
                }
            }
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /** The screen sets draw from the same image table as the game sets. */
    public static void loadPoints() {
        images = AnimBank.images;
    }

    /** A new {x, y, w, h} array, free for the caller to change. */
    public static short[] getRect(int type, int id) {
        short[] e = table[type][id];
        return new short[] {e[0], e[1], e[2], e[3]};
    }

    public static short[] readShorts(int type, int id) {
        return getRect(type, id);
    }

    public static short[] rect(int type, int id) {
        return getRect(type, id);
    }

    public static int getAnimIndex(int type, int id) {
        return table[type][id][4];
    }

    public static int getStartFrame(int type, int id) {
        return table[type][id][5];
    }

    public static int getEndFrame(int type, int id) {
        return table[type][id][6];
    }

    public static int getTotalFrames(int type, int id) {
        return table[type][id][7];
    }
}
