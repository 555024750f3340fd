/*
 * Keeps one shared settings object whose vibration flag starts enabled.
 */
package app.sound;

/**
 * Device feedback settings.
 */
public final class FeedbackSettings {
    private static FeedbackSettings instance;
    public boolean vibrationOn = true;

    public static FeedbackSettings getInstance() {
        // Created on the first call, so later calls return that same object.
        if (instance == null) {
            instance = new FeedbackSettings();
        }
        return instance;
    }
}
