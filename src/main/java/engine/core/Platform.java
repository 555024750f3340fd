package engine.core;

import android.content.Context;

/** The Android context the game's asset and storage loaders use; the launcher activity sets it. */
public final class Platform {
    public static Context context;

    /** Keeps the application context only, so a finished activity is not held. */
    public static void init() {
        if (context != null) {
            context = context.getApplicationContext();
        }
    }
}
