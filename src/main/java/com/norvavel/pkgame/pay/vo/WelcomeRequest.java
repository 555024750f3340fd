/*
 * Builds the XML body of a welcome request from fixed action and command names plus device and
 * game values read from the TomPay singleton. The reply is stored separately through
 * setWelcomeResult.
 */
package com.norvavel.pkgame.pay.vo;

import com.norvavel.pkgame.pay.TomPay;

public class WelcomeRequest {
	private final String actionName = "getwelcomev06";
	private final String commandName = "getwelcomev06";
	private final String from = "";

	private String xmlBody;
	/**
	 * Null until setWelcomeResult is called, because the constructor never sets it.
	 */
	private String welcomeResult;

	public WelcomeRequest() {
		// The values are concatenated as they are, with no XML escaping, and the from element
		// stays empty.
		xmlBody = "<xml><a>" + actionName + "</a><cmd>" + commandName + "</cmd>"
				+ "<cpid>" + TomPay.getInstance().getCpId() + "</cpid>"
				+ "<gid>" + TomPay.getInstance().getGameId() + "</gid>"
				+ "<qid>" + TomPay.getInstance().getChannelId() + "</qid>"
				+ "<mobtype>" + TomPay.getInstance().getDeviceModel() + "</mobtype>"
				+ "<uid>" + TomPay.getInstance().getUid() + "</uid>"
				+ "<imei>" + TomPay.getInstance().getImei() + "</imei>"
				+ "<imsi>" + TomPay.getInstance().getImsi() + "</imsi>"
				+ "<sdkvsn>" + TomPay.getInstance().getVersion() + "</sdkvsn>"
				+ "<from>" + from + "</from></xml>";
	}

	public void setXmlBody(String xmlBody) {
		this.xmlBody = xmlBody;
	}

	public void setWelcomeResult(String welcomeResult) {
		this.welcomeResult = welcomeResult;
	}

	public String getWelcomeResult() {
		return welcomeResult;
	}

	public String getXmlBody() {
		return xmlBody;
	}
}
