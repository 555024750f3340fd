/*
 * Reads the subscriber ID, hardware ID and Android ID through system services and joins them into
 * one identifier string, putting "-1" in place of any value that comes back empty.
 */
package com.norvavel.pkgame.pay.utlis;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

public class DeviceInfo {

	/**
	 * 取唯一ID
	 */
	public static String getDeviceKey(Context context){
		// The three parts are appended with no separator, so a device where all three lookups come
		// back empty yields "-1-1-1".
		StringBuffer buffer = new StringBuffer();
		// 取IMSI
		String subscriberId =  getSubscriberId(context);
		if(!TextUtils.isEmpty(subscriberId)){
			buffer.append(subscriberId);
		}else{
			buffer.append("-1");
		}
		// 取IMEI
		String deviceId = getDeviceId(context);
		if(!TextUtils.isEmpty(deviceId)){
			buffer.append(deviceId);
		}else{
			buffer.append("-1");
		}
		// 取A_ID
		String selfId = getAndroidId(context);
		if(selfId != null && !TextUtils.isEmpty(selfId)){
			buffer.append(selfId);
		}else{
			buffer.append("-1");
		}
		return buffer.toString();
	}

	/**
	 * 获取用户识别卡的序列号 IMSI
	 *
	 * @param context
	 *              Android context of the object
	 * @return 用户识别卡的序列号,如果获取不到或失败,返回null
	 */
	public static String getSubscriberId(Context context) {
		// Both TelephonyManager reads need the phone-state permission; without it they can throw
		// SecurityException instead of returning a value.
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getSubscriberId();
	}
	/**
	 * 获取手机的唯一IMEI
	 *
	 * @param context
	 *              Android context of the object
	 * @return MEI号,如果获取不到或失败,返回null
	 */
	public static String getDeviceId(Context context) {
		TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		return tm.getDeviceId();
	}
	/**
	 * 获取AndroidId
	 */
	public static String getAndroidId(Context context) {
		return Settings.Secure.getString(context.getContentResolver(),
				Settings.Secure.ANDROID_ID);
	}
	/**
	 * 判断是否为模拟器
	 */
	private boolean isEmulator(Context context) {
		// Reports an emulator only when both checks pass: the Android ID is empty and the build
		// model equals "sdk", ignoring case.
		return TextUtils.isEmpty(getAndroidId(context)) && "sdk".equalsIgnoreCase(Build.MODEL);
	}


}
