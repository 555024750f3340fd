/*
 * Posted through SmsSender.handler by SmsCallTask, so the dialog is built and shown on that
 * handler's thread and not in doInBackground. It stores the dialog in SmsSender's static field
 * before showing it.
 */
package com.norvavel.pkgame.pay.sms;

import com.norvavel.pkgame.pay.dialog.DialogUtils;

class ShowSendingDialog implements Runnable {
	final SmsCallTask outer;

	ShowSendingDialog(SmsCallTask task) {
		outer = task;
	}

	@Override
	public void run() {
		SmsSender.setProgressDialog(new DialogUtils().createProgressDialog(
				SmsSender.context, "正在发送短信，请等待..."));
		SmsSender.getProgressDialog().show();
	}
}
