/*
 * Maps the J2ME size constants to anti-aliased default-typeface paints: 8 gives 14 px, 16 gives 22
 * px, and any other value 18 px. Each of the three Fonts is created on first request and then
 * shared.
 */
package lcd.ui;

import android.graphics.Paint;
import android.graphics.Typeface;

/** A system font in one of the J2ME sizes: SMALL 8, MEDIUM 0, LARGE 16. */
public final class Font {
    private static final Font[] fonts = new Font[3];

    final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int height;
    private final int baseline;

    private Font(int textSize) {
        paint.setTypeface(Typeface.DEFAULT);
        paint.setTextSize(textSize);
        Paint.FontMetricsInt m = paint.getFontMetricsInt();
        // ascent is negative, so with ascent -13 and descent 4 the height is 17 and the baseline
        // sits 13 below the line's top.
        height = m.descent - m.ascent;
        baseline = -m.ascent;
    }

    public static synchronized Font getFont(int size) {
        // Any size other than 8 or 16, MEDIUM's 0 among them, falls to the middle slot.
        int i = size == 8 ? 0 : size == 16 ? 2 : 1;
        if (fonts[i] == null) {
            fonts[i] = new Font(new int[] {14, 18, 22}[i]);
        }
        return fonts[i];
    }

    public int getHeight() {
        return height;
    }

    /** Distance from the top of a line to its baseline. */
    public int getBaseline() {
        return baseline;
    }

    public int stringWidth(String s) {
        // Rounded up, so the measured width never falls short of the drawn text.
        return (int) Math.ceil(paint.measureText(s));
    }

    public int charWidth(char c) {
        return stringWidth(String.valueOf(c));
    }
}
