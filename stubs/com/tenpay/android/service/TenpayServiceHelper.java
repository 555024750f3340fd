/*
 * Stand-in for Tenpay's Android client helper (com.tenpay.android.service.TenpayServiceHelper), which
 * can't be had here. Only the members the pay module calls. The client counts as installed; pay
 * answers on the given handler with {"statusCode":"0","result":"<url-encoded pay_result=N&token_id=..&>"}
 * where pay_result is 1 (not paid) unless a test has set the static hook "paid".
 */
package com.tenpay.android.service;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

import java.net.URLEncoder;
import java.util.Map;

import org.json.JSONObject;

public class TenpayServiceHelper {

    /** Test hook: when true, payments succeed. Off by default (unpaid). */
    public static boolean paid = false;

    public TenpayServiceHelper(Activity activity) {
    }

    public void setLogEnabled(boolean enabled) {
    }

    public boolean isTenpayServiceInstalled(int version) {
        return true;
    }

    public void installTenpayService(DialogInterface.OnCancelListener listener, String dir) {
        listener.onCancel(null);
    }

    public void pay(Map params, Handler handler, int what) {
        String result;
        try {
            JSONObject json = new JSONObject();
            json.put("statusCode", "0");
            json.put("result", URLEncoder.encode("pay_result=" + (paid ? "0" : "1")
                    + "&token_id=" + params.get("token_id") + "&bargainor_id=" + params.get("bargainor_id") + "&", "UTF-8"));
            result = json.toString();
        } catch (Exception e) {
            result = "";
        }
        handler.sendMessage(Message.obtain(handler, what, result));
    }
}
