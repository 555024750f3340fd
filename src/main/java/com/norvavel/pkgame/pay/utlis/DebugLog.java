/*
 * Writes debug and error messages to the Android log, but only while the static enabled flag is
 * true; logDebug uses the fixed TAG, and the other two take the caller's tag.
 */
package com.norvavel.pkgame.pay.utlis;

import android.util.Log;

public class DebugLog {
	static String TAG = "TOMPAY-ANDROID-SDK";
	static boolean enabled = true;
	public static void  logDebug(String message){
		if (enabled){
			Log.d(TAG,message);
		}
	}
	public static void  logError(String tag,String message){
		if (enabled){
			Log.e(tag,message);
		}
	}
	public static void  logDebugTag(String tag,String message){
		if (enabled){
			Log.d(tag,message);
		}
	}
}
