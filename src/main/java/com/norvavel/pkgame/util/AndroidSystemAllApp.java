/*
 * Lazily created singleton caching the installed apps' package names; getAllAppPackName fills the
 * list from the PackageManager on first use, and update reads it again.
 */
package com.norvavel.pkgame.util;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The package names of the installed apps, read once and again on update.
 */
public class AndroidSystemAllApp {

	private static AndroidSystemAllApp instance;
	private List packNames;

	public static AndroidSystemAllApp getInstance() {
		if (instance == null) {
			instance = new AndroidSystemAllApp();
		}
		return instance;
	}

	public void update(Context context) {
		List names = new ArrayList();
		for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
			names.add(info.packageName);
		}
		// A new list replaces the old one instead of changing it, so a list returned earlier keeps
		// its contents after a later update.
		packNames = names;
	}

	public List getAllAppPackName(Context context) {
		if (packNames == null) {
			update(context);
		}
		return packNames;
	}
}
