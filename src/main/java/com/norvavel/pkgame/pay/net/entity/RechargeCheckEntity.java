/*
 * Sends an asynchronous GET to rechargecheck.jsp under "/pay/" with the code 107. The query is
 * built by a RechargeIdRequest from one recharge id and appended directly after the page name.
 */
package com.norvavel.pkgame.pay.net.entity;

import android.os.Handler;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.net.PayRequester;
import com.norvavel.pkgame.pay.utlis.DebugLog;
import com.norvavel.pkgame.pay.vo.RechargeIdRequest;

/**
 * 充值校验
 */
public class RechargeCheckEntity {
	private final String page = "rechargecheck.jsp";
	private RechargeIdRequest params;

	public RechargeCheckEntity(String rechargeId) {
		// Built from the id at construction; setParams can swap in another request before
		// sendCheck.
		params = new RechargeIdRequest(rechargeId);
	}

	public void setParams(RechargeIdRequest params) {
		this.params = params;
	}

	public RechargeIdRequest getParams() {
		return params;
	}

	public void sendCheck(Handler handler) {
		PayRequester requester = new PayRequester();
		DebugLog.logDebug("getali:" + TomPay.getInstance().getPayServer() + "/pay/" + page + params.getRequestUrl());
		requester.getAsync(TomPay.getInstance().getPayServer() + "/pay/" + page + params.getRequestUrl(), "", handler,
				107);
	}

}
