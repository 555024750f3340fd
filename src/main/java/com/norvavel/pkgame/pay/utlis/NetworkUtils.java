/*
 * Classifies the current connection and caches the result and any proxy settings in static fields,
 * which the getters read. detectNetworkType first builds the shared HTTP proxy from the system
 * default and then classifies. On a mobile link, checkNetworkType reads the preferred APN row to
 * fill proxyHost and proxyPort. All state is static, so every caller sees the last detection.
 */
package com.norvavel.pkgame.pay.utlis;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import java.net.InetSocketAddress;
import java.net.Proxy;

/**
 * 网络与SIM卡状态
 */
public class NetworkUtils
{
	/**
	 * Holds the value from the last completed checkNetworkType run and starts at 0.
	 */
	private static int networkType;
	private static String proxyHost = "";
	private static int proxyPort = 0;
	/**
	 * Set by loadDefaultProxy only when an available mobile connection has a system default proxy
	 * host; otherwise it keeps its previous value, starting at null.
	 */
	public static Proxy proxy = null;
	private static Uri preferApnUri = Uri.parse("content://telephony/carriers/preferapn");

	public static int getNetworkType() {
		return networkType;
	}

	public static String getProxyHost()
	{
		return proxyHost;
	}

	public static int getProxyPort() {
		return proxyPort;
	}

	public static int detectNetworkType(Context context) {
		loadDefaultProxy(context);

		return checkNetworkType(context);
	}

	// 0 无网络, 1 WIFI, 2 移动网络, 3 带代理的移动网络
	public static int checkNetworkType(Context context) {
		ConnectivityManager connectivityManager = (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mNetworkInfo = connectivityManager.getActiveNetworkInfo();
		WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);

		// Wi-Fi counts only when the radio is enabled and the active network is itself Wi-Fi;
		// enabled Wi-Fi with mobile active falls through to the mobile checks.
		if ((wifiManager.getWifiState() == WifiManager.WIFI_STATE_ENABLED) && (mNetworkInfo != null) && (mNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI)) {
			networkType = 1;
		}
		else
		{
			NetworkInfo mobNetInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
			if ((mobNetInfo == null) || !mobNetInfo.isConnectedOrConnecting())
			{
				// This early return leaves networkType unchanged, so getNetworkType still reports
				// the earlier detection.
				return 0;
			}
			if ((mobNetInfo != null) && (mobNetInfo.getType() == ConnectivityManager.TYPE_MOBILE)) {
				loadProxyFromApn(context);

				// A non-zero APN port marks a proxied mobile link: port 80 gives 3, and a cleared
				// port gives 2.
				if (proxyPort != 0)
					networkType = 3;
				else
					networkType = 2;
			}
			else
			{
				networkType = 0;
			}
		}
		return networkType;
	}

	public static void loadProxyFromApn(Context context) {
		Cursor cursor = context.getContentResolver().query(preferApnUri, null, null, null, null);
		if (cursor == null)
		{
			return;
		}
		// Only the first row of the preferred-APN query is read.
		cursor.moveToFirst();
		if ((cursor != null) && (cursor.getCount() > 0))
		{
			String proxy = cursor.getString(cursor.getColumnIndex("proxy"));
			// An empty or null proxy column clears both host and port, so a proxy loaded earlier
			// does not carry over to an APN without one.
			if (("".equals(proxy)) || (proxy == null))
			{
				proxyHost = "";
				proxyPort = 0;
			} else {
				proxyHost = cursor.getString(cursor.getColumnIndex("proxy"));
				try {
					proxyPort = Integer.parseInt(cursor.getString(cursor.getColumnIndex("port")));
				} catch (NumberFormatException e) {
					// A missing or unparseable port leaves the host set but the port at 0, which
					// checkNetworkType then treats as no proxy and returns 2.
					proxyPort = 0;
				}
			}
		}

		cursor.close();
	}

	public static void loadDefaultProxy(Context aContext) {
		ConnectivityManager conn = (ConnectivityManager)aContext.getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo mNetworkInfo = conn.getActiveNetworkInfo();
		if ((mNetworkInfo != null) && (mNetworkInfo.isAvailable()) && (mNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE))
		{
			// These locals shadow the static proxyHost and proxyPort, so only the static proxy
			// field changes here.
			String proxyHost = android.net.Proxy.getDefaultHost();
			int proxyPort = android.net.Proxy.getDefaultPort();
			if (proxyHost != null)
			{
				InetSocketAddress sa = new InetSocketAddress(proxyHost, proxyPort);
				proxy = new Proxy(Proxy.Type.HTTP, sa);
			}
		}
	}

	// 有任一可用网络(WIFI或移动网络)
	public static boolean isNetworkAvailable(Context context) {
		// Runs a full classification, so it also updates networkType and may reload the APN proxy.
		return NetworkUtils.checkNetworkType(context) != 0;
	}

	// SIM卡已就绪
	public static boolean isSimReady(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
	}
}
