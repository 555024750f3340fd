/*
 * Holds shared UI state and drawing helpers. These cover a fixed screen size, the bitmap font
 * renderer, system fonts with derived metrics and a colour palette. They also cover shadowed and
 * outlined text, anchored multi-line text, rectangle hit-testing, word wrapping and opening
 * assets. initialize must run before fontRenderer is used, and it leaves fontRenderer null if the
 * font fails to load. The text helpers change the Graphics font and colour and do not restore
 * them.
 */
package android.pay.font;

import lcd.ui.Font;
import lcd.ui.Graphics;
import lcd.ui.Image;
import engine.core.Platform;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Vector;

public final class UiHelper {
	public static int screenWidth;
	public static int screenHeight;
	public static int centerX;
	public static int centerY;

	public static FontRenderer fontRenderer;

	/**
	 * 数字及符号图片：[0]-[9]数字，[10]'='，[11]'*'
	 */
	public static Image[] symbolGlyphs;
	public static int symbolAdvance;

	public static final Font smallFont = Font.getFont(8);
	public static final Font defaultFont = Font.getFont(0), largeFont = Font
			.getFont(16);
	/**
	 * Last pixel row of each font, which is height - 1; drawTextLines uses the large font's value
	 * as its line spacing.
	 */
	public static final int smallFontLastIndex = smallFont.getHeight() - 1;
	public static final int smallCharWidth = smallFont
			.stringWidth("\u5bbd");
	public static final int defaultFontLastIndex = defaultFont.getHeight() - 1;
	public static final int defaultCharWidth = defaultFont.stringWidth("\u5bbd");
	public static final int largeFontLastIndex = largeFont.getHeight() - 1;
	public static final int largeCharWidth = largeFont.stringWidth("\u5bbd");

	/**
	 * RGB values with no alpha byte, indexed 0 to 15.
	 */
	public static final int[] palette = new int[] {
			0xF5F7D0,// 米白
			0x000000,// 黑
			0x0000FF,// 蓝
			0xFF00FF,// 紫
			0x808080,// 灰
			0x008000,// 深绿
			0x00FF00,// 绿
			0x800000,// 深红
			0x000080,// 深蓝
			0x808000,// 土黄
			0x800080,// 深紫
			0xFF0000,// 红
			0xC0C0C0,// 银
			0x008080,// 绿蓝
			0xFFFFFF,// 白
			0xFFFF00// 黄
	};

	public static Vector pendingList = new Vector(1);

	public static final Image loadImage(final String name) {
		Image image = null;
		try {
			image = Image.load(name + ".png");
		} catch (final Exception e1) {
			e1.printStackTrace();
		}
		return image;
	}

	public static void initialize() {
		screenWidth = 360;
		screenHeight = 600;
		// The centre is half the fixed size, which gives 180 by 300.
		centerX = screenWidth >> 1;
		centerY = screenHeight >> 1;
		fontRenderer = new FontRenderer();
		// A failed load leaves fontRenderer null, so callers must check it before drawing.
		if (!fontRenderer.loadFont())
			UiHelper.fontRenderer = null;
	}

	public static final void fillRect(final Graphics g, final int x,
			final int y, final int w, final int h, final int color) {
		g.fillRect(x, y, w, h, color);
	}

	private static final int smallFontBaseline = smallFont.getBaseline();

	public static final int smallTextOffset = smallFontBaseline - (smallFontLastIndex >> 1);

	public static void drawTextShadow(final Graphics g, final String text,
			final int x, final int y) {
		g.setFont(smallFont);
		g.setColor(0x444444);
		// Four dark grey copies, each offset by one pixel, form a one-pixel halo around the yellow
		// text drawn last on top.
		g.drawString(text, x + 1, y, 20);
		g.drawString(text, x - 1, y, 20);
		g.drawString(text, x, y + 1, 20);
		g.drawString(text, x, y - 1, 20);
		g.setColor(0xFFE45F);
		g.drawString(text, x, y, 20);
	}

	public static void drawOutlinedText(final Graphics g, final String text,
			final int x, final int y, final int anchor, final int normal,
			final int outline) {
		g.setFont(largeFont);
		// A negative outline colour skips the halo; zero means black and still draws it.
		if (outline >= 0) {
			g.setColor(outline);
			g.drawString(text, x + 1, y, anchor);
			g.drawString(text, x - 1, y, anchor);
			g.drawString(text, x, y + 1, anchor);
			g.drawString(text, x, y - 1, anchor);
		}
		g.setColor(normal);
		g.drawString(text, x, y, anchor);
	}

	public static void drawTextLines(final Graphics g, final String[] text,
			final Rect bounds, final int normal, final int anchor) {
		int x, y;
		final int fontHeight = largeFontLastIndex;
		int gravity = 20;
		// 按锚点计算首行位置以及每行的对齐方式
		switch (anchor) {
		case 0:
		case 20:
			x = bounds.x;
			y = bounds.y;
			gravity = anchor;
			break;
		case 3:
			// Centres the block vertically: the top is the middle of bounds minus half the height
			// of the lines. For example, with 3 lines, fontHeight 20, bounds.y 0 and height 100, y
			// is 50 - (20 + 10) = 20, so the lines sit at 20, 40 and 60.
			y = bounds.y + (bounds.height >> 1)
					- (text.length % 2 == 0 ? text.length / 2 * fontHeight :
							text.length / 2 * fontHeight + fontHeight / 2);
			x = bounds.x + (bounds.width >> 1);
			gravity = 17;
			break;
		case 6:
			y = bounds.y + (bounds.height >> 1)
					- (text.length % 2 == 0 ? text.length / 2 * fontHeight :
							text.length / 2 * fontHeight + fontHeight / 2);
			x = bounds.x;
			break;
		case 10:
			y = bounds.y + (bounds.height >> 1)
					- (text.length % 2 == 0 ? text.length / 2 * fontHeight :
							text.length / 2 * fontHeight + fontHeight / 2);
			x = bounds.x + bounds.width;
			gravity = 24;
			break;
		case 17:
			x = bounds.x + (bounds.width >> 1);
			y = bounds.y;
			gravity = anchor;
			break;
		case 24:
			x = bounds.x + bounds.width;
			y = bounds.y;
			gravity = anchor;
			break;
		case 33:
			// Bottom anchors stack the lines so the last one ends at the bottom edge. For example,
			// 2 lines of height 20 in a box ending at 100 start at 60.
			y = bounds.y + bounds.height - text.length * fontHeight;
			x = bounds.x + (bounds.width >> 1);
			gravity = 17;
			break;
		case 36:
			y = bounds.y + bounds.height - text.length * fontHeight;
			x = bounds.x;
			break;
		case 40:
			y = bounds.y + bounds.height - text.length * fontHeight;
			x = bounds.x + bounds.width;
			gravity = 24;
			break;
		// An unknown anchor draws from the origin and passes the anchor on unchanged.
		default:
			x = y = 0;
			gravity = anchor;
			break;
		}
		for (int i = 0; i < text.length; ++i) {
			// An outline of 0 gives every line a black halo.
			drawOutlinedText(g, text[i], x, y + i * fontHeight, gravity, normal,
					0);
		}
	}

	public static final boolean isPointInRect(final int x, final int y,
			final short[] rect) {
		final short x1 = rect[0];
		final short y1 = rect[1];
		final int x2 = rect[0] + rect[2];
		final int y2 = rect[1] + rect[3];
		// Handles a negative width or height by testing between the two edges in either order,
		// with the edges included. For example, {10, 10, -5, 4} accepts x from 5 to 10 and y from
		// 10 to 14.
		return (x1 > x2 ? (x <= x1 && x >= x2) : (x >= x1 && x <= x2))
				&& (y1 > y2 ? (y <= y1 && y >= y2) : (y >= y1 && y <= y2));
	}

	/**
	 * 文本自动换行
	 * 
	 * @param text
	 *            文本内容，'|'表示强制换行
	 * @param font
	 *            用于测量宽度的字体
	 * @param widthLimit
	 *            每行最大宽度
	 * @return 分行后的文本，没有内容时返回null
	 */
	public static String[] wrapText(final String text, final Font font,
			final int widthLimit) {
		final Vector lines = new Vector(10, 5);
		final StringBuffer line = new StringBuffer();
		int i = 0;
		final int length = text.length();
		char ch;
		for (; i < length; ++i) {
			ch = text.charAt(i);
			// A '|' closes the current line even when it is empty, so "a||b" yields an empty line
			// between "a" and "b"; the '|' itself is dropped.
			if (ch == '|') {
				lines.addElement(line.toString());
				line.delete(0, line.length());
				continue;
			}
			// The line is flushed before adding the character that would push it past widthLimit,
			// so that character starts the next line.
			if (font.stringWidth(line.toString()) + font.charWidth(ch) > widthLimit) {
				lines.addElement(line.toString());
				line.delete(0, line.length());
			}
			line.append(ch);
		}
		// Only a non-empty remainder is kept, so a trailing '|' adds no empty last line. For
		// example, "ab|c" gives {"ab", "c"}.
		if (i == length && line.length() > 0)
			lines.addElement(line.toString());
		final int count = lines.size();
		if (count > 0) {
			final String[] strList = new String[count];
			for (int j = 0; j < count; ++j) {
				strList[j] = (String) lines.elementAt(j);
			}
			return strList;
		}
		// Empty text produces no lines, so the method returns null.
		return null;
	}

	/**
	 * 打开一个资源文件
	 * 
	 * @param name
	 *            文件资源名
	 * @return {@link DataInputStream}类型的对象
	 * @throws IOException
	 */
	public static DataInputStream openAssetStream(final String name) throws IOException {
		// The caller owns the returned stream and must close it.
		return new DataInputStream(Platform.context.getAssets().open(name));
	}
}
