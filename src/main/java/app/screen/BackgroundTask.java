package app.screen;

/**
 * Runs on the "Background" thread started by the level-clear screen, and hands the next-level
 * unlock to the UI thread.
 */
final class BackgroundTask implements Runnable {
    final LevelClearScreen owner;

    BackgroundTask(LevelClearScreen screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        LevelClearScreen.postUnlockTask(this.owner);
    }
}
