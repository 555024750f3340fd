/*
 * Sends an asynchronous GET to payRecharge.jsp under "/pay/" through PayRequester with the code
 * 102. The URL ends with params.getRequestUrl(), which is logged before the request starts.
 */
package com.norvavel.pkgame.pay.net.entity;

import android.os.Handler;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.net.PayRequester;
import com.norvavel.pkgame.pay.utlis.DebugLog;
import com.norvavel.pkgame.pay.vo.RechargeOrderRequest;

/**
 * 账户充值实体
 */
public class RechargeEntity {
	private final String page = "payRecharge.jsp";
	/**
	 * Defaults to a new RechargeOrderRequest, so sendRecharge can run without setParams.
	 */
	private RechargeOrderRequest params = new RechargeOrderRequest();

	public void sendRecharge(Handler handler) {
		PayRequester requester = new PayRequester();
		DebugLog.logDebug("getali:" + TomPay.getInstance().getPayServer() + "/pay/" + page + params.getRequestUrl());
		requester.getAsync(TomPay.getInstance().getPayServer() + "/pay/" + page + params.getRequestUrl(), "", handler,
				102);
	}

	public void setParams(RechargeOrderRequest params) {
		this.params = params;
	}

	public RechargeOrderRequest getParams() {
		return params;
	}

}
