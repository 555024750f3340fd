/*
 * Rebuilds a PKGroupGameInfo by reading its five strings in the order writeToParcel wrote them,
 * and makes typed arrays for Parcelable.
 */
package com.norvavel.pkgame.service.vo;

import android.os.Parcel;
import android.os.Parcelable;

class PKGroupGameInfoCreator implements Parcelable.Creator {

	@Override
	public PKGroupGameInfo createFromParcel(Parcel parcel) {
		PKGroupGameInfo g = new PKGroupGameInfo();

		// Read order must mirror the write order: gid, icon, name, url, packagename.
		g.setGid(parcel.readString());
		g.setIcon(parcel.readString());
		g.setName(parcel.readString());
		g.setUrl(parcel.readString());
		g.setPackagename(parcel.readString());
		return g;
	}

	@Override
	public PKGroupGameInfo[] newArray(int i) {
		return new PKGroupGameInfo[i];
	}
}
