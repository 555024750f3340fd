/*
 * Builds a confirmation dialog from six sprites in init and layers them in paint. The backdrop,
 * icon and back sprite are drawn on every call, then the frame and the two buttons. Both buttons
 * act as soon as they are pressed, so onRelease and onDrag do nothing.
 */
package app.screen;

import app.core.GameEngine;
import app.input.InputState;
import com.widget.AnimSprite;
import lcd.ui.Graphics;

/**
 * Screen for state 18. The no button or the back key goes to state 3, and the yes button ends
 * the game.
 */
public final class ModeScreen implements Screen {
    AnimSprite backSprite;
    AnimSprite frameSprite;
    AnimSprite noButton;
    AnimSprite yesButton;
    AnimSprite backdropSprite;
    AnimSprite iconSprite;

    public ModeScreen() {
    }

    @Override
    public final void paint(Graphics graphics) {
        if (GameEngine.state == 18) {
            this.backdropSprite.draw(graphics);
            this.iconSprite.draw(graphics);
            this.backSprite.draw(graphics);
            // The frame and the yes/no buttons are drawn only after the back animation completes.
            if (this.backSprite.isComplete()) {
                this.frameSprite.draw(graphics);
                this.noButton.draw(graphics);
                this.yesButton.draw(graphics);
            }
        }
    }

    @Override
    public final void onPress(int x, int y) {
        // The no button is tested first, so a point inside both buttons only returns to state 3.
        if (this.noButton.bounds.contains(x, y)) {
            GameEngine.setState(3);
        } else if (this.yesButton.bounds.contains(x, y)) {
            GameEngine.exitGame();
        }

    }

    @Override
    public final void init() {
        // The back sprite is set to frame 8 before paint starts waiting for it to complete.
        // backdropSprite and iconSprite use the same entries as in InfoScreen.
        this.backSprite = new AnimSprite(5, 1);
        this.backSprite.setFrame(8);
        this.frameSprite = new AnimSprite(5, 3);
        this.noButton = new AnimSprite(5, 5);
        this.yesButton = new AnimSprite(5, 4);
        this.backdropSprite = new AnimSprite(0, 1);
        this.iconSprite = new AnimSprite(0, 7);
        InputState.reset();
    }

    @Override
    public final void onRelease(int x, int y) {
    }

    @Override
    public final void release() {
        // Dialog sprites are released only if they are still set. The backdrop and icon are
        // released without a check, so init must have run.
        if (this.backSprite != null) {
            this.backSprite.release();
            this.backSprite = null;
        }

        if (this.frameSprite != null) {
            this.frameSprite.release();
            this.frameSprite = null;
        }

        if (this.noButton != null) {
            this.noButton.release();
            this.noButton = null;
        }

        if (this.yesButton != null) {
            this.yesButton.release();
            this.yesButton = null;
        }

        this.backdropSprite.release();
        this.backdropSprite = null;
        this.iconSprite.release();
        this.iconSprite = null;
    }

    @Override
    public final void onDrag(int x, int y) {
    }

    @Override
    public final void onBack() {
        if (InputState.wasPressed(131072)) {
            GameEngine.setState(3);
        }

    }
}
