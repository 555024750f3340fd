/*
 * Shows a start page while GameEngine.state is 51, and moves the game to state 21 from a tap on
 * the start button or from onBack when InputState reports key 131072. init builds three sprites
 * and clears InputState, paint draws them over a two-copy background, and release frees them
 * before calling GameEngine.releaseResources.
 */
package app.screen;

import app.core.GameEngine;
import app.input.InputState;
import com.widget.AnimSprite;
import lcd.ui.Graphics;

public final class HomePage implements Screen {
    AnimSprite backButton;
    AnimSprite startButton;

    AnimSprite titleButton;

    @Override
    public final void paint(Graphics g) {
        // Draws nothing unless the engine is in state 51, so a frame painted after a state change
        // shows nothing from this page.
        if (GameEngine.state != 51) return;
        g.drawImage(GameEngine.background, GameEngine.backgroundX, GameEngine.backgroundY, 20);
        // A second copy drawn 600 pixels higher fills the area above the first.
        g.drawImage(GameEngine.background, GameEngine.backgroundX, GameEngine.backgroundY - 600, 20);
        backButton.draw(g);
        // The title and start button appear only once the back sprite reports its animation
        // complete.
        if (backButton.isComplete()) {
            titleButton.draw(g);
            startButton.draw(g);
        }
    }

    @Override
    public final void onPress(int x, int y) {
        // Only the start button is hit-tested; the title and back sprites take no taps.
        if (startButton.box.contains(x, y))

            GameEngine.changeState(21);

    }

    @Override
    public final void init() {
        backButton = new AnimSprite(
                9
                , 1);
        backButton.setFrame(8);
        titleButton = new AnimSprite(
                9
                , 3);
        startButton = new AnimSprite(
                9
                , 2);

        // Input is cleared after the sprites exist, so key state left from the previous screen is
        // dropped.
        InputState.clear();
    }

    @Override
    public final void onRelease(int x, int y) {
    }

    @Override
    public final void release() {
        // Each sprite is null-checked and then nulled, so a second release skips sprites already
        // freed.
        if (backButton != null) {
            backButton.release();
            backButton = null;
        }

        if (titleButton != null) {
            titleButton.release();
            titleButton =
                    null;
        }
        if (startButton != null) {
            startButton.release();

            startButton = null;
        }
        GameEngine.releaseResources();
    }

    @Override
    public final void onDrag(int x, int y) {
    }

    @Override
    public final void onBack() {
        if (InputState.isKeyPressed(131072)) {
            GameEngine.changeState(21);

        }
    }
}
