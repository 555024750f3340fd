/*
 * Posts a LoginRequest built from a phone number and IMSI to op.jsp under "/cogame/payment/",
 * asynchronously with the code 108. The request object is logged first, and then the text of its
 * getParams() result becomes the POST body.
 */
package com.norvavel.pkgame.pay.net.entity;

import android.os.Handler;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.net.PayRequester;
import com.norvavel.pkgame.pay.utlis.DebugLog;
import com.norvavel.pkgame.pay.vo.LoginRequest;

public class PaymentOpDataEntity {
	private final String page = "op.jsp";
	private LoginRequest params;

	public PaymentOpDataEntity(String phoneNumber, String imsi) {
		params = new LoginRequest(phoneNumber, imsi);
	}

	public void setParams(LoginRequest params) {
		this.params = params;
	}

	public LoginRequest getParams() {
		return params;
	}

	public void sendOpData(Handler handler) {
		PayRequester requester = new PayRequester();
		DebugLog.logDebug("getali:" + TomPay.getInstance().getPayServer() + "/cogame/payment/" + page + "------data:"
				+ params.getParams());
		// The log line concatenates getParams() directly, but this line calls toString() on it, so
		// a null result throws NullPointerException here and not in the log.
		requester.postAsync(TomPay.getInstance().getPayServer() + "/cogame/payment/" + page, params.getParams().toString(), handler,
				108);
	}
}
