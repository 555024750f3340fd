/*
 * Plays a one-action animation at a point offset from an anchor, and uses its current frame box to
 * hit enemies. reset picks the animation and action from the static tables and zeroes frameState.
 * paint draws frameState[0] relative to the camera, and applyFrame advances it. drawCurrent runs
 * both and reports when frameState is back to zero. hitCheck re-anchors on the hero each call,
 * using the facing last given to setFacing.
 */
package app.sprite;

import app.core.GameEngine;
import app.anim.AnimBank;

import lcd.ui.Graphics;

import com.engine.anim.core.AnimPlayer;
import com.engine.anim.core.AnimSet;

public final class Effect {
	public static final short[] animIds = { 86 };
	public static final short[][] actionTable = { { 0 } };
	public int drawX;
	public int drawY;
	public int facing;
	short animIndex;
	short actionIndex;
	/**
	 * Element 0 is the frame index that gets drawn. AnimPlayer.nextFrame steps both elements, and
	 * drawCurrent treats both being zero as a finished cycle.
	 */
	short[] frameState = new short[2];
	int currentFrame = -1;
	int previousFrame = -1;

	public final void reset() {
		animIndex = animIds[0];
		previousFrame = currentFrame;
		currentFrame = 0;
		actionIndex = actionTable[0][0];
		frameState[1] = 0;
		frameState[0] = 0;
	}

	public final void setFacing(int f) {
		facing = f;
	}

	// Places the effect beside and above the given point depending on the facing
	public final void setPosition(int x, int y) {
		// Facing 0 puts the effect 50 left of x and any other facing puts it 50 right. With x 100
		// that gives 50 or 150, and y 400 gives drawY 85.
		if (facing == 0) {
			drawX = x - 50;
		} else {
			drawX = x + 50;
		}
		drawY = y - 315;
	}

	public final void paint(Graphics graphics) {
		try {
			if (animIndex < 0) {
				System.out.println("\u6ca1\u6709\u5bf9\u5e94\u7684\u52a8\u753b");
				return;
			} else {
				AnimSet anim = AnimBank.anims[animIndex];
				AnimPlayer player = new AnimPlayer(anim);
				if (anim == null) {
					System.out.println("\u5bf9\u5e94\u7684\u52a8\u753b\u6ca1\u6709\u52a8\u753b\u6570\u636e");
					return;
				}
				if (actionIndex < 0) {
					System.out.println("\u6ca1\u6709\u5bf9\u5e94\u7684Action");
					return;
				}

				player.draw(graphics, actionIndex, frameState[0],
						drawX - GameEngine.cameraX,
						drawY - GameEngine.cameraY, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// Follows the hero and damages the first enemy overlapping the current frame's box
	public final void hitCheck() {
		setPosition(GameEngine.hero.data[8], GameEngine.hero.data[9]);
		// Takes box type 2 of the current frame and offsets it by the draw position, so it can be
		// compared with enemy boxes.
		short[] rect = AnimBank.anims[animIndex].getRect((byte) 2, 0,
				frameState[0]);
		GameUtil.offset(rect, drawX, drawY);
		for (int i = GameEngine.enemyStart; i < GameEngine.actors.length; i++) {
			Actor enemy = GameEngine.actors[i];
			if (enemy == null || enemy.data[3] == 1
					|| !(enemy instanceof RouteEnemy)) {
				continue;
			}
			short[] enemyRect = enemy.buildImage();
			if (GameUtil.intersects(enemyRect, rect)) {
				enemy.onEvent(3);
				// Stops at the first overlap, so one call sends event 3 to at most one enemy.
				break;
			}
		}
	}

	/**
	 * Paints the effect and advances it one frame. True once its action has played through and
	 * the frame has wrapped back to the start.
	 */
	public final boolean drawCurrent(Graphics graphics, int x, int y) {
		paint(graphics);
		applyFrame();
		return frameState[0] == 0 && frameState[1] == 0;
	}

	public final void applyFrame() {
		try {
			// Advances only when animIndex is positive and an action is set; the values 86 and 0
			// chosen by reset pass this test.
			if (animIndex > 0 && actionIndex >= 0) {
				AnimSet anim = AnimBank.anims[animIndex];
				AnimPlayer player = new AnimPlayer(anim);
				
				if (anim == null) {
					System.out.println("\u52a8\u753b\u6570\u636e\u4e0d\u5b58\u5728!");
					return;
				}
				if (actionIndex < 0) {
					System.out.println("\u5bf9\u5e94\u7684\u52a8\u753bAction\u4e0d\u5b58\u5728");
					return;
				}

				player.nextFrame(actionIndex, frameState);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
