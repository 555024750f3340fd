/*
 * Its only state is the Activity set once in the constructor; there is no setter or getter.
 */
package com.norvavel.pkgame.pay.propaidcard;

import android.app.Activity;

/**
 * 保留对Activity的引用
 */
public class PropAidCardHelper {

	private Activity activity;

	public PropAidCardHelper(Activity activity) {
		super();
		this.activity = activity;
	}

}
