/*
 * Holds the Alipay service endpoint URL as a single constant.
 */
package com.norvavel.pkgame.pay.alipay;

public class AlipayConfig {

	public static final String ALIPAY_URL = "https://msp.alipay.com/x.htm";

}
