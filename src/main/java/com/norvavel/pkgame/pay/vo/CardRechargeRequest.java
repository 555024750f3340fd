/*
 * Builds the signed query string for a card recharge from a card number and password plus payment
 * settings read from the TomPay singleton. The constructor does all the work at once. It creates a
 * fresh order id, URL-encodes the user-supplied values, hashes a parameter string ending in the
 * MD5 key into payKey, and writes the final query. The setters change only the stored fields, not
 * the query that was already built.
 */
package com.norvavel.pkgame.pay.vo;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.utlis.Md5Hasher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class CardRechargeRequest {

	private String channelCode;
	private String queryString;

	private int rechargeType = 1;
	private String cardNo = "";
	private String cardPwd = "";
	private String remark;
	private String returnCode;
	private String serialNo;

	public CardRechargeRequest(int rechargeTypeParam, String cardNoParam,
			String cardPwdParam) {
		// channelCode and remark start with fixed defaults that the setters may replace, but
		// neither one is written into the query.
		channelCode = "00100";
		remark = "";

		// The payId plus a random UUID gives each instance a new order id. It is computed once so
		// that the hashed string and the query carry the same value.
		String payOrderId = TomPay.getInstance().getPayId() + "_"
				+ UUID.randomUUID().toString();

		rechargeType = rechargeTypeParam;
		cardNo = cardNoParam;
		cardPwd = cardPwdParam;
		String encodeCallbackUrl = "";
		String encodeCardNo = "", encodeCardPwd = "", encodeUserName = "";
		// Every Java platform must support UTF-8, so the catch is not expected to run; if it did,
		// the encoded values would stay empty. The callback URL stays empty when getPayParam1
		// returns an empty string.
		try {
			if (!TomPay.getInstance().getPayParam1().equals(""))
				encodeCallbackUrl = URLEncoder.encode(TomPay.getInstance()
						.getPayParam1(), "utf-8");
			encodeCardNo = URLEncoder.encode(cardNo, "utf-8");
			encodeCardPwd = URLEncoder.encode(cardPwd, "utf-8");
			encodeUserName = URLEncoder.encode(TomPay.getInstance().getUserName(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		// 计算payKey
		String payKeyStr = "businessId=" + TomPay.getInstance().getBusinessId()
				+ "&payId=" + TomPay.getInstance().getPayId() + "&userId="
				+ TomPay.getInstance().getUserId() + "&rechargeType="
				+ rechargeType + "&cardNo=" + cardNo + "&cardPwd=" + cardPwd
				+ "&cardMoney="
				+ TomPay.getInstance().getCurrentAmount()
				* 100 + "&callbackUrl=" + encodeCallbackUrl + "&orderId="
				+ payOrderId + "&versionId=" + TomPay.getInstance().getVersion()
				+ "&" + TomPay.getInstance().getMd5Key();
		// The hashed string uses the raw card number and password, while the query carries the
		// encoded ones. Its field order and exact text decide payKey, so any change there changes
		// the hash.
		Md5Hasher md5Hasher = new Md5Hasher(payKeyStr);
		String payKey = md5Hasher.toMd5Hex();

		// Both money values are the getter results multiplied by 100. payMoney, productDesc, ssoId
		// and pwd are sent but are not part of the hashed string.
		queryString = "?businessId="
				+ TomPay.getInstance().getBusinessId() + "&userId="
				+ TomPay.getInstance().getUserId() + "&payId="
				+ TomPay.getInstance().getPayId() + "&versionId="
				+ TomPay.getInstance().getVersion() + "&payKey=" + payKey
				+ "&cardMoney="
				+ TomPay.getInstance().getCurrentAmount() * 100 + "&cardNo="
				+ encodeCardNo + "&cardPwd=" + encodeCardPwd + "&payMoney="
				+ TomPay.getInstance().getPayAmount() * 100 + "&rechargeType="
				+ rechargeType + "&orderId=" + payOrderId + "&callbackUrl="
				+ encodeCallbackUrl 
				+ "&productDesc="
				+ "&uid=" + TomPay.getInstance().getUserId()
				+ "&ssoId=" + encodeUserName
				+ "&pwd=" + TomPay.getInstance().getUserPassword();
	}

	public void setQueryString(String queryString) {
		this.queryString = queryString;
	}

	public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public int getRechargeType() {
		return rechargeType;
	}

	public String getRemark() {
		return remark;
	}

	public String getQueryString() {
		return queryString;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setRechargeType(int rechargeType) {
		this.rechargeType = rechargeType;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public void setSerialNo(String serialNo) {
		this.serialNo = serialNo;
	}
}
