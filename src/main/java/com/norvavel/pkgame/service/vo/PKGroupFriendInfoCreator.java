/*
 * Rebuilds a PKGroupFriendInfo from a Parcel by reading its ten strings in the order writeToParcel
 * wrote them, and makes typed arrays for Parcelable.
 */
package com.norvavel.pkgame.service.vo;

import android.os.Parcel;
import android.os.Parcelable;

class PKGroupFriendInfoCreator implements Parcelable.Creator {

	@Override
	public PKGroupFriendInfo createFromParcel(Parcel parcel) {
		PKGroupFriendInfo friend = new PKGroupFriendInfo();

		// Reading a field out of order would shift every later value into the wrong field.
		friend.setId(parcel.readString());
		friend.setUid(parcel.readString());
		friend.setPhoto(parcel.readString());
		friend.setNickname(parcel.readString());
		friend.setGold(parcel.readString());
		friend.setSex(parcel.readString());
		friend.setArea(parcel.readString());
		friend.setStatus(parcel.readString());
		friend.setType(parcel.readString());
		friend.setAction(parcel.readString());
		return friend;
	}

	@Override
	public PKGroupFriendInfo[] newArray(int i) {
		return new PKGroupFriendInfo[i];
	}
}
