/*
 * Stand-in for the Alipay client's pay call (used by the pay module as
 * com.norvavel.pkgame.pay.alipay.AlipayLauncher), which can't be had here. pay answers on the given
 * handler with "resultStatus={C};memo={..};result={<order>}": 4000 (payment failed) by default,
 * and 9000 (paid) only when a test has set the static hook "paid".
 */
package com.norvavel.pkgame.pay.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

public class AlipayLauncher {

    /** Test hook: when true, payments succeed. Off by default (unpaid). */
    public static boolean paid = false;

    public void pay(String order, Handler handler, int what, Activity activity) {
        String status = paid ? "9000" : "4000";
        handler.sendMessage(Message.obtain(handler, what,
                "resultStatus={" + status + "};memo={};result={" + order + "}"));
    }
}
