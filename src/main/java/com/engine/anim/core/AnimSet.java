package com.engine.anim.core;

import app.anim.AnimBank;
import app.core.AssetLoader;
import com.engine.anim.AnimImage;
import com.widget.Geometry;
import lcd.ui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * One animation set: its actions, each a list of timed frames. A frame (AnimBank.frames row)
 * is {module, dx, dy, body l, t, r, b, attack l, t, r, b}; it draws its module (AnimBank.modules
 * row {image, x, y, w, h}) from the image table with its top-left corner at origin + (dx, dy).
 * Boxes are relative to the origin; box kind 1 is the body, kind 2 the attack box.
 */
public final class AnimSet {
    private static AnimImage[] images;
    private static short[][] modules;
    private static short[][] frames;

    /** Per action: frame index, duration in ticks, frame index, duration... */
    private final short[][] actions;
    /** Number of frames of each action. */
    public final int[] frameCounts;

    private AnimSet(short[][] actions) {
        this.actions = actions;
        frameCounts = new int[actions.length];
        for (int i = 0; i < actions.length; i++) {
            frameCounts[i] = actions[i].length / 2;
        }
    }

    public static AnimImage[] getImages() {
        return images;
    }

    public static void setImages(AnimImage[] table) {
        images = table;
    }

    /**
     * Reads the sets of a file into AnimBank.anims (game sets) and Geometry.anims (screen sets).
     * The file holds two lists, game then screen: short nSets; per set short nActions (0: no
     * set); per action short nFrames, then nFrames x (short frame, short duration).
     * table is the image table to draw from (null keeps the current one).
     */
    public static void load(String name, AnimImage[] table, short[][] moduleTable, short[][] frameTable) {
        if (table != null) {
            images = table;
        }
        modules = moduleTable;
        frames = frameTable;
        try {
            DataInputStream in = AssetLoader.openStream(name);
            AnimBank.anims = AnimBank.sets = AnimBank.packs = readSets(in);
            Geometry.anims = readSets(in);
            in.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private static AnimSet[] readSets(DataInputStream in) throws IOException {
        AnimSet[] sets = new AnimSet[in.readShort()];
        for (int i = 0; i < sets.length; i++) {
            short[][] actions = new short[in.readShort()][];
            for (int a = 0; a < actions.length; a++) {
                actions[a] = new short[in.readShort() * 2];
                for (int k = 0; k < actions[a].length; k++) {
                    actions[a][k] = in.readShort();
                }
            }
            sets[i] = actions.length > 0 ? new AnimSet(actions) : null;
        }
        return sets;
    }

    /** Gives each frame whose boxes are all zero both boxes equal to its drawn rect. */
    public static void prepare(short[][] frameTable) {
        for (short[] f : frameTable) {
            if (f[3] == 0 && f[4] == 0 && f[5] == 0 && f[6] == 0 && f[7] == 0 && f[8] == 0 && f[9] == 0 && f[10] == 0) {
                short[] m = modules[f[0]];
                f[3] = f[7] = f[1];
                f[4] = f[8] = f[2];
                f[5] = f[9] = (short) (f[1] + m[3]);
                f[6] = f[10] = (short) (f[2] + m[4]);
            }
        }
    }

    private short[] frame(int action, int frame) {
        short[] a = actions[action];
        return frames[a[(frame % (a.length / 2)) * 2]];
    }

    int duration(int action, int frame) {
        return actions[action][(frame % frameCounts[action]) * 2 + 1];
    }

    /** A new {l, t, r, b} box of the given kind (1 body, 2 attack) relative to the origin. */
    public short[] buildFrame(byte kind, int action, int frame) {
        short[] f = frame(action, frame);
        int k = kind == 2 ? 7 : 3;
        return new short[] {f[k], f[k + 1], f[k + 2], f[k + 3]};
    }

    public short[] getFrame(byte kind, int action, int frame) {
        return buildFrame(kind, action, frame);
    }

    public short[] getRect(byte kind, int action, int frame) {
        return buildFrame(kind, action, frame);
    }

    void draw(Graphics g, int action, int frame, int x, int y, boolean flip) {
        short[] f = frame(action, frame);
        short[] m = modules[f[0]];
        AnimImage img = images == null ? null : images[m[0]];
        if (img != null) {
            int dx = flip ? -f[1] - m[3] : f[1];
            g.drawRegion(img.image, m[1], m[2], m[3], m[4], x + dx, y + f[2]);
        }
    }
}
