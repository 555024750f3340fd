/*
 * Drives start-up loading: init resets the counters and starts a LoadingThread, which calls
 * loadNextStep until loadStep reaches 100. Each call raises loadStep by one and runs the work tied
 * to the new value, such as engine data, animation banks, the flyer.bin tables and geometry. Steps
 * 9, 30, 50 and 80 also jump loadStep forward, and values with no branch do no work. paint shows
 * the background and a loading text, and onBack moves to state 3 once loadStep reaches 100.
 * loadStep is volatile so the tick code sees the loader thread's writes.
 */
package app.screen;

import app.anim.AnimBank;
import app.core.AssetLoader;
import app.core.GameEngine;
import app.Assets;
import app.sound.SoundManager;
import app.sprite.ActionData;
import com.engine.anim.core.AnimSet;
import com.widget.Geometry;
import lcd.ui.Graphics;
import lcd.ui.Image;

import java.io.DataInputStream;

public final class LoadingScreen implements Screen {
    private int animIndex;
    public static Image splashImage;
    public static Image loadingImage;
    public static int tick;
    static volatile int loadStep;

    // Runs one loading step; some steps skip ahead to pace the progress
    public static void loadNextStep() {
        ++loadStep;
        if (loadStep == 1) {
            GameEngine.initData();
        } else if (loadStep == 2) {
            AnimBank.init();
        } else if (loadStep == 3) {
            try {
                // flyer.bin holds five tables back to back, each prefixed by a short row count and
                // each row by a short length: paths with 4 shorts per entry, moves with 14, spawns
                // with 5, offsets as byte pairs, and points with 3. They are read in this fixed
                // order, so changing one layout shifts every later read.
                DataInputStream stream = AssetLoader.openStream("flyer.bin");
                short[][][] table = new short[stream.readShort()][][];

                for (int i = 0; i < table.length; ++i) {
                    short[][] rows = new short[stream.readShort()][];

                    for (int j = 0; j < rows.length; ++j) {
                        rows[j] = new short[]{stream.readShort(),
                                stream.readShort(),
                                stream.readShort(),
                                stream.readShort()};
                    }
                    table[i] = rows;
                }

                ActionData.paths = table;
                table = new short[stream.readShort()][][];

                for (int i = 0; i < table.length; ++i) {
                    short[][] rows;
                    table[i] = rows = new short[stream.readShort()][];

                    for (int j = 0; j < rows.length; ++j) {
                        rows[j] = new short[]{stream.readShort(),
                                stream.readShort(),
                                stream.readShort(),
                                stream.readShort(),
                                stream.readShort(),
                                stream.readShort(),
                                stream.readShort(),
                                stream.readShort(),
                                stream.readShort(),
                                stream.readShort(),
                                stream.readShort(),
                                stream.readShort(),
                                stream.readShort(),
                                stream.readShort()};
                        // Converts the angle in degrees to a 256-step value
                        short angle = rows[j][4];
                        // Negative angles are first moved into 0 to 359, so -90 becomes 270 and
                        // then 256 - 270*256/360 = 256 - 192 = 64. An angle of 0 gives 256 and 90
                        // gives 192, so larger angles give smaller values.
                        if (angle < 0) {
                            angle = (short) (angle + 360);
                        }

                        angle = (short) (256 - angle * 256 / 360);
                        rows[j][4] = angle;
                    }
                }

                ActionData.moves = table;
                table = new short[stream.readShort()][][];

                for (int i = 0; i < table.length; ++i) {
                    short[][] rows;
                    table[i] = rows = new short[stream.readShort()][];

                    for (int j = 0; j < rows.length; ++j) {
                        rows[j] = new short[]{stream.readShort(),
                                stream.readShort(), stream.readShort(),
                                stream.readShort(), stream.readShort()};
                    }
                }

                ActionData.spawns = table;
                short[][] offsets = new short[stream.readShort()][];

                for (int i = 0; i < offsets.length; ++i) {
                    // Each row stores count pairs, so it holds count << 1 values (3 pairs give 6),
                    // and every value is a signed byte widened to short.
                    short[] row = new short[stream.readShort() << 1];

                    for (int j = 0; j < row.length; ++j) {
                        row[j] = stream.readByte();
                        offsets[i] = row;
                    }
                }

                ActionData.offsets = offsets;
                table = new short[stream.readShort()][][];

                for (int i = 0; i < table.length; ++i) {
                    short[][] rows;
                    table[i] = rows = new short[stream.readShort()][];

                    for (int j = 0; j < rows.length; ++j) {
                        rows[j] = new short[]{stream.readShort(),
                                stream.readShort(), stream.readShort()};
                    }
                }

                ActionData.points = table;
                stream.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (loadStep == 4) {
            GameEngine.loadTables();
        } else if (loadStep == 5) {
            AnimBank.loadFrames();
        } else if (loadStep == 6) {
            AnimBank.loadModules();
        } else if (loadStep == 7) {
            AnimBank.loadGroup(0);
        } else if (loadStep == 8) {
            Geometry.loadRects();
            Geometry.loadPoints();
        } else if (loadStep == 9) {
            // Needs the frames, modules and group loaded in steps 5 to 7.
            AnimSet.load("animation.bin", GameEngine.animationImages, AnimBank.modules,
                    AnimBank.frames);
            AnimSet.prepare(AnimBank.frames);
            // loadStep then jumps to 28, so the next call, at 29, does no work. Step 30 loads
            // sprites and jumps to 48, 50 loads enemies and jumps to 75, 80 loads effects and
            // jumps to 95, and 99 applies the sound setting. The call that reaches 100 does no
            // work and ends the loader loop.
            loadStep = 28;
        } else if (loadStep == 30) {
            GameEngine.loadSprites();
            loadStep = 48;
        } else if (loadStep == 50) {
            GameEngine.loadEnemies();
            loadStep = 75;
        } else if (loadStep == 80) {
            GameEngine.loadEffects();
            loadStep = 95;
        } else if (loadStep == 99) {
            // Music and effects both follow the saved GameEngine.musicOpen flag.
            if (GameEngine.musicOpen) {
                SoundManager.getInstance().musicEnabled = true;
                SoundManager.getInstance().sfxEnabled = true;
            } else {
                SoundManager.getInstance().musicEnabled = false;
                SoundManager.getInstance().sfxEnabled = false;
            }
        }

    }

    @Override
    public final void paint(Graphics canvas) {
        GameEngine.paintBackground(canvas);
        for (int i = 0; i < 7; i++) {
            canvas.setColor(0xffffff);
            canvas.setFont(Assets.font);
            canvas.drawString("加载中...", 180, 300, 17);
        }
    }

    @Override
    public final void onPress(int x, int y) {
    }

    @Override
    public final void init() {
        // Reset before the thread starts, since the thread's loop tests it first.
        loadStep = 0;
        this.animIndex = 0;
        tick = 0;
        new LoadingThread(this).start();
    }

    @Override
    public final void onRelease(int x, int y) {
    }

    @Override
    public final void release() {
        splashImage = null;
        loadingImage = null;
    }

    @Override
    public final void onDrag(int x, int y) {
    }

    @Override
    public final void onBack() {
        // Counts ticks and steps animIndex, which is set to 7 once it passes the last index of
        // Assets.loadingFrames. The switch to state 3 waits for the loader thread to bring
        // loadStep to 100.
        ++tick;
        ++this.animIndex;
        if (this.animIndex > Assets.loadingFrames.length - 1) {
            this.animIndex = 7;
        }

        if (loadStep >= 100) {
            GameEngine.changeState(3);
        }

    }
}
