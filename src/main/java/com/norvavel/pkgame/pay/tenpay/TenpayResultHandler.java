/*
 * Turns the service-helper pay callback, a JSON string delivered with what REQUEST_CODE, into a
 * balance update and screen. Status "66200003" only shows a short toast.
 */
package com.norvavel.pkgame.pay.tenpay;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.utlis.Global;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.json.JSONException;
import org.json.JSONObject;

class TenpayResultHandler extends Handler {
	final TenpayPayment owner;

	TenpayResultHandler(TenpayPayment payment) {
		owner = payment;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		default:
			break;
		case TenpayPayment.REQUEST_CODE:
			String str = (String) msg.obj;
			JSONObject object = null;
			String statusCode = null;
			try {
				object = new JSONObject(str);
				statusCode = object.getString("statusCode");
				str = object.getString("result");
			} catch (JSONException e1) {
				owner.openFailActivity();
				str = null;
			}

			// An unparsable reply has already opened the failure screen in the catch, so stopping
			// here keeps it from opening twice.
			if (statusCode == null) {
				break;
			}

			if (statusCode.equals("0")) {
				try {
					str = URLDecoder.decode(str, "UTF-8");
				} catch (UnsupportedEncodingException e) {
					owner.openFailActivity();
				}
				// Takes the text after the 11-character "pay_result=" up to the next "&". For
				// "a=1&pay_result=0&b=2" this yields "0", the only value that updates the balance
				// and opens the success screen.
				int i = str.indexOf("pay_result=");

				String result = str.substring(i + 11, str.length());

				if (result.substring(0, result.indexOf("&")).equals("0")) {
					TomPay.getInstance().updateBalance(Global.PAY_RESULT_TYPE_18);
					owner.openResultActivity();

				} else {
					owner.openFailActivity();

				}
			} else if (statusCode.equals("66200003")) {
				Toast.makeText(owner.activity, "支付未完成",
						Toast.LENGTH_SHORT).show();
			} else {
				owner.openFailActivity();

			}
		}
	}
}
