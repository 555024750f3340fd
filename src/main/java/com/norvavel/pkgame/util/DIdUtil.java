/*
 * Provides a device id: the Android id from DeviceInfo when it is non-empty, otherwise a random id
 * stored in shared preferences under "did" the first time it is needed and reused after that.
 */
package com.norvavel.pkgame.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.norvavel.pkgame.pay.utlis.DeviceInfo;

import java.util.UUID;

/**
 * The device's id: ANDROID_ID, or where the platform gives none an id made once and kept.
 */
public class DIdUtil {

	private static DIdUtil instance;
	private final Context context;

	private DIdUtil(Context context) {
		this.context = context.getApplicationContext();
	}

	public static DIdUtil getInstance(Context context) {
		if (instance == null) {
			instance = new DIdUtil(context);
		}
		return instance;
	}

	public String getDId() {
		String id = DeviceInfo.getAndroidId(context);
		if (!TextUtils.isEmpty(id)) {
			return id;
		}
		SharedPreferences prefs = context.getSharedPreferences("pkgame_shared", 0);
		id = prefs.getString("did", null);
		if (id == null) {
			// 32 hex characters: a random UUID with its four dashes removed.
			id = UUID.randomUUID().toString().replace("-", "");
			// commit writes synchronously, so the new id is stored before it is returned.
			prefs.edit().putString("did", id).commit();
		}
		return id;
	}
}
