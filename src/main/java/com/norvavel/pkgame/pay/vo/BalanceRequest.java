/*
 * Builds the JSON parameters for a balance lookup from values held by the shared singleton, with
 * "checkbalance" as both action and command. The page, total-page and balance fields hold values
 * that callers supply through the setters.
 */
package com.norvavel.pkgame.pay.vo;

import com.norvavel.pkgame.pay.TomPay;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceRequest {
	
	private final String actionName = "checkbalance"; // a查寻余额的方法
	private final String commandName = "checkbalance"; // 查余额的命令字
	private final String typeCode = "1"; // 查寻类型
	private final String fromSource = ""; // 其它
	private JSONObject params; //请求的JSON
	/**
	 * Pages start at 1; totalPages and balance stay 0 until a caller sets them.
	 */
	private int pageNo = 1; // 当前页索引
	private int totalPages = 0; // 当前总页数
	private int balance = 0; // 元宝余额
	
	public BalanceRequest(){
		// The parameters are captured at construction, so later changes to the singleton's user or
		// device values are not seen unless setParams replaces the object.
		params = new JSONObject();
		// If any put throws, the rest are skipped and params keeps only the keys added before it.
		try {
			params.put("a", actionName);
			params.put("cmd", commandName);
			params.put("cpid", TomPay.getInstance().getCpId());
			params.put("gid", TomPay.getInstance().getGameId());
			params.put("qid", TomPay.getInstance().getChannelId());
			params.put("mobtype", TomPay.getInstance().getDeviceModel());
			params.put("uid", TomPay.getInstance().getUserId());
			params.put("ssoid",TomPay.getInstance().getUserName());
			params.put("pwd", TomPay.getInstance().getUserPassword());
			params.put("imei", TomPay.getInstance().getImei());
			params.put("imsi", TomPay.getInstance().getImsi());
			params.put("sdkvsn", TomPay.getInstance().getVersion());
			params.put("pt", typeCode);
			params.put("from", fromSource);
		} catch (JSONException e) {
		}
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
	
	public int getTotalPages() {
		return totalPages;
	}
	
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}
	
	public void setTotalPages(int totalPages) {
		this.totalPages = totalPages;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

}
