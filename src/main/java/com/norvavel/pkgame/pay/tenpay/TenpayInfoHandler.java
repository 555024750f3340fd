/*
 * Handles the reply to the pay-info request that TenpayPayment.startPay sends. It parses the JSON
 * reply and either passes the token to the Tenpay service helper to pay or shows a retry toast.
 * The helper later reports the outcome to the owner's resultHandler under
 * TenpayPayment.REQUEST_CODE.
 */
package com.norvavel.pkgame.pay.tenpay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.tenpay.android.service.TenpayServiceHelper;
import com.norvavel.pkgame.pay.utlis.DebugLog;
import com.norvavel.pkgame.pay.utlis.Global;

import java.io.File;

import org.json.JSONObject;

class TenpayInfoHandler extends Handler {
	final TenpayPayment owner;

	TenpayInfoHandler(TenpayPayment payment) {
		owner = payment;
	}

	@Override
	public void handleMessage(Message msg) {
		// Runs before the switch for every message, so the progress dialog closes on success,
		// failure and unknown codes alike.
		owner.progressDialog.dismiss();
		switch (msg.what) {
		default:
			break;
		case 103:
			String str = (String) msg.obj;
			DebugLog.logDebug("getali:" + str);

			if (str.equals("fail")) {
				Toast.makeText(owner.activity, "获取信息失败，请重试",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				try {

					JSONObject object = new JSONObject(str);
					// The return code is stored on the shared pay info before it is checked, so it
					// is recorded even when it is not "00000".
					owner.payInfo.getParams().setReturnCode(
							object.getString("returnCode"));

					if (object.getString("returnCode").equals("00000")) {

						String alipayStr = object.getString("alipaystr");

						TenpayServiceHelper helper = new TenpayServiceHelper(
								owner.activity);
						helper.setLogEnabled(true);

						File tompay = new File("/sdcard/tompay");
						if (!tompay.exists()) {
							tompay.mkdirs();
						}

						// If the service is missing, installation starts and this message ends.
						// Nothing here retries, so the user must start the payment again.
						if (!helper
								.isTenpayServiceInstalled(9)) {
							helper.installTenpayService(
									new InstallCancelListener(this),
									"/sdcard/tompay");
							return;
						} else {
							owner.payInfo.getParams()
									.getParams().put("token_id",
											alipayStr);
							owner.payInfo
									.getParams()
									.getParams()
									.put("bargainor_id",
											Global.TENPAY_BARGAINOR_ID);
							helper.pay(owner.payInfo.getParams()
									.getParams(),
									owner.resultHandler,
									TenpayPayment.REQUEST_CODE);
						}
					} else {
						Toast.makeText(owner.activity, "获取信息失败，请重试",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(owner.activity, "获取信息失败，请重试",
							Toast.LENGTH_LONG).show();
				}
			}
		}

		super.handleMessage(msg);
	}
}
