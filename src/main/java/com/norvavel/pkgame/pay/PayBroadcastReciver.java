/*
 * Turns the broadcast's result key and pay type into a result code. It moves the pending action
 * log from TomPay into shared preferences, then calls TomPay.payFinishListener if one is set.
 */
package com.norvavel.pkgame.pay;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.norvavel.pkgame.pay.utlis.Global;

/**
 * 接收支付页面发出的结果广播(com_norvavel_pkgame_pay)，转给游戏的OnPayFinish，并保存行为日志待下次Init上报。
 */
public class PayBroadcastReciver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		String key = intent.getStringExtra(Global.EXTRA_RESULT_KEY);
		// A missing pay type defaults to 10, which turns a success into the in-app consume code.
		int payType = intent.getIntExtra(Global.EXTRA_RESULT_PAY_TYPE, 10);
		int code;
		// Success splits by channel: 47 is a server-side consume, 1 to 3 a card submission,
		// anything else an in-app consume. Any unknown key ends as a failure.
		if (Global.BROADCAST_VALUE_SUCCESS.equals(key)) {
			if (payType == Global.CHANNEL_CODE_47) {
				code = Global.PAY_CONSUME_SERVER_FINISH_SUCCESS;
			} else if (payType >= 1 && payType <= 3) {
				code = Global.PAY_COMMIT_FINISH_SUCCESS;
			} else {
				code = Global.PAY_CONSUME_APP_FINISH_SUCCESS;
			}
		} else if (Global.BROADCAST_RECHARGE_MONEY.equals(key)) {
			code = Global.PAY_RECHARGE_FINISH_SUCCESS;
		} else if (Global.BROADCAST_VALUE_CANCEL.equals(key)) {
			code = Global.PAY_FINISH_CANCEL;
		} else {
			code = Global.PAY_FINISH_FAIL;
		}

		// 行为日志存入pay_action_log(无结尾逗号)，由下次联网Init上报
		StringBuffer log = TomPay.getInstance().getPayLog().logBuffer;
		if (log.length() > 0) {
			SharedPreferences spf = context.getSharedPreferences(Global.PAY_ACTION_LOG_TABLE, Context.MODE_PRIVATE);
			String saved = spf.getString(Global.PAY_ACTION_LOG_TABLE, "");
			spf.edit().putString(Global.PAY_ACTION_LOG_TABLE,
					(saved.equals("") ? "" : saved + ",") + log.substring(0, log.length() - 1)).commit();
			log.setLength(0);
		}

		if (TomPay.payFinishListener != null) {
			TomPay.payFinishListener.onPayFinish(code, payType);
		}
	}
}
