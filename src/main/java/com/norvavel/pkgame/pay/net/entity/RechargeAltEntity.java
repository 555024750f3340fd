/*
 * Sends an asynchronous GET to payRecharge.jsp under "/pay/" through PayRequester with the code
 * 105. The query is params.getQueryString(), appended directly after the page name and logged
 * before sending.
 */
package com.norvavel.pkgame.pay.net.entity;

import android.os.Handler;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.net.PayRequester;
import com.norvavel.pkgame.pay.utlis.DebugLog;
import com.norvavel.pkgame.pay.vo.Type47RechargeRequest;

/**
 * 充值实体
 */
public class RechargeAltEntity {
	private final String page = "payRecharge.jsp";
	/**
	 * Starts as a new Type47RechargeRequest, so sendRecharge can run without setParams.
	 */
	private Type47RechargeRequest params = new Type47RechargeRequest();

	public void setParams(Type47RechargeRequest params) {
		this.params = params;
	}

	public Type47RechargeRequest getParams() {
		return params;
	}

	public void sendRecharge(Handler handler) {
		PayRequester requester = new PayRequester();
		DebugLog.logDebug("getali:" + TomPay.getInstance().getPayServer() + "/pay/" + page + params.getQueryString());
		requester.getAsync(TomPay.getInstance().getPayServer() + "/pay/" + page + params.getQueryString(), "", handler,
				105);
	}
}
