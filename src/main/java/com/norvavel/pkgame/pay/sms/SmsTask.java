/*
 * Single-method contract that SmsSendTask runs in the background; call returns the task's result
 * as a plain Object.
 */
package com.norvavel.pkgame.pay.sms;

public abstract interface SmsTask {

	public abstract Object call();
}
