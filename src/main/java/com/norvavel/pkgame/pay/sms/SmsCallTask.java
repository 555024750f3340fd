/*
 * Runs in the background. It copies SmsSender.lastBatch into the shared send list, posts the
 * progress dialog, then sends each item in list order through sendSafe. It returns FAIL_RESULT
 * when no send succeeded and the fill result when at least one did. NONE_RESULT is returned only
 * if fillSendList gives it back.
 */
package com.norvavel.pkgame.pay.sms;

/**
 * 发送消息任务
 */
class SmsCallTask implements SmsTask {
	final SmsSender outer;

	SmsCallTask(SmsSender smsSender) {
		outer = smsSender;
	}

	@Override
	public Object call() {
		Integer result = sendMessages();
		return result;
	}

	public Integer sendMessages() {
		SmsSender.sending = false;
		SmsSender.m_size = 0;
		outer.result = outer.fillSendList(SmsSender.lastBatch);
		if (outer.result != outer.NONE_RESULT) {
			// This posts the dialog and does not wait for it, so sending may start before the
			// dialog appears.
			SmsSender.handler.post(new ShowSendingDialog(this));
			boolean success = false;
			for (int i = 0; i < SmsSender.sendList.size(); i++) {
				String destination = ((SmsItem) SmsSender.sendList.get(i))
						.getDestination();
				String content = ((SmsItem) SmsSender.sendList.get(i)).getContent();
				boolean ok = outer.sendSafe(destination, content, SmsSender.context);
				// Results are OR-ed: with three items where only the second send succeeds, success
				// ends true and the fill result is returned.
				success |= ok;
			}
			if (!success)
				return outer.FAIL_RESULT;
			return outer.result;
		} else {
			return outer.NONE_RESULT;
		}

	}
}
