package com.engine.font;

import lcd.ui.Graphics;
import lcd.ui.Image;

/**
 * A fixed-width font cut from one strip image: the glyph of chars.charAt(i) is the i-th cell.
 * Characters the strip lacks leave their cell empty.
 */
public final class ImageFont {
    private final Image strip;
    private final String chars;
    private final int cellWidth;

    public ImageFont(Image strip, String chars) {
        this.strip = strip;
        this.chars = chars;
        this.cellWidth = strip.getWidth() / chars.length();
    }

    /** The glyphs keep the strip's own colours. */
    public static void setColor(int rgb) {
    }

    public int getHeight() {
        return strip.getHeight();
    }

    public int charWidth() {
        return cellWidth;
    }

    public int stringWidth(String s) {
        return s.length() * cellWidth;
    }

    /** Draws s with its top-left corner at (x, y). */
    public void drawString(Graphics g, String s, int x, int y) {
        for (int i = 0; i < s.length(); i++, x += cellWidth) {
            int cell = chars.indexOf(s.charAt(i));
            if (cell >= 0) {
                g.drawRegion(strip, cell * cellWidth, 0, cellWidth, strip.getHeight(), x, y);
            }
        }
    }
}
