/*
 * Posts a WelcomeRequest built with no arguments to op.jsp under "/cogame/v06/" through
 * PayRequester.postAsync with the code 110. The body is the text of its getXmlBody() result, also
 * written to DebugLog.
 */
package com.norvavel.pkgame.pay.net.entity;

import android.os.Handler;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.net.PayRequester;
import com.norvavel.pkgame.pay.utlis.DebugLog;
import com.norvavel.pkgame.pay.vo.WelcomeRequest;

/**
 * 发送Payment op v06的信息
 */
public class PaymentOpV06Entity {
	private final String page = "op.jsp";
	private WelcomeRequest params;

	public PaymentOpV06Entity() {
		params = new WelcomeRequest();
	}

	public void sendOpV06(Handler handler) {
		PayRequester requester = new PayRequester();
		DebugLog.logDebug("getali:" + TomPay.getInstance().getPayServer() + "/cogame/v06/" + page + "------data:"
				+ params.getXmlBody());
		requester.postAsync(TomPay.getInstance().getPayServer() + "/cogame/v06/" + page, params.getXmlBody().toString(),
				handler, 110);
	}
}
