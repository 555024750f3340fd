package com.norvavel.pkgame.activity;

import android.content.Context;

/**
 * A phone contact in the invite list. state: 1 unchecked, 2 checked, 3 unchecked and locked, 4
 * checked and locked (invited before this screen opened).
 */
class UserInfo {
	String name;
	String phone;
	int state = 1;

	UserInfo(Context context, String name, String phone) {
		this.name = name;
		this.phone = phone;
	}

	boolean isUnCheckable() {
		return state == 3 || state == 4;
	}
}
