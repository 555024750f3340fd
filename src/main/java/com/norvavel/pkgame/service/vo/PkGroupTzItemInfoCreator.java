/*
 * Rebuilds a PkGroupTzItemInfo by reading its eight strings in writeToParcel's order, and makes
 * typed arrays for Parcelable.
 */
package com.norvavel.pkgame.service.vo;

import android.os.Parcel;
import android.os.Parcelable;

class PkGroupTzItemInfoCreator implements Parcelable.Creator {

	@Override
	public PkGroupTzItemInfo createFromParcel(Parcel parcel) {
		PkGroupTzItemInfo p = new PkGroupTzItemInfo();

		// Reads must follow the write order exactly, or values land in the wrong fields.
		p.setUid(parcel.readString());
		p.setPhoto(parcel.readString());
		p.setNickname(parcel.readString());
		p.setGold(parcel.readString());
		p.setSex(parcel.readString());
		p.setArea(parcel.readString());
		p.setWin(parcel.readString());
		p.setLose(parcel.readString());
		return p;
	}

	@Override
	public PkGroupTzItemInfo[] newArray(int i) {
		return new PkGroupTzItemInfo[i];
	}
}
