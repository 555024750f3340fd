package app.core;

import lcd.ui.Font;

/** Text defaults of the game's widgets. */
public final class Settings {
    public static Font defaultFont = Font.getFont(0);
    /** From a line's vertical centre down to its baseline in the default font. */
    public static int baselineOffset = defaultFont.getBaseline() - defaultFont.getHeight() / 2;
}
