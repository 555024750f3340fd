/*
 * A lazily created singleton owns one single-thread executor, so requests run strictly in the
 * order addTask is called, and a slow download delays every later one. Each task either builds a
 * stub answer or fetches over HttpURLConnection, then posts exactly one of handlerDisplay or
 * onError to the main-thread handler. Files are written through the FileAccessor from Apis, and
 * the answer's url is that accessor's current directory joined with the file name.
 */
package com.norvavel.pkgame.service;

import android.os.Handler;
import android.os.Looper;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.net.Resource;
import com.norvavel.pkgame.service.parse.impl.EduParserImpl;
import com.norvavel.pkgame.service.vo.BaseInfo;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs the queued requests one after another on a worker thread and tells each listener the
 * outcome on the main thread. An XML request (type 557355) POSTs its Request-Body and the reply
 * goes to EduParserImpl; a download (491820) or an image (426285) is fetched into the app's
 * files and the result's url names the file; a local open (622890) just answers.
 */
public class ConnectionManager {

	private static final int XML = 557355;
	private static final int LOCAL = 622890;
	private static ConnectionManager instance;
	private final ExecutorService worker = Executors.newSingleThreadExecutor();
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final EduParserImpl parser = new EduParserImpl();

	/**
	 * Synchronizing keeps two threads from creating two instances, and with them two workers.
	 */
	public static synchronized ConnectionManager getInstance() {
		if (instance == null) {
			instance = new ConnectionManager();
		}
		return instance;
	}

	public void addTask(final Resource res) {
		worker.execute(new Runnable() {
			public void run() {
				try {
					// Any exception from fetching, parsing or saving reaches onError with the
					// request key instead of ending the worker's task silently.
					final BaseInfo info = res.getResourceType() == LOCAL ? answer(res) : fetch(res);
					handler.post(new Runnable() {
						public void run() {
							res.getListener().handlerDisplay(info);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							res.getListener().onError(res.getRequestKey(), e);
						}
					});
				}
			}
		});
	}

	private BaseInfo fetch(Resource res) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(res.getUrl()).openConnection();
		try {
			conn.setConnectTimeout(15000);
			conn.setReadTimeout(30000);
			String body = res.getRequestProperty("Request-Body");
			if ("POST".equals(res.getRequestMethod())) {
				// A missing body is sent as an empty POST. The fixed length is the UTF-8 byte
				// count, not the character count, so Chinese text is measured correctly.
				byte[] data = (body == null ? "" : body).getBytes("UTF-8");
				conn.setRequestMethod("POST");
				conn.setDoOutput(true);
				conn.setRequestProperty("Content-Type", "text/xml; charset=utf-8");
				conn.setFixedLengthStreamingMode(data.length);
				OutputStream out = conn.getOutputStream();
				out.write(data);
				out.close();
			}
			// Any status other than 200 is treated as an error, including other 2xx codes such as
			// 204.
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				throw new IOException("HTTP " + conn.getResponseCode() + " from " + res.getUrl());
			}
			res.setContentType(conn.getContentType());
			InputStream in = conn.getInputStream();
			// XML replies are parsed from the open stream, and the finally block disconnects only
			// after parsing returns.
			if (res.getResourceType() == XML) {
				return parser.parseConfirm(res, in);
			}
			String name = res.getDownFileName();
			if (name == null) {
				// Without an explicit name, the last path segment is used: a URL ending in
				// /img/b.png gives b.png, and a URL ending in a slash gives an empty name.
				name = res.getUrl().substring(res.getUrl().lastIndexOf('/') + 1);
			}
			Apis.getInstance().getFileAccessor().saveStreamFile(name, readAll(in));
			BaseInfo info = answer(res);
			info.setUrl(Apis.getInstance().getFileAccessor().getCurrentDir() + name);
			return info;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Local opens and downloads both start from this stub, which copies the request key and sets
	 * st to "0".
	 */
	private static BaseInfo answer(Resource res) {
		BaseInfo info = new BaseInfo();
		info.setRequestKey(res.getRequestKey());
		info.setSt("0");
		return info;
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] b = new byte[8192];
		// read returns -1 only at the end of the stream, so a read of 0 bytes just loops again.
		for (int n; (n = in.read(b)) != -1;) {
			out.write(b, 0, n);
		}
		in.close();
		return out.toByteArray();
	}
}
