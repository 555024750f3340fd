/*
 * Shows a text panel over the shared backdrop and icon while GameEngine.state is 15. It returns to
 * state 3 when the close sprite is pressed or InputState reports flag 131072. The back sprite
 * animates first; the text, its background and the close button are drawn only after it completes.
 */
package app.screen;

import app.core.GameEngine;
import app.input.InputState;
import app.core.Settings;
import com.widget.AnimSprite;
import com.widget.TextBox;
import lcd.ui.Font;
import lcd.ui.Graphics;

public final class InfoScreen implements Screen {
    AnimSprite backSprite;
    AnimSprite bgSprite;
    TextBox textLabel;
    AnimSprite closeSprite;
    AnimSprite backdropSprite;
    AnimSprite iconSprite;

    public InfoScreen() {
    }

    @Override
    public final void paint(Graphics graphics) {
        if (GameEngine.state == 15) {
            this.backdropSprite.draw(graphics);
            this.iconSprite.draw(graphics);
            this.backSprite.draw(graphics);
            if (this.backSprite.isComplete()) {
                this.textLabel.draw(graphics);
                this.bgSprite.draw(graphics);
                this.closeSprite.draw(graphics);
            }
        }
    }

    @Override
    public final void onPress(int x, int y) {
        // Acts on press; onRelease and onDrag do nothing.
        if (this.closeSprite.bounds.contains(x, y)) {
            GameEngine.setState(3);
        }

    }

    @Override
    public final void init() {
        this.backSprite = new AnimSprite(1, 1);
        this.backSprite.setFrame(8);
        this.bgSprite = new AnimSprite(1, 3);
        (this.textLabel = new TextBox(1, 4)).anchor = 17;
        TextBox label = this.textLabel;
        label.transform = 16777215;
        Font font = Settings.defaultFont;
        label.fontMode = 0;
        label.systemFont = font;
        label.setText("示例游戏工作室|客服电话：000-00000000");
        this.closeSprite = new AnimSprite(1, 8);
        this.backdropSprite = new AnimSprite(0, 1);
        this.iconSprite = new AnimSprite(0, 7);
        InputState.reset();
    }

    @Override
    public final void onRelease(int x, int y) {
    }

    @Override
    public final void release() {
        // Each panel widget is released only if it is still set. backdropSprite and iconSprite are
        // released without a check, so init must have run first.
        if (this.backSprite != null) {
            this.backSprite.release();
            this.backSprite = null;
        }

        if (this.closeSprite != null) {
            this.closeSprite.release();
            this.closeSprite = null;
        }

        if (this.bgSprite != null) {
            this.bgSprite.release();
            this.bgSprite = null;
        }

        if (this.textLabel != null) {
            this.textLabel.release();
            this.textLabel = null;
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
