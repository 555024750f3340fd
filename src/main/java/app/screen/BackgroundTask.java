package app.screen;

/**
 * Runs on the "Background" thread started by the level-clear screen, and hands the next-level
 * unlock to the UI thread.
 */
final class BackgroundTask implements Runnable {
    final PlayScreen2 owner;

    BackgroundTask(PlayScreen2 screen) {
        this.owner = screen;
    }

    @Override
    public final void run() {
        PlayScreen2.postUnlockTask(this.owner);
    }
}
