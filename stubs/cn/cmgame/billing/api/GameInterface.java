/*
 * Stand-in for China Mobile's game billing SDK (cn.cmgame.billing.api.GameInterface), which can't be
 * had here. Only the members the pay module calls. It bills nothing: every doBilling answers
 * onBillingFail, unless a test has set the static hook "paid", in which case a configured billing
 * index ("0" means none) answers onBillingSuccess. The answer comes on the main looper, as the SDK's
 * own UI would give it.
 */
package cn.cmgame.billing.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class GameInterface {

    /** Test hook: when true, the next billings succeed. Off by default (unpaid). */
    public static boolean paid = false;

    public interface BillingCallback {
        void onBillingSuccess(String resultCode);

        void onBillingFail(String resultCode);

        void onUserOperCancel(String resultCode);
    }

    public static void initializeApp(Activity activity) {
    }

    public static void doBilling(Context context, boolean useSms, boolean repeated,
                                 final String billingIndex, final BillingCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                if (paid && !"0".equals(billingIndex)) {
                    callback.onBillingSuccess(billingIndex);
                } else {
                    callback.onBillingFail(billingIndex);
                }
            }
        });
    }
}
