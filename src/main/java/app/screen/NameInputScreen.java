/*
 * Runs the name-entry screen shown while GameEngine.state is 22: a 36-key grid of digits and
 * letters builds a name of up to 10 characters, kept both as a string, typedName, and as a list of
 * glyph images, typedChars, which paint draws with a blinking cursor. Confirming with a non-empty
 * name saves the pending score through ScoreStore.insertScore; confirm, cancel and the back key
 * all leave for state 8 when rankEntryMode is 1 and for state 7 otherwise. toastCooldown stops
 * repeated toasts and is advanced by onBack.
 */
package app.screen;

import android.view.Gravity;
import android.widget.Toast;
import app.Assets;
import app.core.GameEngine;
import app.save.ScoreStore;
import app.input.InputState;
import app.sound.SoundManager;
import com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom;
import com.widget.AnimSprite;
import com.widget.Geometry;
import com.widget.KeyButton;
import lcd.ui.Graphics;
import lcd.ui.Image;
import java.util.Vector;

// 姓名输入画面
public final class NameInputScreen implements Screen {

	@Override
	public final void paint(Graphics g) {
		if ( GameEngine.state == 22 ) { // 姓名输入画面
			titleSprite.draw(g);
			confirmButton.draw(g);
			cancelButton.draw(g);
			// 光标闪烁
			blinkCounter++;
			// blinkCounter runs from 1 to 10 and wraps to 0, so the cursor shows at counts 1..5
			// and is hidden for the other five steps of each cycle.
			if (blinkCounter > 9) {
				blinkCounter = 0;
			} else if (blinkCounter <= 5) {
				// Glyphs are 13 px wide, so the cursor sits right after the last character. With 3
				// typed characters it is drawn at textRect x + 39.
				g.drawImage(cursorImage, textRect[0]+typedLength*13, textRect[1], 20);
			}
			for (int i=0; i<typedLength; i++) {
				g.drawImage(typedChars.get(i), textRect[0]+i*13, textRect[1], 20);
			}
		}
	}

	@Override
	public final void onPress(int x, int y) {
		// Cancel changes state without touching ScoreStore, so the score is not saved.
		if ( cancelButton.hitArea.contains(x, y) ) {
			// 取消按钮直接返回上一画面，不存分数
			if ( GameEngine.rankEntryMode == 1 ) {
				GameEngine.setState(8);
			} else {
				GameEngine.setState(7);
			}
		} else if ( confirmButton.hitArea.contains(x, y) ) { // 当按下了确认按钮是
			// 姓名不为空才能保存分数
			if ( typedName==null || typedName.equals("") ) {
				// 连续触发时只发送一次Toast
				if (toastCooldown == 0) {
					// A nonzero toastCooldown holds off further toasts. onBack advances it on each
					// call and clears it once it passes 50.
					toastCooldown++;
					Toast toast = Toast.makeText(com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom.instance, "请输入姓名再确定", Toast.LENGTH_SHORT); // 提示框
			        toast.setGravity(Gravity.CENTER, 0, 0);
					toast.show();
				}
			} else { // 保存分数
				GameEngine.playerName = typedName;
				if ( GameEngine.rankEntryMode == 1 ) {
					// Both branches save the same way; only the next state differs.
					ScoreStore.insertScore(GameEngine.recordValue, GameEngine.level, GameEngine.recordScore, GameEngine.playerName);
					GameEngine.setState(8);
				} else {
					ScoreStore.insertScore(GameEngine.recordValue, GameEngine.level, GameEngine.recordScore, GameEngine.playerName);
					GameEngine.setState(7);
				}
			}
		} else {
			// keys and charImages share an index, so a key adds its glyph image and its string
			// together and typedChars always matches typedName character for character.
			for (int i=0; i<keyButtons.length; i++) {
				// 当点击了某个按钮时
				if ( keyButtons[i].contains(x, y) ) {
					SoundManager.getInstance().play(12); // 点击音效
					// 最多输入10个字
					if (typedLength < 10) {
						typedChars.add(charImages[keyButtons[i].getIndex()]);
						typedName += keys[keyButtons[i].getIndex()];
						typedLength++;
					} else if (toastCooldown == 0) {
						toastCooldown++; // 连续触发时只发送一次Toast
						Toast toast = Toast.makeText(com.hfmlh.tom.pkltzjsdxd.LeiDian_Tom.instance, "输入的姓名已达到最大的长度", Toast.LENGTH_SHORT); // 提示框
				        toast.setGravity(Gravity.CENTER, 0, 0);
						toast.show();
					}
				}
			}
			// 删除按钮
			if ( Assets.inRect(deleteRect, x, y) ) {
				SoundManager.getInstance().play(12); // 点击音效
				// 删除最后一个字
				if (typedLength > 0) {
					// Deleting trims the list and the string by one, keeping them the same length;
					// with nothing typed it does nothing.
					typedChars.remove(typedChars.size()-1);
					typedLength--;
					typedName = typedName.substring(0, typedLength);
				}
			}
		}
	}

	@Override
	public final void init() {
		// Rank data is read before insertScore can run on confirm.
		ScoreStore.loadScores(); // 读取排名数据

		titleSprite = new AnimSprite(7, 1);
		confirmButton = new AnimSprite(7, 5);
		cancelButton = new AnimSprite(7, 6);
		confirmButton.setFrame(1);
		cancelButton.setFrame(1);
		textRect = Geometry.getRect(7, 2);
		keyRect = Geometry.getRect(7, 3);
		deleteRect = Geometry.getRect(7, 4);
		// 输入姓名获得图片
		cursorImage = Assets.loadImage("cursor");
		Image letterImage = Assets.loadImage("char"); // 字母
		Image numberImage = Assets.loadImage("chnum"); // 数字
		// 下面分割字符（0-9数字，a-z字母）
		charImages = new Image[36];
		int i = 0;
		while (i < 10) {
			// Glyphs are cut as 13 px wide columns: indices 0..9 come from the digit strip, and
			// from 10 on from the letter strip at (i-10)*13, so index 12 takes x 26 of the letter
			// strip and pairs with keys[12], "e".
			charImages[i] = Image.createImage(numberImage, 0+i*13, 0, 13, numberImage.getHeight());
			i++;
		}
		while (i < charImages.length) {
			charImages[i] = Image.createImage(letterImage, 0+(i-10)*13, 0, 13, letterImage.getHeight());
			i++;
		}
		// 初始化键盘按钮
		keyButtons = new KeyButton[36];
		i = 0;
		// Keys fill a 10-column grid row by row, stopping at 36, so the fourth row has only 6
		// keys. Key 13 sits at column 3, row 1, offset by 3*(width+6) and 1*(height+8).
		for (int y=0; y<4; y++) {
			for (int x=0; x<10; x++) {
				if ( i < keyButtons.length ) { // 不要超出
					keyButtons[i] = new KeyButton(keyRect[0]+(keyRect[2]+6)*x, keyRect[1]+(keyRect[3]+8)*y, keyRect[2], keyRect[3]);
					keyButtons[i].setIndex(i);
					i++;
				}
			}
		}
		// The name string and glyph list are emptied on each init.
		typedName = "";
		typedChars = new Vector<Image>();
		// 初始化输入事件
		InputState.reset();
	}

	@Override
	public final void onRelease(int x, int y) {
		// 这里不需要处理松手事件
	}

	@Override
	public final void release() {
		titleSprite.release();
		titleSprite = null;
		confirmButton.release();
		confirmButton = null;
		cancelButton.release();
		cancelButton = null;
		textRect = null;
		keyRect = null;
		deleteRect = null;
		cursorImage = null;
		for (int i=0; i<charImages.length; i++) {
			charImages[i] = null;
		}
		charImages = null;
		keyButtons = null;
		typedChars = null;
		// typedLength is static, so it is cleared here for the next time the screen is used.
		typedLength = 0;
	}

	@Override
	public final void onDrag(int x, int y) { }

	@Override
	public final void onBack() {
		// onBack runs the toast cooldown: once set, it counts up on each call and clears after
		// passing 50, which allows the next toast.
		if ( toastCooldown>0 ) {
			toastCooldown++;
		}
		if ( toastCooldown > 50 ) {
			toastCooldown = 0;
		}
		if ( InputState.isTriggered(131072) ) {
			if ( GameEngine.rankEntryMode == 1 ) {
				GameEngine.setState(8);
			} else {
				GameEngine.setState(7);
			}
		}
	}

	AnimSprite titleSprite, confirmButton, cancelButton;
	short[] textRect, keyRect, deleteRect;
	public Image charImages[], cursorImage;
	public KeyButton[] keyButtons;
	String typedName;
	Vector<Image> typedChars;
	static int typedLength = 0;
	int toastCooldown, blinkCounter;
	/**
	 * The index order must match charImages: digits 0..9 first, then the 26 letters, so the letter
	 * strip must hold glyphs in this same order.
	 */
	static final String[] keys = {
		"0","1","2","3","4","5","6","7","8","9",
		"q","w","e","r","t","y","u","i","o","p",
		"a","s","d","f","g","h","j","k","l",
		"z","x","c","v","b","n","m"};

}
