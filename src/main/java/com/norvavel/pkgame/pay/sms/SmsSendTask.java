/*
 * AsyncTask wrapper that runs an SmsTask's call() in doInBackground and returns its value. A null
 * task cancels this AsyncTask and returns null. An exception thrown by call() is printed and also
 * gives null.
 */
package com.norvavel.pkgame.pay.sms;

import android.os.AsyncTask;

class SmsSendTask extends AsyncTask {

	final SmsSender outer;
	private final SmsTask task;

	SmsSendTask(SmsSender smsSender, SmsTask smstask) {
		outer = smsSender;
		task = smstask;
	}

	@Override
	protected Object doInBackground(Object... params) {
		Object result = null;
		if (task == null) {
			cancel(true);
		} else {
			try {
				return task.call();
			} catch (Exception exception) {
				exception.printStackTrace();
			}
		}
		return result;
	}
}
