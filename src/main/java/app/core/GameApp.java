package app.core;

/**
 * Holds the running engine; set by the activity at start.
 */
public final class GameApp {
    public static GameEngine engine;
}
