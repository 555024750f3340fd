/*
 * Shows the end-of-round results screen while GameEngine.state is 7. It draws a backdrop with
 * randomly timed lane animations and a falling sprite, a results table with score, time, level and
 * best score drawn as digits, and start and exit buttons. init must run before the first paint
 * because it builds every sprite, reads the digit positions and picks the first lanes and path;
 * release drops them again. A button is marked while it is under the finger, and the action runs
 * on release. Start calls GameEngine.beginLevel, AnimBank.showLevel and GameEngine.endLevel in
 * that order, and exit goes to state 3 and resets the engine.
 */
package app.screen;

import app.core.GameEngine;
import app.anim.AnimBank;
import app.input.InputState;
import app.sound.SoundManager;
import app.sprite.Collision;
import com.widget.AnimSprite;
import com.widget.Geometry;
import lcd.ui.Graphics;
import com.engine.font.ImageFont;

public final class GameOverScreen implements Screen {
    AnimSprite backSprite;
    AnimSprite titleSprite;
    AnimSprite bannerSprite;
    AnimSprite tableSprite;
    AnimSprite startButton;
    AnimSprite exitButton;
    short[] scoreDigitPos;
    short[] timeDigitPos;
    short[] levelDigitPos;
    short[] bestDigitPos;
    ImageFont font;
    AnimSprite[] laneSprites;
    /**
     * Indices into laneSprites for up to two lanes animating at once; -1 marks an empty slot.
     */
    int[] activeLanes;
    /**
     * Two ranges read and widened in init; one is chosen at random each time the falling sprite
     * needs a new path.
     */
    short[][] laneRanges;
    AnimSprite fallingSprite;
    int[] spawnOrder;
    /**
     * Counted down once per paint call; the lane sprites are drawn only while it is zero.
     */
    int spawnTimer;
    /**
     * Same countdown for fallingSprite, starting at 10 in init.
     */
    int bonusTimer;

    public GameOverScreen() {
    }

    @Override
    public final void paint(Graphics graphics) {
        if (GameEngine.state == 7) {
            this.backSprite.draw(graphics);
            // While the countdown is zero, the active lanes are drawn each call until the sprite
            // in the first used slot reports complete. Then the used sprites get speed 8 and
            // offset 0, a new delay is taken, and new lanes come from randomLanes(9).
            if (this.spawnTimer <= 0) {
                if (this.activeLanes[0] != -1) {
                    if (this.laneSprites[this.activeLanes[0]].isComplete()) {
                        this.laneSprites[this.activeLanes[0]].setSpeed(8);
                        this.laneSprites[this.activeLanes[0]].setOffset(0);
                        if (this.activeLanes[1] != -1) {
                            this.laneSprites[this.activeLanes[1]].setSpeed(8);
                            this.laneSprites[this.activeLanes[1]].setOffset(0);
                        }

                        this.spawnTimer = GameEngine.randomDelay();
                        this.activeLanes = GameEngine.randomLanes(9);
                    } else {
                        this.laneSprites[this.activeLanes[0]].draw(graphics);
                        if (this.activeLanes[1] != -1) {
                            this.laneSprites[this.activeLanes[1]].draw(graphics);
                        }
                    }
                } else if (this.activeLanes[1] != -1) {
                    // With the first slot empty, only the second lane decides when the cycle
                    // restarts.
                    if (this.laneSprites[this.activeLanes[1]].isComplete()) {
                        this.laneSprites[this.activeLanes[1]].setSpeed(8);
                        this.laneSprites[this.activeLanes[1]].setOffset(0);
                        this.spawnTimer = GameEngine.randomDelay();
                        this.activeLanes = GameEngine.randomLanes(9);
                    } else {
                        this.laneSprites[this.activeLanes[1]].draw(graphics);
                    }
                }
            } else {
                --this.spawnTimer;
            }

            if (this.bonusTimer <= 0) {
                // Same cycle for the falling sprite, which is drawn along spawnOrder, the path
                // picked from one of the two laneRanges.
                if (this.fallingSprite.isComplete()) {
                    this.fallingSprite.setSpeed(8);
                    this.fallingSprite.setOffset(0);
                    this.fallingSprite.setSpeed(8);
                    this.fallingSprite.setOffset(0);
                    this.bonusTimer = GameEngine.randomDelay();
                    this.spawnOrder = GameEngine.pickPath(this.laneRanges[GameEngine.randomIndex(2)]);
                } else {
                    this.fallingSprite.drawAt(graphics, this.spawnOrder);
                }
            } else {
                --this.bonusTimer;
            }

            // The table, buttons and banner are drawn after the animations so they appear over
            // them.
            this.titleSprite.draw(graphics);
            this.tableSprite.draw(graphics);
            this.startButton.draw(graphics);
            this.exitButton.draw(graphics);
            this.bannerSprite.draw(graphics);
            // Each value becomes its decimal string and is drawn with the number font. The array
            // passes 0, the three position values read in init and the font height.
            Collision.drawDigits(graphics, this.font, "" + GameEngine.score, new int[]{0, this.scoreDigitPos[0], this.scoreDigitPos[1], this.scoreDigitPos[2], this.font.getHeight()}, 13);
            Collision.drawDigits(graphics, this.font, "" + GameEngine.time, new int[]{0, this.timeDigitPos[0], this.timeDigitPos[1], this.timeDigitPos[2], this.font.getHeight()}, 13);
            Collision.drawDigits(graphics, this.font, "" + GameEngine.level, new int[]{0, this.levelDigitPos[0], this.levelDigitPos[1], this.levelDigitPos[2], this.font.getHeight()}, 13);
            Collision.drawDigits(graphics, this.font, "" + GameEngine.bestScore, new int[]{0, this.bestDigitPos[0], this.bestDigitPos[1], this.bestDigitPos[2], this.font.getHeight()}, 13);
        }

    }

    @Override
    public final void onPress(int x, int y) {
        // Pressing only sets the hit button's offset to 1; the action waits for onRelease.
        if (this.startButton.bounds.contains(x, y)) {
            this.startButton.setOffset(1);
        } else if (this.exitButton.bounds.contains(x, y)) {
            this.exitButton.setOffset(1);
        }

    }

    @Override
    public final void init() {
        this.backSprite = new AnimSprite(8, 1);
        this.titleSprite = new AnimSprite(8, 2);
        this.tableSprite = new AnimSprite(8, 3);
        this.startButton = new AnimSprite(8, 9);
        this.startButton.setFrame(1);
        this.startButton.setOffset(0);
        this.exitButton = new AnimSprite(8, 10);
        this.exitButton.setFrame(1);
        this.exitButton.setOffset(0);
        this.bannerSprite = new AnimSprite(8, 12);
        this.scoreDigitPos = Geometry.readShorts(8, 4);
        this.timeDigitPos = Geometry.readShorts(8, 5);
        this.levelDigitPos = Geometry.readShorts(8, 6);
        this.bestDigitPos = Geometry.readShorts(8, 7);
        this.font = Collision.loadFont("chnum");
        this.laneSprites = new AnimSprite[9];

        int index;
        for(index = 0; index < this.laneSprites.length; ++index) {
            this.laneSprites[index] = new AnimSprite(8, index + 15);
            this.laneSprites[index].setFrame(8);
        }

        // Lane sprites start on frame 8, and the first lanes are chosen here with spawnTimer at 0,
        // so they play on the first paint.
        this.activeLanes = GameEngine.randomLanes(9);
        this.laneRanges = new short[2][];

        for(index = 0; index < 2; ++index) {
            this.laneRanges[index] = Geometry.readShorts(8, index + 25);
            short[] range = this.laneRanges[index];
            // Each range is widened: its first value drops by 121 and its second grows by 113, so
            // values read as 200 and 300 become 79 and 413.
            range[0] = (short)(range[0] - 121);
            range = this.laneRanges[index];
            range[1] = (short)(range[1] + 113);
        }

        this.spawnOrder = GameEngine.pickPath(this.laneRanges[GameEngine.randomIndex(2)]);
        this.fallingSprite = new AnimSprite(new short[]{0, 0, 360, 600});
        this.fallingSprite.setAnimation(true, 10, 1);
        this.fallingSprite.setFrame(8);
        this.spawnTimer = 0;
        this.bonusTimer = 10;
        InputState.reset();
    }

    @Override
    public final void onRelease(int x, int y) {
        // The release must still fall inside a button's bounds for its action to run, so dragging
        // off a button cancels it.
        if (this.startButton.bounds.contains(x, y)) {
            SoundManager.getInstance().play(12);
            GameEngine.beginLevel();
            AnimBank.showLevel(GameEngine.level);
            GameEngine.endLevel();
            // The camera returns to 0, 0 after the level has been set up.
            GameEngine.cameraX = 0;
            GameEngine.cameraY = 0;
        } else if (this.exitButton.bounds.contains(x, y)) {
            SoundManager.getInstance().play(12);
            // State 3 is set before GameEngine.reset, in the same order as onBack.
            GameEngine.setState(3);
            GameEngine.reset();
        }
    }

    @Override
    public final void release() {
        // Every object field is released or nulled, so init must run again before this screen is
        // painted or touched.
        this.backSprite.release();
        this.backSprite = null;
        this.titleSprite.release();
        this.titleSprite = null;
        this.tableSprite.release();
        this.tableSprite = null;
        this.startButton.release();
        this.startButton = null;
        this.exitButton.release();
        this.exitButton = null;
        this.bannerSprite.release();
        this.bannerSprite = null;
        this.font = null;
        this.scoreDigitPos = null;
        this.timeDigitPos = null;
        this.levelDigitPos = null;
        this.bestDigitPos = null;

        for(int index = 0; index < this.laneSprites.length; ++index) {
            this.laneSprites[index].release();
            this.laneSprites[index] = null;
        }

        this.laneSprites = null;
        this.activeLanes = null;
        this.laneRanges = null;
        this.spawnOrder = null;
        this.fallingSprite.release();
        this.fallingSprite = null;
    }

    @Override
    public final void onDrag(int x, int y) {
        // Keeps each button's offset in step with whether the finger is over it.
        if (this.startButton.bounds.contains(x, y)) {
            this.startButton.setOffset(1);
        } else {
            this.startButton.setOffset(0);
        }

        if (this.exitButton.bounds.contains(x, y)) {
            this.exitButton.setOffset(1);
        } else {
            this.exitButton.setOffset(0);
        }

    }

    @Override
    public final void onBack() {
        // Acts only when InputState reports flag 131072 as pressed, with the same sound, state
        // change and reset as the exit button.
        if (InputState.wasPressed(131072)) {
            SoundManager.getInstance().play(12);
            GameEngine.setState(3);
            GameEngine.reset();
        }

    }
}
