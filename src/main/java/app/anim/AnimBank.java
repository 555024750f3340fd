package app.anim;

import app.core.AssetLoader;
import com.engine.anim.AnimImage;
import com.engine.anim.core.AnimSet;
import lcd.ui.Image;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * The game's animation tables. anims, sets and packs are one array (filled by AnimSet.load).
 * images.bin: short n, then n x (byte group, UTF asset path without ".png"); group 0 loads at
 * start, group level+1 with a level. modules.bin: short n, n x {image, x, y, w, h}.
 * frames.bin: short n, n x {module, dx, dy, body l, t, r, b, attack l, t, r, b}. All big-endian.
 */
public final class AnimBank {
    public static AnimSet[] anims, sets, packs;
    public static AnimImage[] images;
    public static short[][] modules;
    public static short[][] frames;
    /** Per actor kind; bit 1 = blocked. */
    public static byte[] flags = new byte[80];

    private static String[] names;
    private static byte[] groups;

    public static void init() {
        try {
            DataInputStream in = AssetLoader.openStream("images.bin");
            int n = in.readShort();
            names = new String[n];
            groups = new byte[n];
            for (int i = 0; i < n; i++) {
                groups[i] = in.readByte();
                names[i] = in.readUTF();
            }
            in.close();
            images = new AnimImage[n];
            AnimSet.setImages(images);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public static void loadFrames() {
        frames = readRows("frames.bin", 11);
    }

    public static void loadModules() {
        modules = readRows("modules.bin", 5);
    }

    private static short[][] readRows(String name, int columns) {
        try {
            DataInputStream in = AssetLoader.openStream(name);
            short[][] rows = new short[in.readShort()][columns];
            for (short[] row : rows) {
                for (int c = 0; c < columns; c++) {
                    row[c] = in.readShort();
                }
            }
            in.close();
            return rows;
        } catch (IOException e) {
            e.printStackTrace();
            return new short[0][];
        }
    }

    /** Loads the images of one group. */
    public static void loadGroup(int group) {
        for (int i = 0; i < names.length; i++) {
            if (groups[i] == group && images[i] == null) {
                try {
                    images[i] = new AnimImage(Image.load(names[i] + ".png"));
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public static void loadLevel(int level) {
        loadGroup(level + 1);
    }

    public static void showLevel(int level) {
        loadLevel(level);
    }
}
