/*
 * Counts one send-status callback per SMS by raising the shared SmsSender.m_size counter, and
 * returns until that counter reaches the size of SmsSender.sendList. On the last callback it
 * closes the progress dialog and unregisters itself. It then clears payPending, chooses the
 * success or failure page from its own failure count, and resets that count.
 */
package com.norvavel.pkgame.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norvavel.pkgame.pay.sms.SmsSender;

/**
 * 短信发送状态(broadcast_msg_action)：一批短信的状态都返回后，全部成功进入成功页面，否则进入失败页面。
 */
public class PayResultReceiver extends BroadcastReceiver {
	final TomPay tomPay;
	private int failCount = 0;

	PayResultReceiver(TomPay tomPay) {
		this.tomPay = tomPay;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		if (getResultCode() != Activity.RESULT_OK) {
			failCount++;
		}
		SmsSender.m_size++;
		if (SmsSender.m_size < SmsSender.sendList.size()) {
			return;
		}
		if (SmsSender.getProgressDialog() != null) {
			SmsSender.getProgressDialog().dismiss();
		}
		try {
			context.unregisterReceiver(this);
		} catch (Exception e) {
			e.printStackTrace();
		}
		tomPay.payPending = false;
		if (failCount == 0) {
			new SmsSender(context).onPaySuccess();
		} else {
			new SmsSender(context).onPayFail();
		}
		failCount = 0;
	}
}
