package lcd.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/**
 * Draws on an android Canvas with the J2ME anchor rules: HCENTER 1, VCENTER 2, LEFT 4, RIGHT 8,
 * TOP 16, BOTTOM 32, BASELINE 64. setClip replaces the clip instead of narrowing it; each draw
 * applies it inside its own save and restore, so the canvas is left as it was given.
 */
public final class Graphics {
    public static final int HCENTER = 1, VCENTER = 2, RIGHT = 8, BOTTOM = 32, BASELINE = 64;

    private final Canvas canvas;
    private final Paint paint = new Paint();
    private Font font = Font.getFont(0);
    private final Rect clip = new Rect(0, 0, 360, 600);

    public Graphics(Canvas canvas) {
        this.canvas = canvas;
    }

    public void setClip(int x, int y, int w, int h) {
        clip.set(x, y, x + w, y + h);
    }

    public void setColor(int rgb) {
        paint.setColor(0xFF000000 | rgb);
    }

    public void setFont(Font f) {
        font = f;
    }

    private void begin() {
        canvas.save();
        canvas.clipRect(clip);
    }

    public void fillRect(int x, int y, int w, int h) {
        begin();
        canvas.drawRect(x, y, x + w, y + h, paint);
        canvas.restore();
    }

    public void fillRect(int x, int y, int w, int h, int color) {
        setColor(color);
        fillRect(x, y, w, h);
    }

    public void drawImage(Image img, int x, int y, int anchor) {
        if (img == null) {
            return;
        }
        begin();
        canvas.drawBitmap(img.bitmap, alignX(x, img.getWidth(), anchor), alignY(y, img.getHeight(), anchor), null);
        canvas.restore();
    }

    /** Draws the region (sx,sy,w,h) of img with its top-left corner at (x,y). */
    public void drawRegion(Image img, int sx, int sy, int w, int h, int x, int y) {
        begin();
        canvas.drawBitmap(img.bitmap, new Rect(sx, sy, sx + w, sy + h), new Rect(x, y, x + w, y + h), null);
        canvas.restore();
    }

    /** scan is the row length of argb; zero pixels stay transparent. */
    @SuppressWarnings("deprecation")
    public void drawRGB(int[] argb, int scan, int x, int y, int w, int h) {
        begin();
        canvas.drawBitmap(argb, 0, scan, x, y, w, h, true, null);
        canvas.restore();
    }

    public void drawString(String s, int x, int y, int anchor) {
        Paint p = font.paint;
        p.setColor(paint.getColor());
        int dy = (anchor & BASELINE) != 0 ? 0
                : (anchor & BOTTOM) != 0 ? -font.getHeight() + font.getBaseline()
                : (anchor & VCENTER) != 0 ? font.getBaseline() - font.getHeight() / 2
                : font.getBaseline();
        begin();
        canvas.drawText(s, alignX(x, font.stringWidth(s), anchor), y + dy, p);
        canvas.restore();
    }

    private static int alignX(int x, int w, int anchor) {
        return (anchor & HCENTER) != 0 ? x - w / 2 : (anchor & RIGHT) != 0 ? x - w : x;
    }

    private static int alignY(int y, int h, int anchor) {
        return (anchor & VCENTER) != 0 ? y - h / 2 : (anchor & BOTTOM) != 0 ? y - h : y;
    }
}
