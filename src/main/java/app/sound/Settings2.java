package app.sound;

/**
 * Device feedback settings.
 */
public final class Settings2 {
    private static Settings2 instance;
    public boolean vibrationOn = true;

    public static Settings2 getInstance() {
        if (instance == null) {
            instance = new Settings2();
        }
        return instance;
    }
}
