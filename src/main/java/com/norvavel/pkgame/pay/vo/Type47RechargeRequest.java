/*
 * Builds the signed query string for recharge type 47 in the constructor. It follows the same
 * steps as the other recharge requests: a fresh order id, a URL-encoded callback URL and user
 * name, an MD5 payKey over a parameter string ending in the key, and then the query.
 */
package com.norvavel.pkgame.pay.vo;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.utlis.Md5Hasher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class Type47RechargeRequest {

	private String channelCode;
	/**
	 * The constructor does not read this field; the query uses the literal 47 instead.
	 */
	private int rechargeType = 1;
	private String queryString;
	private String returnCode;

	public Type47RechargeRequest() {
		channelCode = "00100";

		// One order id per instance, shared by the hashed string and the query.
		String payOrderId = TomPay.getInstance().getPayId() + "_"
				+ UUID.randomUUID().toString();

		String encodeCallbackUrl = "";
		String encodeUserName = "";
		// An empty getPayParam1 value leaves the callback URL empty.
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
				+ "&rechargeType=47&cardNo=&cardPwd="
				+ "&cardMoney="
				+ TomPay.getInstance().getCurrentAmount()
				* 100 + "&callbackUrl=" + encodeCallbackUrl + "&orderId="
				+ payOrderId + "&versionId=" + TomPay.getInstance().getVersion()
				+ "&" + TomPay.getInstance().getMd5Key();
		// The literal rechargeType=47 and the empty card fields appear both here and in the query,
		// so they must change together to keep payKey consistent.
		Md5Hasher md5Hasher = new Md5Hasher(payKeyStr);
		String payKey = md5Hasher.toMd5Hex();

		// Amounts are multiplied by 100 before they are written.
		queryString = "?businessId=" + TomPay.getInstance().getBusinessId()
				+ "&userId=" + TomPay.getInstance().getUserId() + "&payId="
				+ TomPay.getInstance().getPayId() + "&versionId="
				+ TomPay.getInstance().getVersion() + "&payKey=" + payKey
				+ "&cardMoney="
				+ TomPay.getInstance().getCurrentAmount() * 100 + "&cardNo=&cardPwd=&payMoney="
				+ TomPay.getInstance().getPayAmount()
				* 100 + "&rechargeType=47&orderId="
				+ payOrderId + "&callbackUrl=" + encodeCallbackUrl
				+ "&productDesc=" + "&uid=" + TomPay.getInstance().getUserId()
				+ "&ssoId=" + encodeUserName + "&pwd="
				+ TomPay.getInstance().getUserPassword();
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getQueryString() {
		return queryString;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}
}
