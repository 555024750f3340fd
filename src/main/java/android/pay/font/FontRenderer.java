/*
 * Renders strings from a bitmap font asset into an ARGB pixel buffer and draws that buffer through
 * Graphics. loadFont reads a code table, which must be in ascending order, and 1-bit glyph rows
 * into static arrays. drawString measures the text, allocates a buffer sized to it, finds each
 * character's glyph by binary search, sets pixels according to the style, and draws the whole
 * buffer in one call. Font data, the buffer and the last measured width are static, so all
 * instances share them, and drawString needs a successful loadFont first.
 */
package android.pay.font;

import lcd.ui.Graphics;

import java.io.DataInputStream;
import java.io.IOException;

public final class FontRenderer {
	/**
	 * Character codes in the same order as their glyphs in bitmap; findCharIndex binary-searches
	 * this array, so the file must list the codes in ascending order.
	 */
	private static short[] codes;
	/**
	 * Glyph pixels packed 1 bit each, with the most significant bit leftmost. Each glyph takes
	 * fontSize rows of rowBytes bytes.
	 */
	private static byte[] bitmap;
	/**
	 * 使用的字体点阵大小
	 */
	public static byte fontSize;
	private int padding;
	/**
	 * [0]一般风格<br>
	 * [1]描边风格<br>
	 * [2]焰火风格<br>
	 * [3]背景填充风格
	 */
	private byte style;
	/**
	 * 用于位图点阵数据的行字节数
	 */
	public static byte rowBytes;

	/**
	 * Output buffer, replaced on every drawString; a zero entry is a cell that no glyph or outline
	 * pixel has set. Once it is non-null, loadFont no longer reloads the font.
	 */
	private static int[] pixels;

	/**
	 * 该颜色是包含透明度的？<br>
	 * 在请求图形缓冲对象时将以此参数来决定是设置24位色彩模式还是32位色彩模式
	 */
	private static boolean opaque;

	/**
	 * 主要成色
	 */
	private int fillColor;
	/**
	 * 辅助成色
	 */
	private int outlineColor;

	/**
	 * 彩色风格的焰火颜色
	 */
	private static final int[] gradientColors = { 0xFFBBFF00, 0xFFAAFF11, 0xFF99FF22, 0xFF88FF33, 0xFF77FF44,
			0xFF66FF55, 0xFF55FF66, 0xFF44FF77, 0xFF33FF88, 0xFF22FF99, 0xFF11FFAA, 0xFF00FFBB };

	/**
	 * These colours have no alpha byte; allocBuffer adds one when a draw starts.
	 */
	public FontRenderer() {
		padding = 0;
		style = STYLE_FILL;
		fillColor = 0xFF0000;
		outlineColor = 0xFFFFFF;
	}

	/**
	 * 测量文字宽度
	 */
	public static int measureWidth(final String text) {
		return measureText(text);
	}

	/**
	 * 测量文字中指定位置字符的宽度
	 * 
	 * @param text
	 *            文字内容
	 * @param pos
	 *            该字符位序
	 */
	public static int measureCharAt(final String text, final int pos) {
		return measureText(text.substring(pos, pos + 1));
	}

	/**
	 * 一般风格<br>
	 * 单色，没有外框，纯文字
	 */
	public static final byte STYLE_FILL = 0;

	/**
	 * 描边风格<br>
	 * 文字前景色和描边色
	 */
	public static final byte STYLE_OUTLINE = 1;

	/**
	 * 焰火风格
	 */
	public static final byte STYLE_CRESTED = 2;

	/**
	 * 文字使用前景色，其余点阵以辅助色填充
	 */
	public static final byte STYLE_NORMAL = 3;

	/**
	 * 根据字符码，返回该字符在点阵矩阵中的索引
	 */
	private static final int findCharIndex(final short code) {
		// Returns the position of code in codes. If code is absent, it returns the last midpoint
		// probed, and it returns -1 only when codes is empty.
		int max = codes.length - 1;
		int min = 0;
		int index = -1;
		int tmp;
		while (min <= max) {
			index = min + max >> 1;
			tmp = codes[index];
			if (tmp == code)
				break;
			else if (tmp > code)
				max = index - 1;
			else if (tmp < code)
				min = index + 1;
		}
		return index;
	}

	/**
	 * Allocates a fresh zeroed buffer of len pixels. It also writes the alpha-adjusted colours
	 * back into the instance, so getColor afterwards returns the adjusted value.
	 */
	private final void allocBuffer(final int len, final int fill, final int outline) {
		pixels = null;
		pixels = new int[len];
		fillColor = toOpaqueColor(fill);
		outlineColor = toOpaqueColor(outline);
	}

	private final static void drawPixels(final Graphics g, final int[] rgbData, final int offset, final int x,
			final int y, final int w, final int h) {
		g.drawRGB(rgbData, offset, x, y, w, h);
	}

	public final static int getFontSize() {
		return fontSize;
	}

	/**
	 * 装载字体文件<br>
	 * 如果像素缓冲已经分配，那么不会执行任何动作并返回false
	 */
	public final static boolean loadFont() {
		if (pixels == null) {
			return loadFontFile();
		} else
			return false;
	}

	private static boolean loadFontFile() {
		DataInputStream stream = null;
		try {
			stream = UiHelper.openAssetStream("font.bin");
			fontSize = stream.readByte();
			// Bytes per glyph row, which is ceil(fontSize / 8). For example, fontSize 12 gives (11
			// >> 3) + 1 = 2, and fontSize 8 gives 1.
			rowBytes = (byte) ((fontSize - 1 >> 3) + 1);
			final short count = stream.readShort();
			codes = new short[count];
			for (int i = 0; i < count; ++i)
				codes[i] = stream.readShort();
			// If the file holds fewer bytes than count glyphs need, readFully throws; the catch
			// below reports this and the method returns false.
			bitmap = new byte[fontSize * rowBytes * count];
			stream.readFully(bitmap);
			return true;
		} catch (Exception e) {
			System.out.println("字库初始化失败！");
		} finally {
			if (stream != null) {
				try {
					stream.close();
					stream = null;
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return false;
	}

	public final int getColor() {
		return fillColor;
	}

	public final void setColor(final int color) {
		this.fillColor = color;
	}

	/**
	 * These are static, so getTextWidth reports the width from the most recent drawString of any
	 * instance.
	 */
	private static int textLength;
	private static int textWidth;

	/**
	 * 绘制文本
	 */
	public final void drawString(final Graphics graphics, final String text, int x, int y) {
		final int fill = this.fillColor;
		final int outline = this.outlineColor;
		final byte style = this.style;

		if ((textLength = text.length()) == 0)
			return;
		final int padding = 0;
		textWidth = measureText(text);
		int textHeight;
		int index;
		int startPos;
		int offset;
		int tmp;
		byte advance;
		char c;

		x += padding;
		textHeight = fontSize;
		y += 0;

		switch (style) {
		case STYLE_FILL:
			// This style ignores the outline colour: only glyph pixels are set, and every other
			// cell stays zero.
			allocBuffer(textWidth * textHeight, fill, 0xFFFFFFFF);
			startPos = 0;
			for (int i = 0; i < textLength; ++i) {
				c = text.charAt(i);
				index = findCharIndex((short) c);
				// Characters below 127 take half the font width and all others take the full
				// width, the same rule measureText uses, so the glyphs fill exactly textWidth
				// columns.
				advance = c < 127 ? (byte) (fontSize >> 1) : fontSize;
				for (int row = fontSize - 1; row >= 0; --row) {
					for (int col = advance - 1; col >= 0; --col) {
						// Finds the byte that holds pixel (row, col) of glyph index, and the mask
						// picks bit col & 7 counting from the left. For example, with rowBytes 2
						// and col 10 this is byte 1 of the row with mask 0x20.
						offset = fontSize * rowBytes * index + rowBytes * row + (col >> 3);
						if ((bitmap[offset] & (128 >> (col & 7))) != 0)
							pixels[textWidth * row + col + startPos] = this.fillColor;
					}
				}
				startPos += advance;
			}
			drawPixels(graphics, pixels, textWidth, x, y, textWidth, textHeight);
			break;
		case STYLE_OUTLINE:
			// One extra row above and one below the glyphs hold the outline, so the vertical
			// neighbour writes further down stay inside the buffer.
			allocBuffer(textWidth * (textHeight + 2), fill, outline);
			// 从第二行开始绘制，上下各留一行给描边
			startPos = textWidth;
			for (int i = 0; i < textLength; ++i) {
				c = text.charAt(i);
				index = findCharIndex((short) c);
				advance = c < 127 ? (byte) (fontSize >> 1) : fontSize;
				for (int row = fontSize - 1; row >= 0; --row) {
					for (int col = advance - 1; col >= 0; --col) {
						offset = fontSize * rowBytes * index + rowBytes * row + (col >> 3);
						if ((bitmap[offset] & (128 >> (col & 7))) != 0) {
							tmp = textWidth * row + col + startPos;
							pixels[tmp] = this.fillColor;
							// The horizontal outline stays inside the glyph's own cell, so it
							// never lands in a neighbouring glyph or wraps to the previous row.
							// Fill pixels carry alpha and so are never zero, which means the zero
							// test only outlines empty cells. Because the fill write is
							// unconditional, it replaces any outline laid there earlier.
							if (col > 0 && pixels[tmp - 1] == 0)
								pixels[tmp - 1] = this.outlineColor;
							if (col < advance - 1 && pixels[tmp + 1] == 0)
								pixels[tmp + 1] = this.outlineColor;
							if (pixels[tmp - textWidth] == 0)
								pixels[tmp - textWidth] = this.outlineColor;
							if (pixels[tmp + textWidth] == 0)
								pixels[tmp + textWidth] = this.outlineColor;
						}
					}
				}
				startPos += advance;
			}
			drawPixels(graphics, pixels, textWidth, x, y, textWidth, textHeight + 2);
			break;
		case STYLE_CRESTED:
			// Each set pixel takes gradientColors[row], one colour per glyph row counted from the
			// top. The white passed here only sets the instance colours, so getColor returns white
			// afterwards.
			allocBuffer(textWidth * textHeight, 0xFFFFFFFF, 0xFFFFFFFF);
			startPos = 0;
			for (int i = 0; i < textLength; ++i) {
				c = text.charAt(i);
				index = findCharIndex((short) c);
				advance = c < 127 ? (byte) (fontSize >> 1) : fontSize;
				for (int row = fontSize - 1; row >= 0; --row) {
					for (int col = advance - 1; col >= 0; --col) {
						offset = fontSize * rowBytes * index + rowBytes * row + (col >> 3);
						if ((bitmap[offset] & (128 >> (col & 7))) != 0)
							pixels[textWidth * row + col + startPos] = gradientColors[row];
					}
				}
				startPos += advance;
			}
			drawPixels(graphics, pixels, textWidth, x, y, textWidth, textHeight);
			break;
		case STYLE_NORMAL:
			allocBuffer(textWidth * textHeight, fill, outline);
			startPos = 0;
			for (int i = 0; i < textLength; ++i) {
				c = text.charAt(i);
				index = findCharIndex((short) c);
				advance = c < 127 ? (byte) (fontSize >> 1) : fontSize;
				for (int row = fontSize - 1; row >= 0; --row) {
					for (int col = advance - 1; col >= 0; --col) {
						offset = fontSize * rowBytes * index + rowBytes * row + (col >> 3);
						// Unlike the other styles, this one writes every cell in the glyph's box,
						// so the background becomes outlineColor instead of zero.
						if ((bitmap[offset] & (128 >> (col & 7))) != 0)
							pixels[textWidth * row + col + startPos] = this.fillColor;
						else
							pixels[textWidth * row + col + startPos] = this.outlineColor;
					}
				}
				startPos += advance;
			}
			drawPixels(graphics, pixels, textWidth, x, y, textWidth, textHeight);
			break;
		}
	}

	/**
	 * 计算给定文本在当前文字属性中绘制时应占用的宽度（像素数）
	 */
	private static short measureText(final String text) {
		// Sums the width of each character. For example, with fontSize 16, one character below 127
		// plus one at or above 127 measures 8 + 16 = 24.
		short width = 0;
		for (int i = text.length() - 1; i >= 0; --i) {
			if (text.charAt(i) < 127)
				width += fontSize >> 1;
			else
				width += fontSize;
		}
		return width;
	}

	/**
	 * 取得当前字符集的点阵的颜色
	 */
	private final static int toOpaqueColor(final int color) {
		// When opaque is false, the alpha byte is forced to 0xFF, so 0x123456 becomes 0xFF123456.
		// When opaque is true, the colour passes through unchanged.
		return opaque ? color : 0xFF000000 | color & 0x00FFFFFF;
	}

	public static int getTextWidth() {
		return textWidth;
	}
}
