package com.norvavel.pkgame.service.download;

/**
 * Told on the main thread when a download starts, ends or fails; id is the one given to
 * AddDownload.
 */
public interface DownloadFileManagerObserver {
	void DownloadFileStart(int id);

	void DownloadFileFinish(int id);

	void DownloadFileError(String error, int id);
}
