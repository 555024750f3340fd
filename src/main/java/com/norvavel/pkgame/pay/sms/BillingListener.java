/*
 * Receives the GameInterface.doBilling result for one product code and forwards it to the owning
 * SmsSender. Failure opens the failure screen. Success opens the success flow and then reports the
 * charge to the v04 op endpoint with a PaymentOpV04Entity, using TomPay's resultHandler.
 */
package com.norvavel.pkgame.pay.sms;

import android.content.Context;
import android.widget.Toast;

import cn.cmgame.billing.api.GameInterface.BillingCallback;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.net.entity.PaymentOpV04Entity;

class BillingListener implements BillingCallback {
	final SmsSender outer;
	private final String productCode;
	private final Context context;

	BillingListener(SmsSender smsSender, String productCode,
			Context context) {
		outer = smsSender;
		this.productCode = productCode;
		this.context = context;
	}

	@Override
	public void onBillingFail(String resultCode) {
		outer.onPayFail();
	}

	@Override
	public void onBillingSuccess(String resultCode) {
		// The result screen is started before the report is sent, so the report runs whatever that
		// screen does.
		outer.onPaySuccess();
		// The literal "00" is appended as text: product code P with a pay amount of 5 gives
		// "cm,P,2,500".
		String cmd = "cm," + productCode + ",2,"
				+ TomPay.getInstance().getPayAmount() + "00";
		PaymentOpV04Entity entity = new PaymentOpV04Entity(cmd, "c48");
		entity.sendOpV04(TomPay.getInstance().resultHandler);
	}

	@Override
	public void onUserOperCancel(String resultCode) {
		// Cancelling only shows a toast; neither onPayFail nor the report runs.
		Toast.makeText(context, "支付未完成", Toast.LENGTH_LONG).show();
	}
}
