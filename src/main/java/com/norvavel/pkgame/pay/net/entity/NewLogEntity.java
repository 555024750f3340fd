/*
 * Sends a log report as an asynchronous GET to newlog.jsp through PayRequester, passing the given
 * Handler and the code 104; the query comes from a PayQueryRequest built from the time argument.
 */
package com.norvavel.pkgame.pay.net.entity;

import android.os.Handler;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.net.PayRequester;
import com.norvavel.pkgame.pay.vo.PayQueryRequest;

/**
 * 上报日志实体
 */
public class NewLogEntity {
	private final String page = "newlog.jsp";
	private PayQueryRequest params;
	public StringBuffer logBuffer = new StringBuffer("");

	public void sendLog(Handler handler, String time) {
		PayRequester requester = new PayRequester();
		// Each sendLog call replaces params first, so anything set earlier through setParams is
		// never sent.
		this.setParams(new PayQueryRequest(time));
		requester.getAsync(TomPay.getInstance().getPayServer() + "/pay/" + page + params.getQuery(), "", handler,
				104);
	}

	public void setParams(PayQueryRequest params) {
		this.params = params;
	}

	public PayQueryRequest getParams() {
		return params;
	}

}
