/*
 * Posts a BalanceRequest to op.jsp under "/cogame/payment/" through PayRequester.postAsync with
 * the code 100. The body is the text of params.getParams(), which is also written to DebugLog
 * before sending.
 */
package com.norvavel.pkgame.pay.net.entity;

import android.os.Handler;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.net.PayRequester;
import com.norvavel.pkgame.pay.utlis.DebugLog;
import com.norvavel.pkgame.pay.vo.BalanceRequest;

/**
 * 发送PaymentOp信息
 */
public class PaymentOpEntity {
	private final String page = "op.jsp";
	/**
	 * Starts as a new BalanceRequest, so sendOp can run before any setParams call.
	 */
	private BalanceRequest params = new BalanceRequest();

	public void setParams(BalanceRequest params) {
		this.params = params;
	}

	public BalanceRequest getParams() {
		return params;
	}

	public void sendOp(Handler handler) {
		PayRequester requester = new PayRequester();
		DebugLog.logDebug("getali:" + TomPay.getInstance().getPayServer() + "/cogame/payment/" + page + "------data:"
				+ params.getParams());
		requester.postAsync(TomPay.getInstance().getPayServer() + "/cogame/payment/" + page, params.getParams().toString(), handler,
				100);
	}

}
