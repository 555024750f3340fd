/*
 * Holds the query string for a stage info request, built in the constructor from the version,
 * operator type, all pay ids, uid and game values held by the TomPay singleton.
 */
package com.norvavel.pkgame.pay.vo;

import com.norvavel.pkgame.pay.TomPay;

import org.json.JSONObject;

public class StageInfoRequest {

	private String queryString;
	/**
	 * Stays null until setRequestJson is called, because the constructor does not fill it.
	 */
	private JSONObject requestJson;

	public StageInfoRequest() {
		queryString = "?versionId=" + TomPay.getInstance().getVersion() + "&type="
				+ TomPay.getInstance().getOperatorType() + "&stageId=" + TomPay.getInstance().getAllPayIds()
				+ "&uid=" + TomPay.getInstance().getUid() + "&cpid="
				+ TomPay.getInstance().getCpId() + "&gameId="
				+ TomPay.getInstance().getGameId() + "&qid="
				+ TomPay.getInstance().getChannelId();
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public void setRequestJson(JSONObject requestJson) {
		this.requestJson = requestJson;
	}

	public String getQueryString() {
		return queryString;
	}

	public JSONObject getRequestJson() {
		return requestJson;
	}

}
