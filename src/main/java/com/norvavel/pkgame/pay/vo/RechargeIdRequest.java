/*
 * Builds a signed query for a recharge ID. The business ID, recharge ID and version are joined
 * with the MD5 key and hashed into payKey, and the same three fields plus payKey form requestUrl.
 * The remaining fields hold the channel, note, return code, date and money values that callers
 * set.
 */
package com.norvavel.pkgame.pay.vo;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.utlis.Md5Hasher;

public class RechargeIdRequest {

    private String rechargeId = ""; // 字符串
    /**
     * Defaults to "00100" until setChannelCode replaces it.
     */
    private String channelCode = "00100"; // 渠道
    private String note = ""; // 备注
    private String extraInfo = ""; // 附加信息
    private String requestUrl; // url
    private String returnCode; // 返回码
    private String payDate = ""; // 充值日期
    private String payMoney = ""; // 充值金额(元)

    
    public RechargeIdRequest(String rechargeId){
    	this.rechargeId = rechargeId;
		// The signed string is the three fields in this order, then "&" and the key; any change to
		// the order, names or separators changes payKey.
		String original = "businessId="
				+ TomPay.getInstance().getBusinessId()
				+"&rechargeId="
				+ this.rechargeId
				+"&versionId="
				+TomPay.getInstance().getVersion()
				+"&"
				+TomPay.getInstance().getMd5Key();

		// The key is hashed as part of the string but is not itself placed in requestUrl; only its
		// effect on payKey is sent.
		String payKey = new Md5Hasher(original).toMd5Hex();

		// requestUrl is built once here, so a later setRechargeId changes neither the ID nor the
		// payKey inside it.
		requestUrl = "?businessId="
				+TomPay.getInstance().getBusinessId()
				+"&rechargeId="
				+this.rechargeId
				+"&versionId="
				+TomPay.getInstance().getVersion()
				+"&payKey="
				+payKey;
    }

	public void setRequestUrl(String requestUrl) {
    	this.requestUrl = requestUrl;
    }

    public void setRechargeId(String rechargeId) {
    	this.rechargeId = rechargeId;
    }

    public void setChannelCode(String channelCode) {
    	this.channelCode = channelCode;
    }

    public void setNote(String note) {
    	this.note = note;
    }

    public void setExtraInfo(String extraInfo) {
    	this.extraInfo = extraInfo;
    }

	public String getRequestUrl() {
		return requestUrl;
	}

	public String getRechargeId() {
		return rechargeId;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public String getNote() {
		return note;
	}

	public String getExtraInfo() {
		return extraInfo;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public void setPayDate(String payDate) {
		this.payDate = payDate;
	}

	public String getPayDate() {
		return payDate;
	}

	public void setPayMoney(String payMoney) {
		this.payMoney = payMoney;
	}

	public String getPayMoney() {
		return payMoney;
	}
}
