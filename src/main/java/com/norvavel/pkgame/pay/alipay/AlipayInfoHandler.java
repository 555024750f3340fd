/*
 * Receives the payment-info reply that AlipayPayer.startPay requests, after first dismissing the
 * payer's progress dialog. For message 102 it parses the JSON and stores the return code. On
 * "00000" it also stores the Alipay order string and checks that Alipay is installed. It then
 * passes that string to AlipayLauncher with the payer's result handler and the value 1. A "fail"
 * reply, another return code or a parse error only shows a toast.
 */
package com.norvavel.pkgame.pay.alipay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvavel.pkgame.pay.utlis.DebugLog;

import org.json.JSONObject;

class AlipayInfoHandler extends Handler {
	final AlipayPayer payer;

	AlipayInfoHandler(AlipayPayer payer) {
		this.payer = payer;
	}

	@Override
	public void handleMessage(Message msg) {
		payer.progressDialog.dismiss();
		switch (msg.what) {
		case 102:
			String strRet = (String) msg.obj;
			DebugLog.logDebug("getali:" + strRet);
			if (strRet.equals("fail")) {
				Toast.makeText(payer.activity, "获取信息失败，请重试",
						Toast.LENGTH_LONG).show();
				return;
			} else {
				try {
					JSONObject resultJson = new JSONObject(strRet);

					payer.orderRequest.getParams().setReturnCode(
							resultJson.getString("returnCode"));
					if (resultJson.getString("returnCode").equals("00000")) {
						payer.orderRequest.getParams().setAlipayStr(
								resultJson.getString("alipaystr"));

						AlipayInstallChecker askInstall = new AlipayInstallChecker(
								payer.activity);
						// When the check fails the method returns at once, so super.handleMessage
						// is not called on this path.
						if (askInstall.checkInstalled()) {

							AlipayLauncher pay = new AlipayLauncher();
							pay.pay(payer.orderRequest.getParams().getAlipayStr(),
									payer.payHandler,
									1,
									payer.activity);

						} else {
							return;
						}
					} else {
						Toast.makeText(payer.activity, "获取信息失败，请重试",
								Toast.LENGTH_LONG).show();
					}
				} catch (Exception e) {
					Toast.makeText(payer.activity, "获取信息失败，请重试",
							Toast.LENGTH_LONG).show();

				}
			}
			break;
		}
		super.handleMessage(msg);
	}
}
