package app.sprite;

import android.pay.font.UiHelper;
import com.engine.font.ImageFont;
import lcd.ui.Graphics;
import lcd.ui.Image;

/**
 * Loads image fonts and draws numbers. A position p is {0, x, y, w, h}: text is centred across
 * the box and drawn from its top.
 */
public final class Collision {
    public static Image loadImage(String name) {
        return UiHelper.loadImage(name);
    }

    /** A strip of the ten digits 0-9; "rank" (the score table's names) also holds ' ', '-' and a-z. */
    public static ImageFont loadFont(String name) {
        return new ImageFont(loadImage(name), name.equals("rank") ? " -0123456789abcdefghijklmnopqrstuvwxyz" : "0123456789");
    }

    public static void drawDigits(Graphics g, ImageFont font, String s, int[] p, int cellW) {
        int x = p[1] + (p[3] - s.length() * cellW) / 2;
        for (int i = 0; i < s.length(); i++) {
            font.drawString(g, s.substring(i, i + 1), x + i * cellW, p[2]);
        }
    }

    /** Draws s centred in p, in the colour of the font's strip. */
    public static void drawText(Graphics g, ImageFont font, String s, int[] p, int color) {
        font.drawString(g, s, p[1] + (p[3] - font.stringWidth(s)) / 2, p[2]);
    }

    /** Draws the digits of s from a strip of ten cells of cellW pixels. */
    public static void drawNumber(Graphics g, Image strip, String s, int[] p, int cellW) {
        int x = p[1] + (p[3] - s.length() * cellW) / 2;
        for (int i = 0; i < s.length(); i++) {
            int d = s.charAt(i) - '0';
            if (d >= 0 && d <= 9) {
                g.drawRegion(strip, d * cellW, 0, cellW, p[4], x + i * cellW, p[2]);
            }
        }
    }

    /** Whether (px, py) lies in l, t, r, b, edges included. */
    public static boolean overlaps(int px, int py, int l, int t, int r, int b) {
        return px >= l && px <= r && py >= t && py <= b;
    }

    public static boolean inRect(int px, int py, int l, int t, int r, int b) {
        return overlaps(px, py, l, t, r, b);
    }
}
