/*
 * Builds the query string for a payment query from the type argument and the singleton's user ID,
 * device model, pay ID and version. It also carries a result state that defaults to "00000".
 * CODE_0 through CODE_16 are the seventeen result codes "0" to "16", held as strings.
 */
package com.norvavel.pkgame.pay.vo;

import com.norvavel.pkgame.pay.TomPay;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PayQueryRequest {
	
	private String query; // 查询参数
	private String state = "00000"; // 状态码
	// 结果码
	public final static String CODE_0 = "0";
	public final static String CODE_1 = "1";
	public final static String CODE_2 = "2";
	public final static String CODE_3 = "3";
	public final static String CODE_4 = "4";
	public final static String CODE_5 = "5";
	public final static String CODE_6 = "6";
	public final static String CODE_7 = "7";
	public final static String CODE_8 = "8";
	public final static String CODE_9 = "9";
	public final static String CODE_10 = "10";
	public final static String CODE_11 = "11";
	public final static String CODE_12 = "12";
	public final static String CODE_13 = "13";
	public final static String CODE_14 = "14";
	public final static String CODE_15 = "15";
	public final static String CODE_16 = "16";
	
	public PayQueryRequest(String type){
		String ua = "";
		try {
			// Only the device model is URL-encoded, and if UTF-8 were rejected ua would stay
			// empty; type and the other values go in as given.
			ua = URLEncoder.encode(TomPay.getInstance().getDeviceModel(), "utf-8");
		} catch (UnsupportedEncodingException e) {
		}
		setQuery("?type="+type+"&userId="+TomPay.getInstance().getUserId()+"&ua="+ua+"&payId="+TomPay.getInstance().getPayId()+"&versionId="+TomPay.getInstance().getVersion());
	}
	
	public void setQuery(String query) {
		this.query = query;
	}
	public void setState(String state) {
		this.state = state;
	}
	public String getQuery() {
		return query;
	}
	public String getState() {
		return state;
	}
	
}
