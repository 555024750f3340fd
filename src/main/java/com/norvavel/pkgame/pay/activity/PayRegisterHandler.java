/*
 * Handles the reply to a registration request. It closes the activity's progress dialog, then
 * reads the reply string for message 109. A status "st" of 0 saves the account and password to the
 * "tompay_t" preferences, re-runs TomPay initialization and closes the activity. Any other status
 * shows the server message and also closes the activity.
 */
package com.norvavel.pkgame.pay.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.utlis.DebugLog;

import org.json.JSONException;
import org.json.JSONObject;

class PayRegisterHandler extends Handler {
	final PayRegisterActivity activity;

	PayRegisterHandler(PayRegisterActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		// The dialog is dismissed before the switch, so it closes for every message code, not only
		// 109.
		activity.progressDialog.dismiss();
		switch (msg.what) {
		case 109:
			String strResult = (String) msg.obj;
			DebugLog.logDebug(strResult);

			// A literal "fail" reply only shows a toast and leaves the activity open, while a bad
			// status or unparsable JSON closes it.
			if (strResult.equals("fail")) {
				Toast.makeText(activity, "登录失败，请重试...", Toast.LENGTH_LONG)
						.show();
				return;
			} else {
				try {
					JSONObject jsonAll = new JSONObject(strResult);

					// The status is stored on the request before it is branched on, so it is
					// recorded in both outcomes. A missing "st" key throws JSONException, which
					// the catch below handles.
					activity.registerRequest.getParams().setStatus(jsonAll.getInt("st"));
					if (jsonAll.getInt("st") == 0) {
						activity.getSharedPreferences("tompay_t",
								Context.MODE_PRIVATE).edit()
								.putString("user_name", activity.account)
								.commit();
						activity.getSharedPreferences("tompay_t",
								Context.MODE_PRIVATE).edit()
								.putString("user_password", activity.password)
								.commit();
						TomPay.getInstance().Init(
								TomPay.getInstance().getContext());
						activity.finish();
					} else {
						activity.registerRequest.getParams().setMessage(
								jsonAll.getString("message"));
						Toast.makeText(activity,
								jsonAll.getString("message"), Toast.LENGTH_LONG)
								.show();
						activity.finish();
					}
				} catch (JSONException e) {
					Toast.makeText(activity, "登录失败，请重试...",
							Toast.LENGTH_LONG).show();
					activity.finish();
				}
			}
			break;
		}
		super.handleMessage(msg);
	}
}
