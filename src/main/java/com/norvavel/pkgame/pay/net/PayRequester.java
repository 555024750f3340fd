/*
 * Starts one new thread per request and reports each result to a Handler. PostRunnable creates,
 * uses and clears the httpClient field, while GetRunnable goes through HttpHelper.
 */
package com.norvavel.pkgame.pay.net;

import android.os.Handler;
import android.os.Message;

import org.apache.http.client.HttpClient;

public class PayRequester {

	HttpClient httpClient;

	/**
	 * The message runs on the thread of handler's Looper, where obj holds the response String.
	 */
	public void notifyHandler(Handler handler, int what, String obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	public void postAsync(String url, String body, Handler handler, int what) {
		Thread postThread = new Thread(new PostRunnable(this, url, body, handler, what));
		postThread.start();
	}

	public void getAsync(String url, String body, Handler handler, int what) {
		Thread postThread = new Thread(new GetRunnable(this, url, body, handler, what));
		postThread.start();
	}

	/**
	 * For example, "pay a b" becomes "pay_a_b".
	 */
	public String replaceSpaces(String url){
		return url.replace(" ", "_");
	}
}
