/*
 * Value holder for one SMS payment message: text content, phone, SP code, fee code and a type
 * string. SmsSender.fillSendList reads only the phone, as the destination, and the content from
 * each message.
 */
package com.norvavel.pkgame.pay.sms;

public class SmsPayMessage {

	private String content;
	private String phone;
	private String spCode;
	private String feeCode;
	/**
	 * The constructor does not set type, so it stays "1" unless setType changes it.
	 */
	private String type = "1";

	public SmsPayMessage(String content, String phone, String spCode,
			String feeCode) {
		super();
		this.content = content;
		this.phone = phone;
		this.spCode = spCode;
		this.feeCode = feeCode;
	}

	public String getContent() {
		return content;
	}

	public String getPhone() {
		return phone;
	}

	public String getSpCode() {
		return spCode;
	}

	public String getFeeCode() {
		return feeCode;
	}

	public String getType() {
		return type;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public void setSpCode(String spCode) {
		this.spCode = spCode;
	}

	public void setFeeCode(String feeCode) {
		this.feeCode = feeCode;
	}

	public void setType(String type) {
		this.type = type;
	}

}
