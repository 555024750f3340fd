package com.norvavel.pkgame.util;

import android.content.Context;

import com.norvavel.pkgame.pay.utlis.NetworkUtils;

public class WifiUtil {

	/**
	 * 0 no network, 1 WIFI, 2 mobile, 3 mobile through a proxy.
	 */
	public static int getNetworkState(Context context) {
		return NetworkUtils.checkNetworkType(context);
	}
}
