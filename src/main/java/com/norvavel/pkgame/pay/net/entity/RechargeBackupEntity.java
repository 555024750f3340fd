/*
 * Sends an asynchronous GET to payRecharge.jsp under "/pay/" with the code 103. The query is
 * params.getQueryString(), appended directly after the page name and logged first.
 */
package com.norvavel.pkgame.pay.net.entity;

import android.os.Handler;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.net.PayRequester;
import com.norvavel.pkgame.pay.utlis.DebugLog;
import com.norvavel.pkgame.pay.vo.Type18RechargeRequest;

/**
 * 账户充值实体
 */
public class RechargeBackupEntity {
	private final String page = "payRecharge.jsp";
	/**
	 * Starts as a new Type18RechargeRequest, so sendRecharge works before setParams.
	 */
	private Type18RechargeRequest params = new Type18RechargeRequest();

	public void setParams(Type18RechargeRequest params) {
		this.params = params;
	}

	public Type18RechargeRequest getParams() {
		return params;
	}

	public void sendRecharge(Handler handler) {
		PayRequester requester = new PayRequester();
		DebugLog.logDebug("getali:" + TomPay.getInstance().getPayServer() + "/pay/" + page + params.getQueryString());
		requester.getAsync(TomPay.getInstance().getPayServer() + "/pay/" + page + params.getQueryString(), "", handler,
				103);
	}
}
