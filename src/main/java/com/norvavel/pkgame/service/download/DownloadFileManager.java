package com.norvavel.pkgame.service.download;

import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Downloads a file into a folder on a worker thread and tells the observer on the main thread.
 */
public class DownloadFileManager {
	private final Handler handler = new Handler(Looper.getMainLooper());

	/**
	 * Saves url as dir/file. The title and the package name or item id name the download for the
	 * caller; they do not change where it goes.
	 */
	public void AddDownload(final String url, final String dir, final String file, String title,
			String packageName, final DownloadFileManagerObserver observer, final int id) {
		new Thread() {
			@Override
			public void run() {
				handler.post(new Runnable() {
					public void run() {
						observer.DownloadFileStart(id);
					}
				});
				try {
					new File(dir).mkdirs();
					InputStream in = new URL(url).openStream();
					OutputStream out = new FileOutputStream(new File(dir, file));
					byte[] buffer = new byte[8192];
					for (int n; (n = in.read(buffer)) > 0;) {
						out.write(buffer, 0, n);
					}
					out.close();
					in.close();
					handler.post(new Runnable() {
						public void run() {
							observer.DownloadFileFinish(id);
						}
					});
				} catch (final Exception e) {
					handler.post(new Runnable() {
						public void run() {
							observer.DownloadFileError(e.toString(), id);
						}
					});
				}
			}
		}.start();
	}
}
