package com.norvavel.pkgame.synimage;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.URL;
import java.util.HashMap;

/**
 * Loads pictures by URL. A picture loaded before comes back at once; otherwise LoadImage returns
 * null, loads it on a worker thread and hands it to the callback on the main thread. A load that
 * fails calls nothing back.
 */
public class AsyncImage {
	private final HashMap<String, Bitmap> cache = new HashMap<String, Bitmap>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public interface ImageCallBack {
		void loadimageback(Drawable drawable);
	}

	public Drawable LoadImage(final String url, final ImageCallBack callBack) {
		synchronized (cache) {
			if (cache.containsKey(url)) {
				return new BitmapDrawable(cache.get(url));
			}
		}
		new Thread() {
			@Override
			public void run() {
				try {
					InputStream in = new URL(url).openStream();
					final Bitmap bitmap = BitmapFactory.decodeStream(in);
					in.close();
					if (bitmap == null) {
						return;
					}
					synchronized (cache) {
						cache.put(url, bitmap);
					}
					handler.post(new Runnable() {
						@Override
						public void run() {
							callBack.loadimageback(new BitmapDrawable(bitmap));
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}.start();
		return null;
	}
}
