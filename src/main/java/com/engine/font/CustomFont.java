package com.engine.font;

import android.pay.font.FontRenderer;
import lcd.ui.Graphics;

/** The bitmap font of font.bin (FontRenderer) measured as a fixed-width font with anchors. */
public final class CustomFont {
    private final FontRenderer renderer = new FontRenderer();

    public CustomFont() {
        FontRenderer.loadFont();
    }

    public int getHeight() {
        return FontRenderer.getFontSize();
    }

    /** The full width of one character. */
    public int charWidth() {
        return FontRenderer.getFontSize();
    }

    public int stringWidth(String s) {
        return FontRenderer.measureWidth(s);
    }

    public void setColor(int rgb) {
        renderer.setColor(rgb);
    }

    public void drawString(Graphics g, String s, int x, int y, int anchor) {
        int w = stringWidth(s);
        x -= (anchor & Graphics.HCENTER) != 0 ? w / 2 : (anchor & Graphics.RIGHT) != 0 ? w : 0;
        renderer.drawString(g, s, x, y);
    }
}
