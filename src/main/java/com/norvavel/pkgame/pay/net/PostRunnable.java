/*
 * Performs one POST with the Apache HTTP client on a worker thread. It then posts the trimmed
 * response body, or "fail", to the caller's Handler. The client lives in the owning PayRequester's
 * httpClient field. It is created here when absent, with a 30 second connection timeout, and is
 * shut down and cleared in finally after every request.
 */
package com.norvavel.pkgame.pay.net;

import android.os.Handler;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;

class PostRunnable implements Runnable {
	final PayRequester owner;
	private final String url;
	private final String body;
	private final Handler handler;
	private final int what;

	PostRunnable(PayRequester requester, String url, String body, Handler handler, int what) {
		owner = requester;
		this.url = url;
		this.body = body;
		this.handler = handler;
		this.what = what;
	}

	@Override
	public void run() {
		// A run that follows a finished one always finds null here, because finally clears the
		// field.
		if (owner.httpClient == null) {
			BasicHttpParams timeoutParas = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(timeoutParas, 30000);
			owner.httpClient = new DefaultHttpClient(timeoutParas);
		}
		try {
			// A malformed URL throws URISyntaxException, which is reported as "fail" just like an
			// I/O error.
			URI url = new URI(this.url);
			// The body is sent as UTF-8 bytes.
			StringEntity stringEntity = new StringEntity(this.body, "utf-8");
			HttpPost httpPost = new HttpPost(url);
			httpPost.setEntity(stringEntity);
			HttpResponse httpResponse = owner.httpClient.execute(httpPost);
			// Only 200 and 206 deliver the trimmed body. Any other status arrives as "fail".
			if (200 == httpResponse.getStatusLine().getStatusCode() || 206 == httpResponse.getStatusLine().getStatusCode()) {
				String response = EntityUtils.toString(httpResponse.getEntity()).trim();
				owner.notifyHandler(handler, what, response);
			} else {
				owner.notifyHandler(handler, what, "fail");
			}
		} catch (IOException e) {
			owner.notifyHandler(handler, what, "fail");
		} catch (URISyntaxException e) {
			owner.notifyHandler(handler, what, "fail");
		} finally {
			// finally runs after the handler has been notified, so the client shuts down only
			// after the result has been posted.
			owner.httpClient.getConnectionManager().shutdown();
			// a shut-down client cannot be reused, so the next request creates a new one
			owner.httpClient = null;
		}
	}

}
