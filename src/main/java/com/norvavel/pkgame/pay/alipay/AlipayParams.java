/*
 * Gathers constant parameter names, a "&" separator and a name string for building Alipay request
 * parameters. The class holds only constants and has no behaviour.
 */
package com.norvavel.pkgame.pay.alipay;

final class AlipayParams {

    public static final String URL = "URL";
    public static final String KEY = "key";
    public static final String VERSION = "version";
    public static final String DEVICE = "device";
    public static final String USER_AGENT = "user_agent";

    public static final String action = "action";
    public static final String data = "data";

    public static final String IMEI_KEY = "imei";
    public static final String IMSI_KEY = "imsi";
    public static final String SID_KEY = "sid";

    public static final String PARTNER_KEY = "partner";
    public static final String CHARSET_KEY = "charset";

    public static final String SIGN_TYPE_KEY = "sign_type";
    public static final String SIGN_KEY = "sign";

    public static final String PARAM_SEPARATOR = "&";

    public static final String ALIPAY_NAME = "AlixPay";
    public static final String UPDATE_KEY = "update";

    public static final String PLATFORM_KEY = "platform";

}
