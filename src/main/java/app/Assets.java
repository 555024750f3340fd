package app;

import android.pay.font.UiHelper;
import app.core.Settings;
import lcd.ui.Font;
import lcd.ui.Image;

/** Shared loading resources of the game. */
public final class Assets {
    public static Font font = Settings.defaultFont;
    /** The loading screen's animation steps. */
    public static final byte[] loadingFrames = new byte[8];

    public static Image loadImage(String name) {
        return UiHelper.loadImage(name);
    }

    /** r is {x, y, w, h}; edges count as inside. */
    public static boolean inRect(short[] r, int x, int y) {
        return UiHelper.isPointInRect(x, y, r);
    }
}
