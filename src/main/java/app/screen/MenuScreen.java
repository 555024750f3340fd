/*
 * Runs the main menu shown while GameEngine.state is 6, with four buttons. Index 0 leads to state
 * 5, index 1 toggles music and sound effects and saves the choice, index 2 sets HelpScreen.mode to
 * 1 and opens state 16, and index 3 opens state 19. Each button has a normal sprite and a pressed
 * sprite built from the same geometry entry, and activeButtons holds whichever of the two is
 * drawn. paint waits for the back animation and then the toggle animation before drawing the
 * buttons. Press and drag only swap sprites, and each action runs on release.
 */
package app.screen;

import app.core.GameEngine;
import app.input.InputState;
import app.save.ScoreStore;
import app.sound.SoundManager;
import com.widget.AnimSprite;
import com.widget.Geometry;
import lcd.ui.Graphics;

public final class MenuScreen implements Screen {
    AnimSprite backSprite;
    /**
     * Chosen in init from the music setting at that moment; the buttons are drawn only once it
     * reports complete.
     */
    AnimSprite toggleSprite;
    AnimSprite[] normalButtons;
    AnimSprite[] pressedButtons;
    /**
     * Each entry aliases a normalButtons or pressedButtons sprite rather than holding a separate
     * one.
     */
    AnimSprite[] activeButtons;

    public MenuScreen() {
    }

    @Override
    public final void paint(Graphics graphics) {
        if (GameEngine.state == 6) {
            // GameEngine.backdrop is drawn on every call, whatever the animations' progress.
            GameEngine.backdrop.draw(graphics);
            this.backSprite.draw(graphics);
            if (this.backSprite.isComplete()) {
                if (this.toggleSprite.isComplete()) {
                    for(int index = 0; index < 4; ++index) {
                        this.activeButtons[index].draw(graphics);
                    }
                } else {
                    this.toggleSprite.draw(graphics);
                }
            }
        }

    }

    @Override
    public final void onPress(int x, int y) {
        if (GameEngine.state == 6) {
            // Buttons 0, 2 and 3 show their pressed sprite, set to frame 8, while touched and
            // their normal sprite otherwise. The sprite not shown is restarted.
            for(int index = 0; index < 4; ++index) {
                if (index != 1) {
                    if (this.normalButtons[index].bounds.contains(x, y)) {
                        this.activeButtons[index] = this.pressedButtons[index];
                        this.activeButtons[index].setFrame(8);
                        this.normalButtons[index].restart();
                    } else {
                        this.activeButtons[index] = this.normalButtons[index];
                        this.pressedButtons[index].restart();
                    }
                }
            }

            // The music button shows its on/off state rather than a pressed state.
            if (this.normalButtons[1].bounds.contains(x, y)) {
                // Music on shows the normal sprite and music off shows the pressed one, with
                // offset 1 while the finger is on the button and 0 otherwise. The other sprite is
                // restarted.
                if (SoundManager.getInstance().musicEnabled == true) {
                    this.activeButtons[1] = this.normalButtons[1];
                    this.activeButtons[1].setFrame(1);
                    this.activeButtons[1].setOffset(1);
                    this.pressedButtons[1].restart();
                    return;
                }

                this.activeButtons[1] = this.pressedButtons[1];
                this.activeButtons[1].setFrame(1);
                this.activeButtons[1].setOffset(1);
                this.normalButtons[1].restart();
                return;
            }

            if (SoundManager.getInstance().musicEnabled == true) {
                this.activeButtons[1] = this.normalButtons[1];
                this.activeButtons[1].setFrame(1);
                this.activeButtons[1].setOffset(0);
                this.pressedButtons[1].restart();
                return;
            }

            this.activeButtons[1] = this.pressedButtons[1];
            this.activeButtons[1].setFrame(1);
            this.activeButtons[1].setOffset(0);
            this.normalButtons[1].restart();
        }

    }

    @Override
    public final void init() {
        this.backSprite = new AnimSprite(2, 1);
        this.backSprite.setFrame(8);
        // The toggle animation and button 1's first sprite both follow musicEnabled as it is when
        // init runs.
        if (SoundManager.getInstance().musicEnabled == true) {
            this.toggleSprite = new AnimSprite(2, 2);
        } else {
            this.toggleSprite = new AnimSprite(2, 3);
        }

        this.toggleSprite.setFrame(8);
        this.normalButtons = new AnimSprite[4];
        this.pressedButtons = new AnimSprite[4];
        this.activeButtons = new AnimSprite[4];
        this.normalButtons[0] = new AnimSprite(2, 4);
        this.normalButtons[1] = new AnimSprite(2, 5);
        this.normalButtons[2] = new AnimSprite(2, 6);
        this.normalButtons[3] = new AnimSprite(2, 7);
        // Pressed sprites reuse the geometry entries of the matching normal sprites and get their
        // own animation settings. Hit tests always use normalButtons.
        this.pressedButtons[0] = new AnimSprite(Geometry.readShorts(2, 4));
        this.pressedButtons[1] = new AnimSprite(Geometry.readShorts(2, 5));
        this.pressedButtons[2] = new AnimSprite(Geometry.readShorts(2, 6));
        this.pressedButtons[3] = new AnimSprite(Geometry.readShorts(2, 7));
        this.pressedButtons[0].setAnimation(true, 1, 6);
        this.pressedButtons[1].setAnimation(true, 1, 5);
        this.pressedButtons[2].setAnimation(true, 1, 8);
        this.pressedButtons[3].setAnimation(true, 1, 7);

        for(int index = 0; index < 4; ++index) {
            if (index == 1) {
                if (SoundManager.getInstance().musicEnabled == true) {
                    this.activeButtons[1] = this.normalButtons[1];
                } else {
                    this.activeButtons[1] = this.pressedButtons[1];
                }

                this.activeButtons[1].setFrame(1);
                this.activeButtons[1].setOffset(0);
            } else {
                this.activeButtons[index] = this.normalButtons[index];
            }

            // All four pressed sprites are marked active, including any that are not currently
            // shown.
            this.pressedButtons[index].active = true;
        }

    }

    @Override
    public final void onRelease(int x, int y) {
        if (GameEngine.state == 6) {
            // Buttons are checked in order and the first hit returns, so at most one action runs
            // per release.
            if (this.normalButtons[0].bounds.contains(x, y)) {
                SoundManager.getInstance().play(11);
                GameEngine.setState(5);
                return;
            }

            if (this.normalButtons[1].bounds.contains(x, y)) {
                // Turning off clears both musicEnabled and sfxEnabled, stops music and plays no
                // click. Turning on sets both, plays the click and then starts music. Either way,
                // GameEngine.musicOpen mirrors the choice and is saved at once through ScoreStore.
                if (SoundManager.getInstance().musicEnabled == true) {
                    SoundManager.getInstance().musicEnabled = false;
                    SoundManager.getInstance().sfxEnabled = false;
                    SoundManager.getInstance().disableMusic();
                    this.activeButtons[1] = this.pressedButtons[1];
                    this.activeButtons[1].setFrame(1);
                    this.activeButtons[1].setOffset(0);
                    GameEngine.musicOpen = false;
                    ScoreStore.saveMusicOpen();
                } else {
                    SoundManager.getInstance().musicEnabled = true;
                    SoundManager.getInstance().sfxEnabled = true;
                    SoundManager.getInstance().play(11);
                    SoundManager.getInstance().enableMusic();
                    this.activeButtons[1] = this.normalButtons[1];
                    this.activeButtons[1].setFrame(1);
                    this.activeButtons[1].setOffset(0);
                    GameEngine.musicOpen = true;
                    ScoreStore.saveMusicOpen();
                }

                return;
            }

            if (this.normalButtons[2].bounds.contains(x, y)) {
                SoundManager.getInstance().play(11);
                HelpScreen.mode = 1;
                GameEngine.setState(16);
                return;
            }

            if (this.normalButtons[3].bounds.contains(x, y)) {
                SoundManager.getInstance().play(11);
                GameEngine.setState(19);
                return;
            }
        }

    }

    @Override
    public final void release() {
        // Releases each sprite and drops the arrays; init must run again before the menu is shown.
        this.backSprite.release();
        this.backSprite = null;
        this.toggleSprite.release();
        this.toggleSprite = null;

        for(int index = 0; index < 4; ++index) {
            this.normalButtons[index].release();
            this.normalButtons[index] = null;
            this.pressedButtons[index].release();
            this.pressedButtons[index] = null;
            this.activeButtons[index].release();
            this.activeButtons[index] = null;
        }

        this.normalButtons = null;
        this.pressedButtons = null;
        this.activeButtons = null;
    }

    @Override
    public final void onDrag(int x, int y) {
        // Same rules as onPress, so the highlight follows the finger during a drag.
        if (GameEngine.state == 6) {
            for(int index = 0; index < 4; ++index) {
                if (index != 1) {
                    if (this.normalButtons[index].bounds.contains(x, y)) {
                        this.activeButtons[index] = this.pressedButtons[index];
                        this.activeButtons[index].setFrame(8);
                        this.normalButtons[index].restart();
                    } else {
                        this.activeButtons[index] = this.normalButtons[index];
                        this.pressedButtons[index].restart();
                    }
                }
            }

            if (this.normalButtons[1].bounds.contains(x, y)) {
                if (SoundManager.getInstance().musicEnabled == true) {
                    this.activeButtons[1] = this.normalButtons[1];
                    this.activeButtons[1].setFrame(1);
                    this.activeButtons[1].setOffset(1);
                    this.pressedButtons[1].restart();
                    return;
                }

                this.activeButtons[1] = this.pressedButtons[1];
                this.activeButtons[1].setFrame(1);
                this.activeButtons[1].setOffset(1);
                this.normalButtons[1].restart();
                return;
            }

            if (SoundManager.getInstance().musicEnabled == true) {
                this.activeButtons[1] = this.normalButtons[1];
                this.activeButtons[1].setFrame(1);
                this.activeButtons[1].setOffset(0);
                this.pressedButtons[1].restart();
                return;
            }

            this.activeButtons[1] = this.pressedButtons[1];
            this.activeButtons[1].setFrame(1);
            this.activeButtons[1].setOffset(0);
            this.normalButtons[1].restart();
        }

    }

    @Override
    public final void onBack() {
        // On flag 131072 from InputState, plays sound 11 and goes to state 5, as button 0 does.
        if (InputState.wasPressed(131072)) {
            SoundManager.getInstance().play(11);
            GameEngine.setState(5);
        }

    }
}
