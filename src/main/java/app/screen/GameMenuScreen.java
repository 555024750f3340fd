package app.screen;

import app.core.GameEngine;
import app.input.InputState;
import com.widget.AnimSprite;
import lcd.ui.Graphics;

// 游戏关——菜单画面（暂停菜单）
public final class GameMenuScreen implements Screen {
	/**
	 * The question and the yes/no buttons are not shown or pressed until the dialog sprite's
	 * animation completes.
	 */
	@Override
	public final void paint(Graphics g) {
		if ( GameEngine.state == 19 ) { // 菜单画面
			// 菜单背景是游戏画面
			GameEngine.gameScreen.drawScene(g);
			// 再绘制菜单
			dialogSprite.draw(g);
			// The question and the yes/no buttons are drawn only once the dialog sprite's animation
			// has completed.
			if ( dialogSprite.isComplete() ) {
				questionSprite.draw(g);
				noButton.draw(g);
				yesButton.draw(g);

			}
		}
	}

	@Override
	public final void onPress(int x, int y) {
		// 暂停菜单可以提示
		if ( noButton!=null && dialogSprite.isComplete() && noButton.hitArea.contains(x, y) ) {
			GameEngine.setState(6);
		}
		// 重新开始
		if ( yesButton!=null && dialogSprite.isComplete() && yesButton.hitArea.contains(x, y) ) {
			// Retry runs in this order: reload the current stage, then set the state, then
			// reinitialise the game.
			GameEngine.levelLoader.load(GameEngine.level);
			GameEngine.setState(3);
			GameEngine.initGame();
		}
	}

	@Override
	public final void init() {
		// 需要动画菜单
		dialogSprite = new AnimSprite(5, 1);
		dialogSprite.setFrame(8);
		questionSprite = new AnimSprite(5, 2);
		noButton = new AnimSprite(5, 5);
		yesButton = new AnimSprite(5, 4);
		// 初始化输入事件
		InputState.reset();
	}

	@Override
	public final void onRelease(int x, int y) {
		// 这里不用处理事件
	}

	@Override
	public final void release() {
		// Each field is null-checked and then cleared, so a second call to release, or a call
		// before init, does nothing.
		if ( dialogSprite != null ) {
			dialogSprite.release();
			dialogSprite = null;
		}
		if ( questionSprite != null ) {
			questionSprite.release();
			questionSprite = null;
		}
		if ( noButton != null ) {
			noButton.release();
			noButton = null;
		}
		if ( yesButton != null ) {
			yesButton.release();
			yesButton = null;
		}
	}

	@Override
	public final void onDrag(int x, int y) {
		// 没有拖拽事件
	}

	@Override
	public final void onBack() {
		if ( InputState.isTriggered(131072) ) {
			GameEngine.setState(6);
		}
	}

	AnimSprite dialogSprite, questionSprite, noButton, yesButton;
}
