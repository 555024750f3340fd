/*
 * Runs one HTTPS POST through HttpHelper.postHttpsTrusted on a worker thread. It sends the trimmed
 * response text, or "fail" on an I/O error, to a Handler under the given what code.
 */
package com.norvavel.pkgame.pay.net;

import android.os.Handler;

import java.io.IOException;
import java.net.MalformedURLException;

class GetRunnable implements Runnable {
	final PayRequester owner;
	private final String url;
	private final String body;
	private final Handler handler;
	private final int what;

	GetRunnable(PayRequester requester, String url, String body, Handler handler, int what) {
		owner = requester;
		this.url = url;
		this.body = body;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void run() {
		try {
			HttpHelper httpHelper = new HttpHelper();
			// Spaces in the URL become underscores first. A status other than 200 arrives as the
			// status number text, such as "500", not as "fail".
			String response = httpHelper.postHttpsTrusted(owner.replaceSpaces(url), body).trim();
			owner.notifyHandler(handler, what, response);
		} catch (MalformedURLException e) {
			owner.notifyHandler(handler, what, "fail");
		} catch (IOException e) {
			owner.notifyHandler(handler, what, "fail");
		}
	}
}
