package com.norvavel.pkgame.service;

import com.norvavel.pkgame.service.vo.BaseInfo;

/**
 * Receives the outcome of a request queued by MobileEduService, on the main thread.
 */
public interface ConsumerDataListener {

	/**
	 * The parsed reply; null when the request key has no parser.
	 */
	void handlerDisplay(BaseInfo info);

	void onError(String requestKey, Exception e);
}
