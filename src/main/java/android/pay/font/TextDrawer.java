/*
 * Draws a string left to right using per-letter glyph images and falls back to the shadowed small
 * font for other characters. Index 0 selects the normal letter set plus UiHelper's digit and
 * symbol images, and any other index selects the alternate letter set. getAdvance and getOffsetY,
 * however, return the alternate metrics only for index 1. Letters ignore case, so 'a' and 'A' both
 * draw glyph 0.
 */
package android.pay.font;

import lcd.ui.Graphics;
import lcd.ui.Image;

/**
 * 简洁的文本绘制器
 */
public final class TextDrawer {
	private static Image[] normalGlyphs;
	private static Image[] altGlyphs;

	private static int normalAdvance;
	private static int normalOffsetY;
	private static int altAdvance;
	private static int altOffsetY;

	public static int getAdvance(final byte index) {
		return index == 1 ? altAdvance : normalAdvance;
	}

	public static void drawText(final String text, final byte index, int x, final int y, final Graphics g) {
		final int length = text.length();
		for (int i = 0; i < length; ++i) {
			char ch = text.charAt(i);
			if (index == 0) {
				if (ch >= 'A' && ch <= 'Z') {
					ch -= 'A';
					g.drawImage(normalGlyphs[ch], x, y + normalOffsetY, 36);
					x += normalAdvance;
				} else if (ch >= 'a' && ch <= 'z') {
					ch -= 'a';
					g.drawImage(normalGlyphs[ch], x, y + normalOffsetY, 36);
					x += normalAdvance;
				} else if (ch >= '0' && ch <= '9') {
					ch -= '0';
					g.drawImage(UiHelper.symbolGlyphs[ch], x, y + normalOffsetY, 36);
					x += UiHelper.symbolAdvance;
				} else if (ch == '*') {
					// '*' and '=' use symbol slots 11 and 10, which come after the ten digits.
					g.drawImage(UiHelper.symbolGlyphs[11], x, y + normalOffsetY, 36);
					x += UiHelper.symbolAdvance;
				} else if (ch == '=') {
					g.drawImage(UiHelper.symbolGlyphs[10], x, y + normalOffsetY, 36);
					x += UiHelper.symbolAdvance;
				} else {
					// Fallback characters are drawn at y without the set's vertical offset, and x
					// advances by smallFont's width for that character.
					UiHelper.drawTextShadow(g, "" + ch, x, y);
					x += UiHelper.smallFont.charWidth(ch);
				}
			} else {
				if (ch >= 'A' && ch <= 'Z') {
					ch -= 'A';
					g.drawImage(altGlyphs[ch], x, y + altOffsetY, 36);
					x += altAdvance;
				} else if (ch >= 'a' && ch <= 'z') {
					ch -= 'a';
					g.drawImage(altGlyphs[ch], x, y + altOffsetY, 36);
					x += altAdvance;
				} else {
					UiHelper.drawTextShadow(g, "" + ch, x, y);
					x += UiHelper.smallFont.charWidth(ch);
				}
			}
		}
	}

	public static int getOffsetY(final byte index) {
		return (index == 1 ? altOffsetY : normalOffsetY);
	}
}
