/*
 * Shows the end-of-level results: a HUD, four result numbers drawn with a digit image, and three
 * buttons, while two idle animations play in random bursts. init builds every sprite, reads four
 * digit rects and two path tables, and starts a thread running backgroundTask; unlockTask is run
 * on the UI handler through postUnlockTask. onPress and onDrag only switch a button to offset 1
 * while the point is over it, and onRelease acts. soundSprite advances the level or asks for
 * payment, musicSprite reloads the current level, and exitSprite returns to state 3. At level 5,
 * soundSprite is never drawn or hit-tested and a different banner is used.
 */
package app.screen;

import app.anim.AnimBank;
import app.core.GameEngine;
import app.input.InputState;
import app.sound.SoundManager;
import app.sprite.Collision;
import com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom;
import com.widget.AnimSprite;
import com.widget.Geometry;
import lcd.ui.Graphics;
import lcd.ui.Image;

public final class LevelClearScreen implements Screen {
    AnimSprite hudSprite;
    AnimSprite titleSprite;
    AnimSprite tableSprite;
    AnimSprite soundSprite;
    AnimSprite musicSprite;
    AnimSprite exitSprite;
    AnimSprite bannerSprite;
    /**
     * One rect per result number, read in init from Geometry group 8 ids 4 to 7, in the order
     * firstResult to fourthResult.
     */
    short[] scoreDigitPos;
    short[] timeDigitPos;
    short[] levelDigitPos;
    short[] bestDigitPos;
    Image digitImage;
    /**
     * Nine animations from group 8 ids 15 to 23; cannonTargets holds up to two indices into this
     * array, with -1 marking an empty slot.
     */
    AnimSprite[] cannons;
    int[] cannonTargets;
    /**
     * Two rects from ids 25 and 26, with entry 0 lowered by 121 and entry 1 raised by 113 in init.
     * Each time the launcher restarts, one is picked at random and randomPoint turns it into
     * pathIndices for drawAt.
     */
    short[][] pathTables;
    AnimSprite launcher;
    int[] pathIndices;
    /**
     * Paints left before the cannon pair plays again, counted down once per paint. rightDelay does
     * the same for the launcher and starts at 10, so the cannons play at once but the launcher
     * first appears after ten paints.
     */
    int leftDelay;
    int rightDelay;
    /**
     * Created with the field, so it exists before init starts a thread on it.
     */
    private Runnable backgroundTask = new BackgroundTask(this);
    Runnable unlockTask;

    public LevelClearScreen() {
        this.unlockTask = new UnlockLevelTask(this);
    }

    // Runs the unlock task on the UI thread
    static void postUnlockTask(LevelClearScreen screen) {
        // The screen's own unlockTask object is posted, so repeated calls post the same Runnable.
        LeiDian_Tom.instance.mHandler.post(screen.unlockTask);
    }

    @Override
    public final void paint(Graphics canvas) {
        // Nothing is painted outside state 8.
        if (GameEngine.state == 8) {
            this.hudSprite.draw(canvas);

            // Plays a random pair of animations, then waits a random delay
            if (this.leftDelay <= 0) {
                // When slot 0 is set, its animation decides when the pair ends, and slot 1 is
                // reset with it whether or not it has finished. When slot 0 is -1, slot 1 plays
                // alone.
                if (this.cannonTargets[0] != -1) {
                    if (this.cannons[this.cannonTargets[0]].isComplete()) {
                        // The finished animations are reset with setSpeed(8) and setOffset(0)
                        // before a new delay and pair are chosen; nothing from the pair is drawn
                        // on this paint.
                        this.cannons[this.cannonTargets[0]].setSpeed(8);
                        this.cannons[this.cannonTargets[0]].setOffset(0);
                        if (this.cannonTargets[1] != -1) {
                            this.cannons[this.cannonTargets[1]].setSpeed(8);
                            this.cannons[this.cannonTargets[1]].setOffset(0);
                        }
                        this.leftDelay = GameEngine.randomDelay();
                        // randomPair(9) gives indices into the nine cannons; the checks above
                        // allow either entry to be -1.
                        this.cannonTargets = GameEngine.randomPair(9);
                    } else {
                        this.cannons[this.cannonTargets[0]].draw(canvas);
                        if (this.cannonTargets[1] != -1) {
                            this.cannons[this.cannonTargets[1]].draw(canvas);
                        }
                    }
                } else if (this.cannonTargets[1] != -1) {
                    if (this.cannons[this.cannonTargets[1]].isComplete()) {
                        this.cannons[this.cannonTargets[1]].setSpeed(8);
                        this.cannons[this.cannonTargets[1]].setOffset(0);
                        this.leftDelay = GameEngine.randomDelay();
                        this.cannonTargets = GameEngine.randomPair(9);
                    } else {
                        this.cannons[this.cannonTargets[1]].draw(canvas);
                    }
                }
            } else {
                --this.leftDelay;
            }

            // Plays the launcher animation at a random position, then waits a random delay
            if (this.rightDelay <= 0) {
                // While the launcher runs it is drawn at pathIndices. Once it is complete it is
                // reset, a new delay starts, and a new point is taken from one of the two path
                // tables, chosen at random.
                if (this.launcher.isComplete()) {
                    this.launcher.setSpeed(8);
                    this.launcher.setOffset(0);
                    this.launcher.setSpeed(8);
                    this.launcher.setOffset(0);
                    this.rightDelay = GameEngine.randomDelay();
                    this.pathIndices = GameEngine
                            .randomPoint(this.pathTables[GameEngine.random(2)]);
                } else {
                    this.launcher.drawAt(canvas, this.pathIndices);
                }
            } else {
                --this.rightDelay;
            }
            // Drawn after the animations, so the title, table and buttons cover them.
            this.titleSprite.draw(canvas);
            this.tableSprite.draw(canvas);
            // soundSprite is hidden at level 5; onPress, onRelease and onDrag skip it under the
            // same check.
            if (GameEngine.level != 5) {
                this.soundSprite.draw(canvas);
            }
            this.musicSprite.draw(canvas);
            this.exitSprite.draw(canvas);
            this.bannerSprite.draw(canvas);
            // Result numbers
            Image image = this.digitImage;
            // Concatenation turns the int into its decimal digits, so 1250 becomes "1250", which
            // drawNumber lays out with digitImage.
            String text = "" + GameEngine.firstResult;
            // Slot 0 stays 0, slots 1 to 3 come from the rect loaded in init, and slot 4 is the
            // digitImage height. The same layout is repeated for all four results.
            int[] position = new int[5];
            position[1] = this.scoreDigitPos[0];
            position[2] = this.scoreDigitPos[1];
            position[3] = this.scoreDigitPos[2];
            position[4] = this.digitImage.getHeight();
            Collision.drawNumber(canvas, image, text, position, 13);
            image = this.digitImage;
            text = "" + GameEngine.secondResult;
            position = new int[5];
            position[1] = this.timeDigitPos[0];
            position[2] = this.timeDigitPos[1];
            position[3] = this.timeDigitPos[2];
            position[4] = this.digitImage.getHeight();
            Collision.drawNumber(canvas, image, text, position, 13);
            image = this.digitImage;
            text = "" + GameEngine.thirdResult;
            position = new int[5];
            position[1] = this.levelDigitPos[0];
            position[2] = this.levelDigitPos[1];
            position[3] = this.levelDigitPos[2];
            position[4] = this.digitImage.getHeight();
            Collision.drawNumber(canvas, image, text, position, 13);
            image = this.digitImage;
            text = "" + GameEngine.fourthResult;
            position = new int[5];
            position[1] = this.bestDigitPos[0];
            position[2] = this.bestDigitPos[1];
            position[3] = this.bestDigitPos[2];
            position[4] = this.digitImage.getHeight();
            Collision.drawNumber(canvas, image, text, position, 13);
        }
    }

    @Override
    public final void onPress(int x, int y) {
        // The else chain presses only one button per touch; if bounds overlap, soundSprite wins,
        // then musicSprite, then exitSprite. onDrag sets offset 0 again when the point leaves the
        // button.
        if (GameEngine.level != 5
                && this.soundSprite.bounds.contains(x, y))
            this.soundSprite.setOffset(1);
        else if (this.musicSprite.bounds.contains(x, y))
            this.musicSprite.setOffset(1);
        else if (this.exitSprite.bounds.contains(x, y))
            this.exitSprite.setOffset(1);
    }

    @Override
    public final void init() {
        this.hudSprite = new AnimSprite(8, 1);
        this.titleSprite = new AnimSprite(8, 2);
        this.tableSprite = new AnimSprite(8, 3);
        this.soundSprite = new AnimSprite(8, 8);
        this.soundSprite.setFrame(1);
        this.soundSprite.setOffset(0);
        this.musicSprite = new AnimSprite(8, 9);
        this.musicSprite.setFrame(1);
        this.musicSprite.setOffset(0);
        this.exitSprite = new AnimSprite(8, 10);
        this.exitSprite.setFrame(1);
        this.exitSprite.setOffset(0);
        // Level 5, the same level that hides soundSprite, uses banner id 13 instead of 11.
        if (GameEngine.level != 5) {
            this.bannerSprite = new AnimSprite(8, 11);
        } else {
            this.bannerSprite = new AnimSprite(8, 13);
        }

        this.scoreDigitPos = Geometry.getRect(8, 4);
        this.timeDigitPos = Geometry.getRect(8, 5);
        this.levelDigitPos = Geometry.getRect(8, 6);
        this.bestDigitPos = Geometry.getRect(8, 7);
        // Must be loaded before paint runs, since paint reads its height for every number.
        this.digitImage = Collision.loadImage("chnum");
        Runnable task = this.backgroundTask;
        (new Thread((ThreadGroup) null, task, "Background")).start();
        this.cannons = new AnimSprite[9];

        for (int i = 0; i < this.cannons.length; ++i) {
            this.cannons[i] = new AnimSprite(8, i + 15);
            this.cannons[i].setFrame(8);
        }

        this.cannonTargets = GameEngine.randomPair(9);

        this.pathTables = new short[2][];

        for (int i = 0; i < 2; ++i) {
            this.pathTables[i] = Geometry.getRect(8, i + 25);
            this.pathTables[i][0] -= 121;
            this.pathTables[i][1] += 113;
        }

        this.pathIndices = GameEngine
                .randomPoint(this.pathTables[GameEngine.random(2)]);
        // The launcher is built from the fixed rect 0, 0, 360, 600 rather than a group id, so its
        // animation is set explicitly with setAnimation(true, 10, 1).
        this.launcher = new AnimSprite(new short[]{0, 0, 360, 600});
        this.launcher.setAnimation(true, 10, 1);
        this.launcher.setFrame(8);
        this.leftDelay = 0;
        this.rightDelay = 10;
        InputState.clear();
    }

    @Override
    public final void onRelease(int x, int y) {
        // For any level of 0 or more, level + 1 > 0 holds, so the choice rests on
        // GameEngine.unlocked. When it is false, payRequest becomes 1 and payment starts.
        // Otherwise sound 12 plays, level goes up by one and state 4 is entered.
        if (GameEngine.level != 5
                && this.soundSprite.bounds.contains(x, y)) {
            if (GameEngine.level + 1 > 0 && !GameEngine.unlocked) {
                GameEngine.payRequest = 1;
                GameEngine.payment.start((byte) 0);
            } else {
                SoundManager.getInstance().play(12);
                ++GameEngine.level;
                GameEngine.changeState(4);
            }
        } else if (this.musicSprite.bounds.contains(x, y)) {
            SoundManager.getInstance().play(12);
            int level = GameEngine.level;
            GameEngine.resetLevel();
            AnimBank.loadLevel(GameEngine.level);
            GameEngine.startLevel();
            GameEngine.stageTimer = 0;
            GameEngine.stageCounter = 0;
        } else if (this.exitSprite.bounds.contains(x, y)) {
            // changeState(3) comes before quitGame, the same order onBack uses.
            SoundManager.getInstance().play(12);
            GameEngine.changeState(3);
            GameEngine.quitGame();
        }
    }

    @Override
    public final void release() {
        // Every field is released without a null check, so release must follow init.
        this.hudSprite.release();
        this.hudSprite = null;
        this.titleSprite.release();
        this.titleSprite = null;
        this.tableSprite.release();
        this.tableSprite = null;
        this.soundSprite.release();
        this.soundSprite = null;
        this.musicSprite.release();
        this.musicSprite = null;
        this.exitSprite.release();
        this.exitSprite = null;
        this.bannerSprite.release();
        this.bannerSprite = null;
        this.digitImage = null;
        this.scoreDigitPos = null;
        this.timeDigitPos = null;
        this.levelDigitPos = null;
        this.bestDigitPos = null;

        for (int i = 0; i < this.cannons.length; ++i) {
            this.cannons[i].release();
            this.cannons[i] = null;
        }

        this.cannons = null;
        this.cannonTargets = null;
        this.pathTables = null;
        this.pathIndices = null;
        this.launcher.release();
        this.launcher = null;
    }

    @Override
    public final void onDrag(int x, int y) {
        // Unlike onPress, each button is tested on its own: every button off the point goes back
        // to offset 0 and the one under it goes to offset 1.
        if (GameEngine.level != 5) {
            if (this.soundSprite.bounds.contains(x, y)) {
                this.soundSprite.setOffset(1);
            } else {
                this.soundSprite.setOffset(0);
            }
        }

        if (this.musicSprite.bounds.contains(x, y)) {
            this.musicSprite.setOffset(1);
        } else {
            this.musicSprite.setOffset(0);
        }

        if (this.exitSprite.bounds.contains(x, y)) {
            this.exitSprite.setOffset(1);
        } else {
            this.exitSprite.setOffset(0);
        }
    }

    @Override
    public final void onBack() {
        // The key acts like exitSprite: sound 12, state 3, then quitGame.
        if (InputState.isPressed(131072)) {
            SoundManager.getInstance().play(12);
            GameEngine.changeState(3);
            GameEngine.quitGame();
        }
    }
}
