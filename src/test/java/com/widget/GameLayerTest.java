/*
 * Draws widget sprites and text boxes into a 360 by 600 bitmap through Graphics over a Canvas,
 * then reads pixels back to check placement, animation and clipping. load has to run before each
 * test, because the animation bank, the geometry tables and AnimSet are loaded and prepared before
 * any AnimSprite or TextBox is built. A new ARGB_8888 bitmap starts fully transparent, so an alpha
 * of 0 means nothing was drawn there. The last test round-trips a record through RecordStorage.
 */
package com.widget;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.BitmapFactory;
import app.anim.AnimBank;
import app.core.GameEngine;
import app.sprite.Collision;
import com.engine.anim.core.AnimSet;
import engine.core.Platform;
import lcd.ui.Graphics;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import platform.storage.RecordStorage;

/** The screens' sprites drawn from the shipped layout and animation tables, and the record store. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GameLayerTest {
    private final Bitmap screen = Bitmap.createBitmap(360, 600, Bitmap.Config.ARGB_8888);
    private final Graphics g = new Graphics(new Canvas(screen));

    @Before
    public void load() {
        // The loading screen's steps 2 and 5 to 9.
        Platform.context = RuntimeEnvironment.getApplication();
        AnimBank.init();
        AnimBank.loadFrames();
        AnimBank.loadModules();
        AnimBank.loadGroup(0);
        Geometry.loadRects();
        Geometry.loadPoints();
        AnimSet.load("animation.bin", null, AnimBank.modules, AnimBank.frames);
        AnimSet.prepare(AnimBank.frames);
    }

    @Test
    public void menuButtonDrawsAtItsLayoutPlaysOncePressedAndHitsInsideOnly() {
        // "new game" of the main menu and its pressed variant, as MainMenuScreen builds them.
        short[] r = Geometry.getRect(0, 2);
        AnimSprite button = new AnimSprite(0, 2);
        button.draw(g);
        // Each rect is x, y, width, height, so cx and cy are its centre.
        int cx = r[0] + r[2] / 2, cy = r[1] + r[3] / 2;
        int face = screen.getPixel(r[0] + 6, cy);
        assertEquals(0xFF, face >>> 24);
        // Two pixels left of the rect and two below it stay transparent, so the button draws
        // inside its layout rect.
        assertEquals(0, screen.getPixel(r[0] - 2, cy));
        assertEquals(0, screen.getPixel(cx, r[1] + r[3] + 2));

        AnimSprite pressed = new AnimSprite(Geometry.getRect(0, 2));
        pressed.setAnimation(true, 0, 9);
        pressed.setFrame(8);
        int[] shown = new int[5];
        boolean[] complete = new boolean[5];
        // Each draw advances the player; the expected frames are 0, 0, 1, 1, 1, and the sprite
        // reports completion only after the fifth draw.
        for (int i = 0; i < 5; i++) {
            pressed.draw(g);
            shown[i] = pressed.player.getFrame();
            complete[i] = pressed.isComplete();
        }
        assertArrayEquals(new int[] {0, 0, 1, 1, 1}, shown);
        assertArrayEquals(new boolean[] {false, false, false, false, true}, complete);
        // Where the normal face was opaque, the pressed frame leaves a different colour.
        assertNotEquals(face, screen.getPixel(r[0] + 6, cy));
        pressed.restart();
        assertFalse(pressed.isComplete());

        assertTrue(button.bounds.contains(cx, cy));
        // One pixel above the top edge, and one right of the right edge, fall outside the bounds.
        assertFalse(button.bounds.contains(cx, r[1] - 1));
        assertFalse(button.bounds.contains(r[0] + r[2] + 1, cy));
    }

    @Test
    public void heldToggleShowsTheFrameGivenAndLayoutCopiesAreFresh() {
        AnimSprite sound = new AnimSprite(0, 3);
        sound.setFrame(1);
        sound.setOffset(1);
        for (int i = 0; i < 4; i++) {
            sound.draw(g);
        }
        // After four draws the toggle is still on frame 1 and not animating, so a held frame does
        // not advance.
        assertEquals(1, sound.player.getFrame());
        assertFalse(sound.isAnimating());
        short[] r = Geometry.getRect(0, 3);
        r[0] = 0;
        // getRect hands out a copy: writing 0 into it leaves the table's x of 90 unchanged.
        assertEquals(90, Geometry.getRect(0, 3)[0]);
    }

    @Test
    public void textBoxDrawsInTheSystemFontAndInAnImageFont() throws Exception {
        GameEngine.graphics = g;
        // The about text as InfoScreen sets it up.
        TextBox about = new TextBox(1, 4);
        about.anchor = 17;
        about.transform = 0xFFFFFF;
        about.setText("ABOUT|US");
        about.draw(g);
        short[] r = Geometry.getRect(1, 4);
        // More than 40 inked pixels are expected inside the rect, and none anywhere below it
        // across the whole width.
        assertTrue(inked(r[0], r[1], r[2], r[3]) > 40);
        assertEquals(0, inked(0, r[1] + r[3], 360, 600 - r[1] - r[3]));

        // A top-3 name as LevelSelectScreen sets it up: the first cell is the strip's 'a'.
        TextBox name = new TextBox(6, 20);
        name.setImageFont(Collision.loadFont("rank"));
        name.anchor = 20;
        name.color = 0xFFFFFF;
        name.setText("ace-42");
        name.draw(g);
        Bitmap strip = BitmapFactory.decodeStream(RuntimeEnvironment.getApplication().getAssets().open("rank.png"));
        // The strip is split into 38 equal cells.
        int cell = strip.getWidth() / 38;
        short[] n = Geometry.getRect(6, 20);
        for (int y = 0; y < strip.getHeight(); y++) {
            for (int x = 0; x < cell; x++) {
                // By opacity, the first glyph drawn matches cell 12 of the strip pixel for pixel,
                // so the image font is drawn unscaled at the rect's origin.
                assertEquals(strip.getPixel(12 * cell + x, y) >>> 24 != 0, screen.getPixel(n[0] + x, n[1] + y) >>> 24 != 0);
            }
        }
        // The other five characters of "ace-42" leave ink within the next five cells' width.
        assertTrue(inked(n[0] + cell, n[1], 5 * cell, strip.getHeight()) > 20);
        // The text box clipped to its bounds and then reset the clip: later sprites draw anywhere.
        short[] b = Geometry.getRect(0, 2);
        new AnimSprite(0, 2).draw(g);
        assertEquals(0xFF, screen.getPixel(b[0] + 6, b[1] + b[3] / 2) >>> 24);
    }

    /**
     * Counts the non-transparent pixels in the w by h box whose corner is x0, y0.
     */
    private int inked(int x0, int y0, int w, int h) {
        int n = 0;
        for (int y = y0; y < y0 + h; y++) {
            for (int x = x0; x < x0 + w; x++) {
                n += screen.getPixel(x, y) >>> 24 != 0 ? 1 : 0;
            }
        }
        return n;
    }

    @Test
    public void recordReadsBackAfterTheStoreIsOpenedAgain() {
        RecordStorage store = RecordStorage.open("LeiDian_Test");
        assertEquals(0, store.recordCount());
        store.addRecord(new byte[] {1});
        store.setRecord(new byte[] {7, 8, 9}, 2);
        store.close();
        RecordStorage again = RecordStorage.open("LeiDian_Test");
        assertEquals(1, again.recordCount());
        // One record remains after reopening, and readData yields {7, 8}: the added byte 1 is
        // gone, and only the first two of the three bytes set are read back.
        assertArrayEquals(new byte[] {7, 8}, again.readData());
    }
}
