/*
 * Shows the help image as a full-screen overlay and then returns to the screen it was opened from.
 * The static mode sets what is painted under the image: the menu backdrop and icon for 0, or the
 * play scene for 1. It also sets where a tap or the 131072 key leads: state 3 for mode 0, and
 * state 6 for any other value. Callers set mode before switching to state 16, as MainMenuScreen
 * does with mode 0.
 */
package app.screen;

import app.core.AssetLoader;
import app.core.GameEngine;
import app.input.InputState;
import com.widget.AnimSprite;
import lcd.ui.Graphics;
import lcd.ui.Image;

public final class HelpScreen implements Screen {
    /**
     * Static, so every instance shares it; release sets it to null and init reloads it from the
     * "help" asset.
     */
    public static Image helpImage;
    AnimSprite helpPage;
    AnimSprite backButton;
    AnimSprite nextButton;
    AnimSprite backdropSprite;
    AnimSprite iconSprite;
    public static byte mode;

    @Override
    public final void paint(Graphics canvas) {
        // Nothing is painted outside state 16.
        if (GameEngine.state == 16) {
            if (mode == 0) {
                this.backdropSprite.draw(canvas);
                this.iconSprite.draw(canvas);
            }
            if (mode == 1) {
                GameEngine.instance.paintPlay(canvas);
            }
            // Drawn last, so the help image covers the menu backdrop or play scene drawn before it.
            canvas.drawImage(helpImage, 0, 0, 20);
        }

    }

    @Override
    public final void onPress(int x, int y) {
        // helpPage is never drawn. Its bounds, fixed by resetBounds in init, only serve as the tap
        // area that closes help.
        if (GameEngine.state == 16 && this.helpPage.bounds.contains(x, y)) {
            if (mode == 0) {
                GameEngine.changeState(3);
            } else {
                GameEngine.changeState(6);
            }

        }
    }

    @Override
    public final void init() {
        helpImage = AssetLoader.loadImage("help");
        this.backButton = new AnimSprite(1, 1);
        this.backButton.setFrame(8);
        this.nextButton = new AnimSprite(1, 2);
        this.nextButton.setFrame(8);
        this.helpPage = new AnimSprite(1, 8);
        this.helpPage.setFrame(8);
        this.helpPage.resetBounds();
        this.backdropSprite = new AnimSprite(0, 1);

        this.iconSprite = new AnimSprite(0, 7);

        InputState.clear();
    }

    @Override
    public final void onRelease(int x, int y) {
    }

    @Override
    public final void release() {
        if (this.backButton != null) {
            this.backButton.release();
            this.backButton = null;
        }

        if (this.helpPage != null) {
            this.helpPage.release();
            this.helpPage = null;
        }

        if (this.nextButton != null) {
            this.nextButton.release();
            this.nextButton = null;
        }

        // backdropSprite and iconSprite have no null check, so release must follow init.
        this.backdropSprite.release();
        this.backdropSprite = null;
        this.iconSprite.release();
        this.iconSprite = null;
        helpImage = null;
    }

    @Override
    public final void onDrag(int x, int y) {
    }

    @Override
    public final void onBack() {
        // Leads to the same states as onPress, so the key and a tap leave help the same way.
        if (InputState.isPressed(131072)) {
            if (mode == 0) {
                GameEngine.changeState(3);
            } else {
                GameEngine.changeState(6);
            }
        }
    }
}
