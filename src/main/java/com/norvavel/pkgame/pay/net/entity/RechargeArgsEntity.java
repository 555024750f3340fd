/*
 * Sends an asynchronous GET to payRecharge.jsp under "/pay/" with the code 106. The query comes
 * from a CardRechargeRequest built from a pay type, a url string and a card amount, and is
 * appended directly after the page name.
 */
package com.norvavel.pkgame.pay.net.entity;

import android.os.Handler;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.net.PayRequester;
import com.norvavel.pkgame.pay.utlis.DebugLog;
import com.norvavel.pkgame.pay.vo.CardRechargeRequest;

/**
 * 账户充值实体
 */
public class RechargeArgsEntity {
	private final String page = "payRecharge.jsp";
	private CardRechargeRequest params;

	public RechargeArgsEntity(int result_pay_type, String url, String cardMount) {
		// The constructor is the only place that builds params; setParams can later replace it.
		params = new CardRechargeRequest(result_pay_type, url, cardMount);
	}

	public void setParams(CardRechargeRequest params) {
		this.params = params;
	}

	public CardRechargeRequest getParams() {
		return params;
	}

	public void sendRecharge(Handler handler) {
		PayRequester requester = new PayRequester();
		DebugLog.logDebug("getali:" + TomPay.getInstance().getPayServer() + "/pay/" + page + params.getQueryString());
		requester.getAsync(TomPay.getInstance().getPayServer() + "/pay/" + page + params.getQueryString(), "", handler,
				106);
	}

}
