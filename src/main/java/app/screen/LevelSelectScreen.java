/*
 * Runs the level-select screen: paint draws the background, two timed random animations, the
 * buttons, the current level's image and its top three rank entries while GameEngine.state is 21.
 * init builds every sprite and label and must run before paint, onPress or release, which
 * dereference those fields without null checks. onPress either starts the chosen level, goes back,
 * or moves levelIndex through 0..5 and refreshes the labels from GameEngine.rankNames and
 * rankScores. Both animations are paced by per-paint countdowns, itemTimer and timerBarTimer,
 * reloaded from GameEngine.randomDelay.
 */
package app.screen;

import android.widget.Toast;
import app.Assets;
import app.core.GameEngine;
import app.input.InputState;
import app.sound.SoundManager;
import com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom;
import com.widget.AnimSprite;
import com.widget.Geometry;
import com.widget.TextBox;
import lcd.ui.Graphics;

// 选择画面
public final class LevelSelectScreen implements Screen {

	@Override
	public final void paint(Graphics g) {
		// Everything is drawn only in state 21, so a paint call in any other state leaves the
		// frame untouched.
		if ( GameEngine.state == 21 ) { // 当画面状态为选择时
			g.setClip(0, 0, 360, 600);
			backgroundSprite.draw(g);
			// 随机出现的动画
			if ( itemTimer <= 0 ) {
				// item comes from GameEngine.randomPair(6) and each slot is either an index into
				// itemInstance or -1; when the first slot is -1, only the second is drawn and
				// checked for completion.
				if ( item[0] == -1 ) {
					if ( item[1] != -1 ) {
						// The pair stays on screen until its animation completes; then its speed
						// and offset are reset, and a new delay and a new pair are picked, so the
						// next pair appears only after itemTimer counts back down to zero.
						if ( itemInstance[item[1]].isComplete() ) {
							itemInstance[item[1]].setSpeed(8);
							itemInstance[item[1]].setOffset(0);
							// 随机出现的时间
							itemTimer = GameEngine.randomDelay();
							item = GameEngine.randomPair(6);
						} else {
							itemInstance[item[1]].draw(g);
						}
					}
				} else {
					// With both slots in use, completion is judged by the first sprite alone, and
					// both sprites are reset together.
					if ( itemInstance[item[0]].isComplete() ) {
						itemInstance[item[0]].setSpeed(8);
						itemInstance[item[0]].setOffset(0);
						if ( item[1] != -1 ) {
							itemInstance[item[1]].setSpeed(8);
							itemInstance[item[1]].setOffset(0);
						}
						itemTimer = GameEngine.randomDelay();
						item = GameEngine.randomPair(6);
					} else {
						itemInstance[item[0]].draw(g);
						if ( item[1] != -1 ) {
							itemInstance[item[1]].draw(g);
						}
					}
				}
			} else {
				itemTimer--; // 在出现之前
			}
			// 轨迹动画
			if ( timerBarTimer <= 0 ) {
				// The timer bar loops the same way: it is drawn at timerBarPoint until complete,
				// then reset and given a new delay and a new random point inside one of the three
				// track rectangles.
				if ( timerBar.isComplete() ) {
					timerBar.setSpeed(8);
					timerBar.setOffset(0);
					timerBar.setSpeed(8);
					timerBar.setOffset(0);
					timerBarTimer = GameEngine.randomDelay(); // 重新出现的时间
					timerBarPoint = GameEngine.randomPoint(trackPoint[GameEngine.random(3)]);
				} else {
					timerBar.drawAt(g, timerBarPoint);
				}
			} else {
				timerBarTimer--; // 在出现之前
			}
			// 选择画面的按钮
			startButton.draw(g);
			backButton.draw(g);
			panelSprite.draw(g);
			levelStyle.draw(g);
			frameSprite.draw(g);
			prevButton.draw(g);
			nextButton.draw(g);
			levelLabel.draw(g);
			// levelUnlocked picks which of the two image sets is shown for the current level.
			if ( !GameEngine.levelUnlocked[levelIndex] ) { // 是否解锁了当前关卡
				lockedImages[levelIndex].draw(g);
			} else {
				unlockedImages[levelIndex].draw(g);
			}
			// 排行榜的前3名
			for (int index=0; index<nameLabel.length; index++) {
				nameLabel[index].draw(g);
				scoreLabel[index].draw(g);
			}
		}
	}

	@Override
	public final void onPress(int x, int y) {
		// 当触摸到开始按钮或者关卡图片区域时
		if ( startButton.hitArea.contains(x, y) || Assets.inRect(backRect, x, y) ) { // 进入游戏
			// A locked level only shows a short toast; the level and screen state stay as they
			// are.
			if ( !GameEngine.levelUnlocked[levelIndex] ) { // 是否解锁了当前关卡
				Toast.makeText(com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom.instance, "此关卡还未开启", Toast.LENGTH_SHORT).show();
			} else if ( levelIndex<0 || GameEngine.resourcesLoaded ) {
				// Before entering state 20, the hangar screen is told its stage is 21, this
				// screen's state value.
				GameEngine.level = levelIndex;
				HangarScreen.setStage((byte) 21);
				GameEngine.setState(20);
			} else {
				// 数据未加载时先加载
				GameEngine.loadStep = 0;
				// When resources are not loaded yet, loading restarts from step 0, and the level
				// is not entered on this press.
				GameEngine.levelLoader.load((byte)0);
			}
		} else if ( backButton.hitArea.contains(x, y) ) {
			GameEngine.setState(3);
		} else {
			if ( prevButton.hitArea.contains(x, y) ) { // 上一关
				SoundManager.getInstance().play(12); // 点击音效
				// Level stepping wraps inside 0..5: pressing previous at 0 gives -1, which becomes
				// 5.
				levelIndex--;
				if ( levelIndex<0 ) {
					levelIndex = 5;
				}
				levelLabel.setOffset(levelIndex);
				levelStyle.setOffset(levelIndex);
				// A null or empty rank name shows as " - - -"; scores are shown as plain numbers.
				for (int index=0; index<3; index++) {
					if ( GameEngine.rankNames[levelIndex][index]==null || GameEngine.rankNames[levelIndex][index].equals("") ) { // 名字
						nameLabel[index].setText(" - - -");
					} else {
						nameLabel[index].setText(GameEngine.rankNames[levelIndex][index]);
					}
					scoreLabel[index].setText(GameEngine.rankScores[levelIndex][index]+"");
				}
			}
			if ( nextButton.hitArea.contains(x, y) ) { // 下一关
				SoundManager.getInstance().play(12); // 点击音效
				levelIndex++;
				// Pressing next at 5 gives 6, which wraps to 0.
				if ( levelIndex>5 ) {
					levelIndex = 0;
				}
				levelLabel.setOffset(levelIndex);
				levelStyle.setOffset(levelIndex);
				for (int index=0; index<3; index++) {
					if ( GameEngine.rankNames[levelIndex][index]==null || GameEngine.rankNames[levelIndex][index].equals("") ) { // 名字
						nameLabel[index].setText(" - - -");
					} else {
						nameLabel[index].setText(GameEngine.rankNames[levelIndex][index]); // 名字
					}
					scoreLabel[index].setText(GameEngine.rankScores[levelIndex][index]+""); // 分数
				}
			}
		}
	}

	@Override
	public final void init() {
		backgroundSprite = new AnimSprite(6, 1); // 背景
		backgroundSprite.setFrame(8);
		startButton = new AnimSprite(6, 16);
		backButton = new AnimSprite(6, 17);
		prevButton = new AnimSprite(6, 27);
		nextButton = new AnimSprite(6, 28);
		unlockedImages = new AnimSprite[6]; // 已解锁的关卡图片
		lockedImages = new AnimSprite[6]; // 未解锁的关卡图片
		for (int index=0; index<unlockedImages.length; index++) {
			// Resource ids are laid out by level: level 2 uses id 5 for its unlocked image and id
			// 11 for its locked one.
			unlockedImages[index] = new AnimSprite(6, index+3);
			lockedImages[index] = new AnimSprite(6, index+9);
		}
		// 关卡图片区域
		backRect = Geometry.getRect(6, 3);
		// 选择游戏关卡
		levelLabel = new AnimSprite(6, 26); // 关卡标签
		levelLabel.setFrame(1);
		levelStyle = new AnimSprite(6, 29); // 样式
		levelStyle.setFrame(1);
		panelSprite = new AnimSprite(6, 18);
		frameSprite = new AnimSprite(6, 19);
		// levelIndex is static and shared, and each init resets it to level 0.
		levelIndex = 0; // 当前关卡
		levelLabel.setOffset(levelIndex); // 关卡
		levelStyle.setOffset(levelIndex); // 样式
		// 选择关卡分数
		nameLabel = new TextBox[3];
		scoreLabel = new TextBox[3];
		for (int index=0; index<3; index++) {
			// Each rank row takes two consecutive ids: row 0 uses 20 and 21, row 2 uses 24 and 25.
			nameLabel[index] = new TextBox(6, index*2+20);
			scoreLabel[index] = new TextBox(6, index*2+21);
			// 排名分数
			nameLabel[index].setImageFont(GameEngine.fonts[2]);
			nameLabel[index].anchor = 20;
			nameLabel[index].color = 0xFFFFFF;
			// The rank rows are filled here from level 0, the same way the level-step handlers
			// refresh them.
			if ( GameEngine.rankNames[levelIndex][index]==null || GameEngine.rankNames[levelIndex][index].equals("") ) { // 名字
				nameLabel[index].setText(" - - -");
			} else {
				nameLabel[index].setText(GameEngine.rankNames[levelIndex][index]); // 名字
			}
			// 分数
			scoreLabel[index].setImageFont(GameEngine.fonts[2]);
			scoreLabel[index].anchor = 20;
			scoreLabel[index].color = 0xFFFFFF;
			scoreLabel[index].setText(GameEngine.rankScores[levelIndex][index]+""); // 分数
		}
		GameEngine.selectCounter = 0; // 每次进入选择画面时初始化一次
		// 随机出现的动画
		itemInstance = new AnimSprite[6];
		for (int index=0; index<itemInstance.length; index++) {
			itemInstance[index] = new AnimSprite(6, 31+index);
			itemInstance[index].setFrame(8);
		}
		item = GameEngine.randomPair(6);
		// 轨迹点
		trackPoint = new short[3][];
		for (int index=0; index<3; index++) {
			trackPoint[index] = Geometry.getRect(6, 38+index);
			// X坐标减121，Y坐标加113
			trackPoint[index][0] -= 121;
			trackPoint[index][1] += 113;
		}
		timerBarPoint = GameEngine.randomPoint(trackPoint[GameEngine.random(3)]);
		// The timer bar is built on a full 360 by 600 rectangle, the same area as the paint clip.
		timerBar = new AnimSprite(new short[] { 0, 0, 360, 600 });
		timerBar.setAnimation(true, 10, 1);
		timerBar.setFrame(8);
		// itemTimer starts at 0, so the first random pair is shown on the first paint, while the
		// timer bar waits 10 paints.
		itemTimer=0;
		timerBarTimer = 10;
		// 初始化输入事件
		InputState.reset();
	}

	@Override
	public final void onRelease(int x, int y) {
		// 这里不用处理事件
	}

	@Override
	public final void release() {
		// Every field is released and set to null, so init must run again before this screen is
		// painted.
		backgroundSprite.release();
		backgroundSprite=null;
		startButton.release();
		startButton=null;
		backButton.release();
		backButton=null;
		panelSprite.release();
		panelSprite=null;
		frameSprite.release();
		frameSprite=null;
		levelStyle.release();
		levelStyle=null;
		for (int index=0; index<unlockedImages.length; index++) { // 关卡的图片释放
			unlockedImages[index].release();
			unlockedImages[index]=null;
			lockedImages[index].release();
			lockedImages[index]=null;
		}
		unlockedImages=null;
		lockedImages=null;
		levelLabel.release();
		levelLabel=null;
		prevButton.release();
		nextButton.release();
		prevButton=null;
		nextButton=null;
		for (int index=0; index<nameLabel.length; index++) {
			nameLabel[index].release();
			nameLabel[index]=null;
			scoreLabel[index].release();
			scoreLabel[index]=null;
		}
		backRect = null;
		for (int index=0; index<itemInstance.length; index++) {
			itemInstance[index].release();
			itemInstance[index]=null;
		}
		itemInstance=null;
		item = null;
		trackPoint = null;
		timerBarPoint = null;
		timerBar.release();
		timerBar = null;
	}

	@Override
	public final void onDrag(int x, int y) {
		// 这里不用处理事件
	}

	@Override
	public final void onBack() {
		// The back key flag leads to state 3, the same target as the back button.
		if ( InputState.isTriggered(131072) ) {
			GameEngine.setState(3);
		}
	}

	AnimSprite backgroundSprite, startButton, backButton, panelSprite, frameSprite, levelStyle, levelLabel, prevButton, nextButton;
	AnimSprite[] unlockedImages, lockedImages;
	TextBox[] nameLabel, scoreLabel;
	short[] backRect;
	public static int levelIndex;
	// 随机出现的动画
	AnimSprite[] itemInstance;
	int[] item;
	int itemTimer;
	// 轨迹点
	short[][] trackPoint;
	// 当前位置
	int[] timerBarPoint;
	AnimSprite timerBar;
	int timerBarTimer; // 出现前的等待帧数

}
