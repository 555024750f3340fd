/*
 * Turns a dialog cancel into a back-key press on the held activity, passing a null event, so
 * cancelling acts like pressing back.
 */
package com.norvavel.pkgame.pay.alipay;

import android.app.Activity;
import android.content.DialogInterface;
import android.view.KeyEvent;

class ActivityCancelListener implements DialogInterface.OnCancelListener {
    Activity activity;

    ActivityCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        this.activity.onKeyDown(KeyEvent.KEYCODE_BACK, null);
    }
}
