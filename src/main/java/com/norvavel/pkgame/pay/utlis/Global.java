/*
 * Holds shared constants for the payment module: completion and state codes, preference and
 * intent-extra keys, broadcast names, server endpoints, and the dialog and button texts shown to
 * users. Other classes read them directly. For example, TenpayPayment uses MSG_FETCH_PAY_INFO for
 * its progress dialog and PAY_RESULT_TYPE_18 as the result-type extra.
 */
package com.norvavel.pkgame.pay.utlis;

/**
 * 常量
 */
public class Global {

	/**
	 * Completion codes 1 to 6 are distinct, so callers can switch on them.
	 */
	public static final int PAY_COMMIT_FINISH_SUCCESS = 3;
	public static final int PAY_CONSUME_APP_FINISH_SUCCESS = 1;
	public static final int PAY_RECHARGE_FINISH_SUCCESS = 2;
	public static final int PAY_CONSUME_SERVER_FINISH_SUCCESS = 4;
	public static final int PAY_FINISH_FAIL = 5;
	public static final int PAY_FINISH_CANCEL = 6;


	public static final String PAY_TYPE_CARD = "pay_type_card";
	public static final String CARD_LABEL_MOBILE = "移动充值卡";
	public static final String CARD_LABEL_UNICOM = "联通充值卡";
	public static final String CARD_LABEL_TELECOM = "电信充值卡";
	/**
	 * OPERATOR_ONE and OPERATOR_TWO share the values 1 and 2 with CARD_KIND_ONE and CARD_KIND_TWO,
	 * so a bare int does not show which set it came from.
	 */
	public static final int OPERATOR_ONE = 1;
	public static final int OPERATOR_TWO = 2;
	public static final int CARD_KIND_ONE = 1;
	public static final int CARD_KIND_TWO = 2;
	public static final int CARD_KIND_THREE = 3;

	/**
	 * RESULT_CODE_100_ALT has the same value as RESULT_CODE_100, so the two cannot be told apart
	 * at runtime and cannot both be case labels in one switch.
	 */
	public static final int RESULT_CODE_100 = 100;
	public static final int RESULT_CODE_101 = 101;
	public static final int RESULT_CODE_102 = 102;
	public static final int RESULT_CODE_103 = 103;
	public static final int RESULT_CODE_104 = 104;
	public static final int RESULT_CODE_105 = 105;
	public static final int RESULT_CODE_106 = 106;
	public static final int RESULT_CODE_107 = 107;
	public static final int RESULT_CODE_108 = 108;
	public static final int RESULT_CODE_109 = 109;
	public static final int RESULT_CODE_110 = 110;
	public static final int RESULT_CODE_111 = 111;
	public static final int RESULT_CODE_112 = 112;
	public static final int RESULT_CODE_100_ALT = 100;

	public static final int RETRY_LIMIT = 10;
	
	public static final int CHANNEL_CODE_47 = 47;
	public static final int CHANNEL_CODE_50 = 50;
	public static final int PAY_STATE_1 = 1;
	public static final int PAY_STATE_2 = 2;
	public static final int PAY_STATE_3 = 3;
	public static final int CHANNEL_CODE_12 = 12;
	/**
	 * The Tenpay classes put this value under EXTRA_RESULT_PAY_TYPE in every result intent and
	 * pass it to TomPay.updateBalance on success.
	 */
	public static final int PAY_RESULT_TYPE_18 = 18;

	public static final String PREF_KEY_UID = "tompayuid";

	public static final String PREF_KEY_MT = "MT_key";
	public static final String PREF_KEY_TOKEN = "tompay_t";
	public static final String PREF_KEY_USER_ID = "user_id";
	public static final String PREF_KEY_USER_NAME = "user_name";
	public static final String PREF_KEY_USER_PASSWORD = "user_password";

	public static final String PREF_KEY_PUSH_SWITCH = "push_switch";

	public static final String PREF_KEY_PROP_CARD_SERIAL = "pay_propaidcard_seria_number";

	/**
	 * TenpayInfoHandler sends this as bargainor_id with every Tenpay pay request.
	 */
	public static final String TENPAY_BARGAINOR_ID = "YOUR_BARGAINOR_ID";

	
	// 支付中心URL
	public static final String PAYMENT_URL = "http://games.example/cogame/payment";

	// v06服务接口
	public static final String SERVER_URL_V06 = "http://games.example/cogame/v06";

	// v04服务接口
	public static final String SERVER_URL_V04 = "http://games.example/cogame/v04";

	public static final String MPAY_URL = "https://mpay.example/pay";

	// 对话窗信息
	public static final String MSG_FETCH_PAY_INFO = "获取支付信息...";
	/**
	 * These are progress-dialog texts. MSG_FETCH_PAY_INFO above is shown while TenpayPayment
	 * fetches pay info.
	 */
	public static final String MSG_SUBMIT_PAY_INFO = "提交支付信息...";
	public static final String MSG_LOGGING_IN = "登陆中...";
	public static final String MSG_REGISTERING = "注册中...";
	
	public static final String PREF_FILE_NAME = "com_norvavel_pkgame_pay";
	
	public static final String EXTRA_RESULT_KEY = "result_key";
	/**
	 * Key under which every Tenpay result screen receives the pay type.
	 */
	public static final String EXTRA_RESULT_PAY_TYPE = "result_pay_type";
	
	public static final String BROADCAST_RECHARGE_MONEY = "broadcast_reciver_recharge_money";
	public static final String BROADCAST_VALUE_SUCCESS = "broadcast_reciver_value_success";
	public static final String BROADCAST_VALUE_FAIL = "broadcast_reciver_value_fail";
	public static final String BROADCAST_VALUE_CANCEL = "broadcast_reciver_value_cancel";
	
	public static final String MSG_NETWORK_FAIL = "连接网络失败，请连接网络后重试。";
	public static final String BUTTON_SET_NETWORK = "设置网络";
	public static final String BUTTON_RETRY = "重  试";

	public static final String MSG_SMS_FAIL = "短信发送失败，请检查是否设置了短信拦截功能或手机已欠费";
	public static final String BUTTON_KNOW = "我知道了";
	public static final String BUTTON_TRY_AGAIN = "再试一次";

	public static final String MSG_NET_FAIL_RETRY = "联网失败，请重试...";
	public static final String MSG_LOGIN_FAIL_RETRY = "登录失败，请重试...";


    public static final String PAY_ACTION_LOG_TABLE = "pay_action_log";
	
	/**
	 * Every member is a static constant, so an instance carries no state.
	 */
	public Global() {
		
	}

}
