/*
 * Runs LoadingScreen.loadNextStep on its own thread until loadStep reaches 100; an exception from
 * a step ends the loop there.
 */
package app.screen;

final class LoadingThread extends Thread {
    final LoadingScreen owner;

    LoadingThread(LoadingScreen screen) {
        super();
        this.owner = screen;
    }

    @Override
    public final void run() {
        try {
            while (LoadingScreen.loadStep < 100) {
                LoadingScreen.loadNextStep();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
