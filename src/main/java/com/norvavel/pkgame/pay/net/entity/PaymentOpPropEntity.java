/*
 * Posts a RegisterRequest built from a verification code and a phone number to op.jsp under
 * "/cogame/payment/", asynchronously with the code 109. The text of the request's getRequestJson()
 * result is logged and then used as the POST body.
 */
package com.norvavel.pkgame.pay.net.entity;

import android.os.Handler;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.net.PayRequester;
import com.norvavel.pkgame.pay.utlis.DebugLog;
import com.norvavel.pkgame.pay.vo.RegisterRequest;

public class PaymentOpPropEntity {
	private final String page = "op.jsp";
	private RegisterRequest params;

	public PaymentOpPropEntity(String verifyCode, String phoneNumber) {
		params = new RegisterRequest(verifyCode, phoneNumber);
	}

	public void setParams(RegisterRequest params) {
		this.params = params;
	}

	public RegisterRequest getParams() {
		return params;
	}

	public void sendOpProp(Handler handler) {
		PayRequester requester = new PayRequester();
		DebugLog.logDebug("getali:" + TomPay.getInstance().getPayServer() + "/cogame/payment/" + page + "------data:"
				+ params.getRequestJson());
		// The same payment op.jsp path is used by the other op entities; they differ only in body
		// source and code.
		requester.postAsync(TomPay.getInstance().getPayServer() + "/cogame/payment/" + page, params.getRequestJson().toString(),
				handler, 109);

	}
}
