/*
 * Posts a CmdRecordRequest built from a command string and a product id to op.jsp under
 * "/cogame/v04/", with the code 111. BillingListener builds one of these after a successful
 * billing.
 */
package com.norvavel.pkgame.pay.net.entity;

import android.os.Handler;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.net.PayRequester;
import com.norvavel.pkgame.pay.utlis.DebugLog;
import com.norvavel.pkgame.pay.vo.CmdRecordRequest;

/**
 * 发送Payment op v04的信息
 */
public class PaymentOpV04Entity {
	private final String page = "op.jsp";
	/**
	 * There is no setter, so the command and product id are fixed at construction.
	 */
	private CmdRecordRequest params;

	public PaymentOpV04Entity(String cmd, String productId) {
		params = new CmdRecordRequest(cmd, productId);
	}

	public void sendOpV04(Handler handler) {
		PayRequester requester = new PayRequester();
		DebugLog.logDebug("getali:" + TomPay.getInstance().getPayServer() + "/cogame/v04/" + page + "------data:"
				+ params.getXmlBody());
		requester.postAsync(TomPay.getInstance().getPayServer() + "/cogame/v04/" + page, params.getXmlBody().toString(),
				handler, 111);
	}
}
