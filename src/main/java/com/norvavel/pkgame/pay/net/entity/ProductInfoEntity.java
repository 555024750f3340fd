/*
 * Sends an asynchronous GET to productinfo.jsp under "/pay/" with the code 101. The URL ends with
 * params.getRequestUrl(), appended directly after the page name, and the same URL is logged first.
 */
package com.norvavel.pkgame.pay.net.entity;

import android.os.Handler;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.net.PayRequester;
import com.norvavel.pkgame.pay.utlis.DebugLog;
import com.norvavel.pkgame.pay.vo.StageQueryRequest;

/**
 * 游戏资费目录实体
 */
public class ProductInfoEntity {
	private final String page = "productinfo.jsp";
	/**
	 * Defaults to a new StageQueryRequest, so sendProductInfo works before setParams is ever
	 * called.
	 */
	private StageQueryRequest params = new StageQueryRequest();

	public void setParams(StageQueryRequest params) {
		this.params = params;
	}

	public StageQueryRequest getParams() {
		return params;
	}

	public void sendProductInfo(Handler handler) {
		PayRequester requester = new PayRequester();
		DebugLog.logDebug("getali:" + TomPay.getInstance().getPayServer() + "/pay/" + page + params.getRequestUrl());
		requester.getAsync(TomPay.getInstance().getPayServer() + "/pay/" + page + params.getRequestUrl(), "", handler,
				101);
	}
}
