/*
 * Prepares the JSON body of a register call by combining the given sso id and password with device
 * and game values from the TomPay singleton. The JSON is filled once in the constructor and then
 * read through getRequestJson.
 */
package com.norvavel.pkgame.pay.vo;

import com.norvavel.pkgame.pay.TomPay;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterRequest {
	private final String actionName = "register";
	private final String commandName = "register";
	private final String protocolVersion = "1";
	private final String from = "";

	private String password = "";
	/**
	 * loginType and extraParam are stored, but they are never written into requestJson.
	 */
	private int loginType = 1;
	private String ssoId = "";
	private String extraParam = "";

	/**
	 * Built in the constructor. setSsoId and the other setters do not update it, so a change made
	 * after construction reaches the request only through setRequestJson.
	 */
	private JSONObject requestJson;
	private int status;
	private String message = "";

	public RegisterRequest(String ssoIdParam, String passwordParam) {
		ssoId = ssoIdParam;
		password = passwordParam;

		requestJson = new JSONObject();
		// If a put throws, the remaining puts are skipped and the object keeps only the keys added
		// before the failure.
		try {
			requestJson.put("a", actionName);
			requestJson.put("cmd", commandName);
			requestJson.put("cpid", TomPay.getInstance().getCpId());
			requestJson.put("gid", TomPay.getInstance().getGameId());
			requestJson.put("qid", TomPay.getInstance().getChannelId());
			requestJson.put("mobtype", TomPay.getInstance().getDeviceModel());
			requestJson.put("uid", TomPay.getInstance().getUserId());
			requestJson.put("ssoid", ssoId);
			requestJson.put("pwd", password);
			requestJson.put("imei", TomPay.getInstance().getImei());
			requestJson.put("imsi", TomPay.getInstance().getImsi());
			requestJson.put("sdkvsn", TomPay.getInstance().getVersion());
			requestJson.put("pt", protocolVersion);
			requestJson.put("from", from);
		} catch (JSONException e) {
		}
	}

	public void setSsoId(String ssoId) {
		this.ssoId = ssoId;
	}

	public void setExtraParam(String extraParam) {
		this.extraParam = extraParam;
	}

	public void setRequestJson(JSONObject requestJson) {
		this.requestJson = requestJson;
	}

	public JSONObject getRequestJson() {
		return requestJson;
	}

	public int getLoginType() {
		return loginType;
	}

	public String getSsoId() {
		return ssoId;
	}

	public String getExtraParam() {
		return extraParam;
	}

	public void setLoginType(int loginType) {
		this.loginType = loginType;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
