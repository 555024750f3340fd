package com.norvavel.pkgame.pay.utlis;

import android.content.Context;
import android.telephony.TelephonyManager;

/**
 * 网络与SIM卡状态
 */
public class NetworkUtil {

	// 有任一可用网络(WIFI或移动网络)
	public static boolean isNetworkAvailable(Context context) {
		return NetworkUtils.checkNetworkType(context) != 0;
	}

	// SIM卡已就绪
	public static boolean isSimReady(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
