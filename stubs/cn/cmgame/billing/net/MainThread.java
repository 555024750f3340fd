/*
 * Stand-in for China Mobile's billing SDK network detector (cn.cmgame.billing.net.MainThread), which
 * can't be had here. Only the members the pay module calls; there is no network to detect, so detect
 * does nothing.
 */
package cn.cmgame.billing.net;

import android.content.Context;

public class MainThread {
    private static MainThread instance;

    public static synchronized MainThread getInstance(Context context) {
        if (instance == null) {
            instance = new MainThread();
        }
        return instance;
    }

    public void detect(String type, String cpId, String gameId, String channelId) {
    }
}
