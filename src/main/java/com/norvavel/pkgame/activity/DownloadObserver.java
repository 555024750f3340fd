/*
 * Download callbacks for a game queued by downLoadGame. Only a finished task is acted on, by
 * passing the activity and "200" to MobileEduService.doDownloadFinish; start and error events do
 * nothing.
 */
package com.norvavel.pkgame.activity;

import com.norvavel.pkgame.service.MobileEduService;
import com.norvavel.pkgame.service.download.DownloadFileManagerObserver;

class DownloadObserver implements DownloadFileManagerObserver {

	final BaseActivity activity;

	DownloadObserver(BaseActivity activity) {
		this.activity = activity;
	}

	@Override
	public void DownloadFileError(String downgname, int errorCode) {

	}

	@Override
	public void DownloadFileFinish(int downgTaskId) {
		MobileEduService.getInstance().doDownloadFinish(activity, "200");
	}

	@Override
	public void DownloadFileStart(int downgTaskId) {

	}

}
