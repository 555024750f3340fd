/*
 * Builds the signed query string for recharge type 18, which carries no card number or password.
 * The constructor creates a fresh order id, URL-encodes the callback URL and user name, hashes a
 * parameter string ending in the MD5 key into payKey, and writes the query. Setters called
 * afterwards change only the stored fields.
 */
package com.norvavel.pkgame.pay.vo;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.utlis.Md5Hasher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.UUID;

public class Type18RechargeRequest {

	private String channelCode;
	private String queryString;
	private String extraInfo;
	private String callbackInfo;
	/**
	 * Starts as an empty HashMap, and the constructor puts nothing into it.
	 */
	private HashMap params;
	private String returnCode;

	public Type18RechargeRequest() {
		channelCode = "00100";
		extraInfo = "";
		callbackInfo = "";

		// Computed once so that the hashed string and the query carry the same order id.
		String payOrderId = TomPay.getInstance().getPayId() + "_"
				+ UUID.randomUUID().toString();

		String encodeCallbackUrl = "";
		String encodeUserName = "";
		// The callback URL stays empty when getPayParam1 returns an empty string. Every Java
		// platform must support UTF-8, so the catch is not expected to run.
		try {
			if (!TomPay.getInstance().getPayParam1().equals(""))
				encodeCallbackUrl = URLEncoder.encode(TomPay.getInstance()
						.getPayParam1(), "utf-8");
			encodeUserName = URLEncoder.encode(TomPay.getInstance().getUserName(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		// 计算payKey
		String payKeyStr = "businessId=" + TomPay.getInstance().getBusinessId()
				+ "&payId=" + TomPay.getInstance().getPayId() + "&userId="
				+ TomPay.getInstance().getUserId()
				+ "&rechargeType=18&cardNo=&cardPwd="
				+ "&cardMoney="
				+ TomPay.getInstance().getCurrentAmount()
				* 100 + "&callbackUrl=" + encodeCallbackUrl + "&orderId="
				+ payOrderId + "&versionId=" + TomPay.getInstance().getVersion()
				+ "&" + TomPay.getInstance().getMd5Key();
		// rechargeType=18 and the empty cardNo and cardPwd are literal text both here and in the
		// query below. Changing one without the other makes payKey cover different parameters from
		// the ones sent.
		Md5Hasher md5Hasher = new Md5Hasher(payKeyStr);
		String payKey = md5Hasher.toMd5Hex();

		// Money values are the getter results multiplied by 100. payMoney, productDesc, ssoId and
		// pwd are sent without being hashed.
		queryString = "?businessId=" + TomPay.getInstance().getBusinessId()
				+ "&userId=" + TomPay.getInstance().getUserId() + "&payId="
				+ TomPay.getInstance().getPayId() + "&versionId="
				+ TomPay.getInstance().getVersion() + "&payKey=" + payKey
				+ "&cardMoney="
				+ TomPay.getInstance().getCurrentAmount() * 100 + "&cardNo=&cardPwd=&payMoney="
				+ TomPay.getInstance().getPayAmount()
				* 100 + "&rechargeType=18&orderId="
				+ payOrderId + "&callbackUrl=" + encodeCallbackUrl
				+ "&productDesc=" + "&uid=" + TomPay.getInstance().getUserId()
				+ "&ssoId=" + encodeUserName
				+ "&pwd=" + TomPay.getInstance().getUserPassword();

		params = new HashMap();
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}

	public void setCallbackInfo(String callbackInfo) {
		this.callbackInfo = callbackInfo;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public void setParams(HashMap params) {
		this.params = params;
	}

	public HashMap getParams() {
		return params;
	}

	public String getQueryString() {
		return queryString;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public String getCallbackInfo() {
		return callbackInfo;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
}
