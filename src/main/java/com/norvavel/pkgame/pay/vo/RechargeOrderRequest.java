/*
 * Builds a signed recharge-order query from the shared singleton's values at construction. It
 * makes a fresh order ID and signs a fixed list of fields together with the MD5 key. It then
 * writes requestUrl with those fields, payKey and further unsigned user fields. The card, remark,
 * return code and payment-string fields hold values for callers.
 */
package com.norvavel.pkgame.pay.vo;

import com.norvavel.pkgame.pay.TomPay;
import com.norvavel.pkgame.pay.utlis.Md5Hasher;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.UUID;

public class RechargeOrderRequest {

    private String remark = ""; // 字符串
    private String channelCode = "00100"; // 渠道
    private String cardNo = ""; // 卡号
    private String cardPwd = ""; // 卡密
    private String requestUrl; // url
    private String returnCode; // 返回码
    private String alipayStr; // 支付宝订单串
    
    public RechargeOrderRequest(){
    	// The order ID is the pay ID, an underscore and a random UUID, so each construction yields
    	// a new order ID even for the same pay ID.
    	String orderId = TomPay.getInstance().getPayId() + "_" +
		UUID.randomUUID().toString();                                                   // 生成的唯一订单号

    	String payParam1 = "";
    	String userName = "";
    	try {
			// payParam1 is encoded only when it is non-empty, otherwise it stays "", while the
			// user name is always encoded; if encoding throws, both keep the values they had
			// before.
			if (!TomPay.getInstance().getPayParam1().equals("")){
				payParam1 = URLEncoder.encode(TomPay.getInstance().getPayParam1(), "utf-8");
			}
			userName = URLEncoder.encode(TomPay.getInstance().getUserName(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}

    	// rechargeType is fixed at 12, and the card number and password are signed as empty.
    	// cardMoney is the current amount times 100 (in fen, per the inline comment), so an amount
    	// of 6 gives 600 when getCurrentAmount returns an integer. payKey depends on this exact
    	// field order.
    	String original = "businessId="
				+ TomPay.getInstance().getBusinessId()
				+"&payId="
				+ TomPay.getInstance().getPayId()
				+"&userId="
				+ TomPay.getInstance().getUserId()
				+"&rechargeType=12"
				+"&cardNo="
				+"&cardPwd="
				+"&cardMoney="
				+TomPay.getInstance().getCurrentAmount()*100             // 单位为分
				+"&callbackUrl="
				+payParam1
				+"&orderId="
				+orderId
				+"&versionId="
				+TomPay.getInstance().getVersion()
				+"&"
				+TomPay.getInstance().getMd5Key();

		String payKey = new Md5Hasher(original).toMd5Hex();

		// Fields appear in a different order than in the signed string. payMoney, productDesc,
		// uid, ssoId and pwd are sent but are not covered by payKey. payMoney uses the pay amount
		// rather than the current amount, also times 100.
		requestUrl = "?businessId="
				+ TomPay.getInstance().getBusinessId()
				+"&userId="
				+ TomPay.getInstance().getUserId()
				+"&payId="
				+ TomPay.getInstance().getPayId()
				+"&versionId="
				+ TomPay.getInstance().getVersion()
				+"&payKey="
				+payKey
				+"&cardMoney="
				+TomPay.getInstance().getCurrentAmount()*100             // 单位为分
				+"&cardNo="
				+"&cardPwd="
				+"&payMoney="
				+TomPay.getInstance().getPayAmount()*100                 // 单位为分
				+"&rechargeType=12"
				+"&orderId="
				+orderId
				+"&callbackUrl="
				+payParam1
				+"&productDesc="
				+"&uid="
				+ TomPay.getInstance().getUserId()
				+"&ssoId="
				+ userName
				+"&pwd="
				+ TomPay.getInstance().getUserPassword();
    }

    public void setRemark(String remark) {
    	this.remark = remark;
    }

    public void setRequestUrl(String requestUrl) {
    	this.requestUrl = requestUrl;
    }

    public void setCardNo(String cardNo) {
    	this.cardNo = cardNo;
    }

    public void setCardPwd(String cardPwd) {
    	this.cardPwd = cardPwd;
    }

    public void setChannelCode(String channelCode) {
		this.channelCode = channelCode;
	}

	public String getRemark() {
		return remark;
	}

	public String getRequestUrl() {
		return requestUrl;
	}

	public String getCardNo() {
		return cardNo;
	}

	public String getCardPwd() {
		return cardPwd;
	}

	public String getChannelCode() {
		return channelCode;
	}

	public void setReturnCode(String returnCode) {
		this.returnCode = returnCode;
	}

	public void setAlipayStr(String alipayStr) {
		this.alipayStr = alipayStr;
	}

	public String getAlipayStr() {
		return alipayStr;
	}
}
