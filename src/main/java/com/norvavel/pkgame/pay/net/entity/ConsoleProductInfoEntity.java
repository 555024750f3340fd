/*
 * Sends an asynchronous GET through PayRequester.getAsync, passing the caller's Handler and the
 * code 112. The URL is the pay server, then "/pay/", then the page name, then
 * params.getQueryString(), with no separator added here.
 */
package com.norvavel.pkgame.pay.net.entity;

import android.os.Handler;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.net.PayRequester;
import com.norvavel.pkgame.pay.utlis.DebugLog;
import com.norvavel.pkgame.pay.vo.StageInfoRequest;

/**
 * 游戏资费目录实体
 */
public class ConsoleProductInfoEntity {
	private final String page = "consoleproductinfo.jsp";
	/**
	 * Starts as a new StageInfoRequest, so sendConsoleProductInfo can run without a prior
	 * setParams call.
	 */
	private StageInfoRequest params = new StageInfoRequest();

	public void setParams(StageInfoRequest params) {
		this.params = params;
	}

	public StageInfoRequest getParams() {
		return params;
	}

	public void sendConsoleProductInfo(Handler handler) {
		PayRequester requester = new PayRequester();
		DebugLog.logDebug("getali:" + TomPay.getInstance().getPayServer() + "/pay/" + page + params.getQueryString());
		requester.getAsync(TomPay.getInstance().getPayServer() + "/pay/" + page + params.getQueryString(), "", handler,
				112);
	}
}
