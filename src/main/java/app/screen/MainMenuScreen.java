/*
 * Main menu: draws the backdrop, emblem, five buttons, a payment widget and a link image, and
 * sends releases to other states. Each button has two sprites, a normal one from group 0 and a
 * pressed one built from the same rect with its own animation, and currentButtons holds whichever
 * of the two is shown. onPress and onDrag show the pressed sprite for buttons 0, 1, 2 and 4 while
 * the point is inside, and onRelease acts on the button under the point. Button 3 toggles sound:
 * its shown sprite follows musicEnabled, and press or drag only change its offset.
 */
package app.screen;

import android.pay.font.UiHelper;
import app.core.GameEngine;
import app.input.InputState;
import app.save.ScoreStore;
import app.sound.SoundManager;
import app.sprite.Collision;
import com.widget.AnimSprite;
import com.widget.Geometry;
import lcd.ui.Graphics;
import lcd.ui.Image;

public final class MainMenuScreen implements Screen {
	/**
	 * Loaded from "menuName" in init only while null.
	 */
	public Image menuImage = null;
	AnimSprite emblem;
	AnimSprite backdrop;
	AnimSprite[] levelButtons;
	AnimSprite[] levelButtonsPressed;
	/**
	 * Each entry is always the sprite at the same index in levelButtons or levelButtonsPressed.
	 */
	AnimSprite[] currentButtons;

	@Override
	public void paint(Graphics canvas) {
		if (GameEngine.state != 3) {
			return;
		}
		this.backdrop.draw(canvas);
		this.emblem.draw(canvas);
		int i = 0;
		while (i < this.currentButtons.length) {
			this.currentButtons[i].draw(canvas);
			++i;
		}
		// The payment widget and link image are drawn over the buttons. The link image is loaded
		// on first paint and kept in GameEngine, so release does not clear it.
		GameEngine.payment.paint(canvas, GameEngine.payButtonRect);
		if (GameEngine.gameLinkImage == null) {
			GameEngine.gameLinkImage = UiHelper.loadImage("pkgame");
		}
		canvas.drawImage(GameEngine.gameLinkImage, GameEngine.gameLinkRect[0],
				GameEngine.gameLinkRect[1], 20);
		canvas.drawImage(menuImage, 180, 10, 17);

	}

	@Override
	public void onRelease(int x, int y) {
		// Only one button acts per release, tested in index order 0 to 4.
		if (this.levelButtons[0].bounds.contains(x, y)) {
			SoundManager.getInstance().play(11);
			// new game
			if (GameEngine.firstPlay) {
				// On first play, state 21 is entered with level 0 and the score is left as it is.
				// Later plays reset score, bonus and selection and start at level 6.
				GameEngine.level = 0;
				GameEngine.changeState(21);
			} else {
				GameEngine.level = 6;
				GameEngine.score = 0;
				GameEngine.bonus = 0;
				GameEngine.selection = -1;
				GameEngine.changeState(4);
			}
		} else if (this.levelButtons[1].bounds.contains(x, y)) {
			SoundManager.getInstance().play(11);
			GameEngine.changeState(15);
		} else if (this.levelButtons[2].bounds.contains(x, y)) {
			SoundManager.getInstance().play(11);
			// HelpScreen reads mode 0 to paint the menu behind help and to return to state 3.
			HelpScreen.mode = 0;
			GameEngine.changeState(16);
		} else if (this.levelButtons[3].bounds.contains(x, y)) {
			// Music and sound effects are toggled together, and the choice is mirrored in
			// GameEngine.musicOpen and saved. Index 3 shows the pressed sprite while sound is off.
			if (SoundManager.getInstance().musicEnabled) {
				SoundManager.getInstance().musicEnabled = false;
				SoundManager.getInstance().sfxEnabled = false;
				SoundManager.getInstance().disableMusic();
				this.currentButtons[3] = this.levelButtonsPressed[3];
				this.currentButtons[3].setFrame(1);
				this.currentButtons[3].setOffset(0);
				GameEngine.musicOpen = false;
				ScoreStore.saveMusicOpen();
			} else {
				SoundManager.getInstance().musicEnabled = true;
				SoundManager.getInstance().sfxEnabled = true;
				// The click sound plays only after sfxEnabled is on again; turning sound off plays
				// none.
				SoundManager.getInstance().play(11);
				SoundManager.getInstance().enableMusic();
				this.currentButtons[3] = this.levelButtons[3];
				this.currentButtons[3].setFrame(1);
				this.currentButtons[3].setOffset(0);
				GameEngine.musicOpen = true;
				ScoreStore.saveMusicOpen();
			}
		} else if (this.levelButtons[4].bounds.contains(x, y)) {
			SoundManager.getInstance().play(11);
			GameEngine.changeState(18);
		}
	}

	@Override
	public void init() {
		this.backdrop = new AnimSprite(0, 1);

		this.emblem = new AnimSprite(0, 7);
		this.levelButtons = new AnimSprite[5];
		this.levelButtonsPressed = new AnimSprite[5];
		this.currentButtons = new AnimSprite[5];

		this.levelButtons[0] = new AnimSprite(0, 2);
		this.levelButtons[1] = new AnimSprite(0, 5);
		this.levelButtons[2] = new AnimSprite(0, 6);
		this.levelButtons[3] = new AnimSprite(0, 3);
		this.levelButtons[4] = new AnimSprite(0, 4);

		this.levelButtonsPressed[0] = new AnimSprite(Geometry.getRect(0, 2));
		this.levelButtonsPressed[1] = new AnimSprite(Geometry.getRect(0, 5));
		this.levelButtonsPressed[2] = new AnimSprite(Geometry.getRect(0, 6));
		this.levelButtonsPressed[3] = new AnimSprite(Geometry.getRect(0, 3));
		this.levelButtonsPressed[4] = new AnimSprite(Geometry.getRect(0, 4));

		this.levelButtonsPressed[0].setAnimation(true, 0, 9);
		this.levelButtonsPressed[1].setAnimation(true, 0, 6);
		this.levelButtonsPressed[2].setAnimation(true, 0, 5);
		this.levelButtonsPressed[3].setAnimation(true, 0, 8);
		this.levelButtonsPressed[4].setAnimation(true, 0, 7);

		// Set here, so paint and onPress need init to have run.
		GameEngine.gameLinkRect = Geometry.getRect(0, 10);

		// Button 3 starts as the normal sprite when music is on and as the pressed sprite when it
		// is off, on frame 1 and offset 0; the others start normal. Every pressed sprite is marked
		// active.
		int i = 0;
		while (i < 5) {
			if (i == 3) {
				if (SoundManager.getInstance().musicEnabled) {
					currentButtons[3] = levelButtons[3];
				} else {
					currentButtons[3] = levelButtonsPressed[3];
				}
				currentButtons[3].setFrame(1);
				currentButtons[3].setOffset(0);
			} else {
				this.currentButtons[i] = this.levelButtons[i];
			}
			this.levelButtonsPressed[i].active = true;
			++i;
		}
		// Sound 0 is played on every entry to the menu.
		SoundManager.getInstance().play(0);
		if (menuImage == null)
			menuImage = Collision.loadImage("menuName");
		InputState.clear();
	}

	@Override
	public void release() {
		menuImage = null;
		backdrop.release();
		backdrop = null;
		emblem.release();
		emblem = null;
		for (int i = 0; i < 5; i++) {
			levelButtons[i].release();
			levelButtons[i] = null;
			levelButtonsPressed[i].release();
			levelButtonsPressed[i] = null;
			currentButtons[i].release();
			currentButtons[i] = null;
		}
		levelButtons = null;
		levelButtonsPressed = null;
		currentButtons = null;

	}

	@Override
	public void onPress(int x, int y) {
		// Buttons other than 3 follow the point. Inside, the pressed sprite is shown at frame 8
		// and the normal one is restarted; outside, the normal sprite is shown and the pressed one
		// is restarted, so each new press starts the pressed animation over.
		int i = 0;
		while (i < this.levelButtons.length) {
			if (i == 3) {
				++i;
				continue;
			}
			if (this.levelButtons[i].bounds.contains(x, y)) {
				this.currentButtons[i] = this.levelButtonsPressed[i];
				this.currentButtons[i].setFrame(8);
				this.levelButtons[i].restart();
			} else {
				this.currentButtons[i] = this.levelButtons[i];
				this.levelButtonsPressed[i].restart();
			}
			++i;
		}
		// Button 3 keeps the sprite that matches the sound setting and only switches offset: 1
		// under the point, 0 elsewhere.
		if (this.levelButtons[3].bounds.contains(x, y)) {
			if (SoundManager.getInstance().musicEnabled) {
				this.currentButtons[3] = this.levelButtons[3];
				this.currentButtons[3].setFrame(1);
				this.currentButtons[3].setOffset(1);
				this.levelButtonsPressed[3].restart();
			} else {
				this.currentButtons[3] = this.levelButtonsPressed[3];
				this.currentButtons[3].setFrame(1);
				this.currentButtons[3].setOffset(1);
				this.levelButtons[3].restart();
			}
		} else {
			if (SoundManager.getInstance().musicEnabled) {
				this.currentButtons[3] = this.levelButtons[3];
				this.currentButtons[3].setFrame(1);
				this.currentButtons[3].setOffset(0);
				this.levelButtonsPressed[3].restart();
			} else {
				this.currentButtons[3] = this.levelButtonsPressed[3];
				this.currentButtons[3].setFrame(1);
				this.currentButtons[3].setOffset(0);
				this.levelButtons[3].restart();
			}

		}
		// Checked after the buttons; if both rects contain the point, the link rect wins.
		if (UiHelper.isPointInRect(x, y, GameEngine.gameLinkRect)) {
			GameEngine.payment.onLinkClick();
		} else if (UiHelper.isPointInRect(x, y, GameEngine.payButtonRect)) {
			GameEngine.payment.onButtonClick();
		}
	}

	@Override
	public void onDrag(int x, int y) {

		// Same logic as onPress but without the link and payment checks, so sliding the point
		// moves the pressed look from button to button.
		int i = 0;
		while (i < this.levelButtons.length) {
			if (i == 3) {
				++i;
				continue;
			}
			if (this.levelButtons[i].bounds.contains(x, y)) {
				this.currentButtons[i] = this.levelButtonsPressed[i];
				this.currentButtons[i].setFrame(8);
				this.levelButtons[i].restart();
			} else {
				this.currentButtons[i] = this.levelButtons[i];
				this.levelButtonsPressed[i].restart();
			}
			++i;
		}
		if (this.levelButtons[3].bounds.contains(x, y)) {
			if (SoundManager.getInstance().musicEnabled) {
				this.currentButtons[3] = this.levelButtons[3];
				this.currentButtons[3].setFrame(1);
				this.currentButtons[3].setOffset(1);
				this.levelButtonsPressed[3].restart();
			} else {
				this.currentButtons[3] = this.levelButtonsPressed[3];
				this.currentButtons[3].setFrame(1);
				this.currentButtons[3].setOffset(1);
				this.levelButtons[3].restart();
			}
		} else {
			if (SoundManager.getInstance().musicEnabled) {
				this.currentButtons[3] = this.levelButtons[3];
				this.currentButtons[3].setFrame(1);
				this.currentButtons[3].setOffset(0);
				this.levelButtonsPressed[3].restart();
			} else {
				this.currentButtons[3] = this.levelButtonsPressed[3];
				this.currentButtons[3].setFrame(1);
				this.currentButtons[3].setOffset(0);
				this.levelButtons[3].restart();
			}

		}
	}

	@Override
	public void onBack() {
		// The key goes to state 18, the same state button 4 leads to.
		if (InputState.isPressed(131072)) {
			SoundManager.getInstance().play(11);
			GameEngine.changeState(18);
		}
	}
}
