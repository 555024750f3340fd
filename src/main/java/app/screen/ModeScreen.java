package app.screen;

import app.core.GameEngine;
import app.input.InputState;
import com.widget.AnimSprite;
import lcd.ui.Graphics;

/**
 * Screen for state 18. The lock sprite or the back key goes to state 3, and the tab sprite opens
 * level select.
 */
public final class ModeScreen implements Screen {
    AnimSprite backSprite;
    AnimSprite frameSprite;
    AnimSprite lockSprite;
    AnimSprite tabSprite;
    AnimSprite fadeSprite;
    AnimSprite iconSprite;

    public ModeScreen() {
    }

    @Override
    public final void paint(Graphics graphics) {
        if (GameEngine.state == 18) {
            this.fadeSprite.draw(graphics);
            this.iconSprite.draw(graphics);
            this.backSprite.draw(graphics);
            // The frame, lock and tab sprites are drawn only after the back animation completes.
            if (this.backSprite.isComplete()) {
                this.frameSprite.draw(graphics);
                this.lockSprite.draw(graphics);
                this.tabSprite.draw(graphics);
            }
        }
    }

    @Override
    public final void onPress(int x, int y) {
        if (this.lockSprite.bounds.contains(x, y)) {
            GameEngine.setState(3);
        } else if (this.tabSprite.bounds.contains(x, y)) {
            GameEngine.openLevelSelect();
        }

    }

    @Override
    public final void init() {
        this.backSprite = new AnimSprite(5, 1);
        this.backSprite.setFrame(8);
        this.frameSprite = new AnimSprite(5, 3);
        this.lockSprite = new AnimSprite(5, 5);
        this.tabSprite = new AnimSprite(5, 4);
        this.fadeSprite = new AnimSprite(0, 1);
        this.iconSprite = new AnimSprite(0, 7);
        InputState.reset();
    }

    @Override
    public final void onRelease(int x, int y) {
    }

    @Override
    public final void release() {
        if (this.backSprite != null) {
            this.backSprite.release();
            this.backSprite = null;
        }

        if (this.frameSprite != null) {
            this.frameSprite.release();
            this.frameSprite = null;
        }

        if (this.lockSprite != null) {
            this.lockSprite.release();
            this.lockSprite = null;
        }

        if (this.tabSprite != null) {
            this.tabSprite.release();
            this.tabSprite = null;
        }

        // Released without a null check, so release() must follow init() and run only once.
        this.fadeSprite.release();
        this.fadeSprite = null;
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
