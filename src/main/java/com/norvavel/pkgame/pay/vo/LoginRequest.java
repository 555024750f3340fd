/*
 * Builds the JSON parameters for a login call, with "login" as both action and command. The SSO
 * user name and password come from the constructor; every other field comes from the shared
 * singleton. The status, user name and message fields have only setters here.
 */
package com.norvavel.pkgame.pay.vo;

import com.norvavel.pkgame.pay.TomPay;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequest {
	
	private final String actionName = "login"; // a登录的方法
	private final String commandName = "login"; // 登录的命令字
	private final String typeCode = "1"; // pt参数
	private final String fromSource = ""; // 其它
	private String password = ""; // 密码
	private String ssoId = ""; // SSO平台的用户名
	/**
	 * extra is never placed in params; it only passes through its getter and setter.
	 */
	private String extra = ""; // 其它
	private JSONObject params; //请求的JSON
	private int pageNo = 1; // 当前页索引
	private int status; // 返回的st
	private String userName = ""; // 登录成功的用户名
	private String message = ""; // 返回的提示
	
	/**
	 * ssoId and password are copied into params at construction, so a later setSsoId changes only
	 * the field, not the JSON that getParams returns.
	 */
	public LoginRequest(String ssoId,String password){
		this.ssoId = ssoId; // 初始化用户名
		this.password = password; // 初始化密码
		params = new JSONObject();
		// A put that throws stops the sequence, leaving params with only the keys added before it.
		try {
			params.put("a", actionName);
			params.put("cmd", commandName);
			params.put("cpid", TomPay.getInstance().getCpId());
			params.put("gid", TomPay.getInstance().getGameId());
			params.put("qid", TomPay.getInstance().getChannelId());
			params.put("mobtype", TomPay.getInstance().getDeviceModel());
			params.put("uid", TomPay.getInstance().getUserId());
			params.put("ssoid", this.ssoId);
			params.put("pwd", this.password);
			params.put("imei", TomPay.getInstance().getImei());
			params.put("imsi", TomPay.getInstance().getImsi());
			params.put("sdkvsn", TomPay.getInstance().getVersion());
			params.put("pt", typeCode);
			params.put("from", fromSource);
		} catch (JSONException e) {
		}
	}
	public void setSsoId(String ssoId) {
		this.ssoId = ssoId;
	}
	public void setExtra(String extra) {
		this.extra = extra;
	}
	public void setParams(JSONObject params) {
		this.params = params;
	}
	public JSONObject getParams() {
		return params;
	}
	public int getPageNo() {
		return pageNo;
	}
	public String getSsoId() {
		return ssoId;
	}
	public String getExtra() {
		return extra;
	}
	
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setMessage(String message) {
		this.message = message;
	}

}
