/*
 * Holds one selectable user entry: uid, photo, nickname, gold, sex, area, wins and losses, plus a
 * public selection state. It implements Parcelable, with PkGroupTzItemInfoCreator rebuilding it,
 * and each getter returns "" for a null or empty field.
 */
package com.norvavel.pkgame.service.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PkGroupTzItemInfo implements Parcelable {

	/**
	 * Four state values: 1 and 2 are the checkable pair, 3 and 4 the uncheckable pair.
	 */
	public static final int CHECKABLE_CHECK = 2;
	public static final int CHECKABLE_UNCHECK = 1;
	public static final int UNCHECKABLE_CHECK = 4;
	public static final int UNCHECKABLE_UNCHECK = 3;
	private String area;
	private String gold;
	private String lose;
	private String nickname;
	private String photo;
	/**
	 * Public and not parceled, so an item rebuilt from a Parcel starts at CHECKABLE_UNCHECK.
	 */
	public int state = CHECKABLE_UNCHECK;

	private String init(String src) {
		return TextUtils.isEmpty(src) ? "" : src;
	}

	private String sex;
	private String uid;
	private String win;
	public static final Parcelable.Creator CREATOR = new PkGroupTzItemInfoCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	public String getArea() {
		return init(area);
	}

	public String getGold() {
		return init(gold);
	}

	public String getLose() {
		return init(lose);
	}

	public String getNickname() {
		return init(nickname);
	}

	public String getPhoto() {
		return init(photo);
	}

	public String getSex() {
		return init(sex);
	}

	public String getUid() {
		return init(uid);
	}

	public String getWin() {
		return init(win);
	}

	/**
	 * True only for states 3 and 4, whatever their checked part.
	 */
	public boolean isUnCheckable() {
		return state == UNCHECKABLE_UNCHECK || state == UNCHECKABLE_CHECK;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setLose(String lose) {
		this.lose = lose;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setWin(String win) {
		this.win = win;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The write order uid, photo, nickname, gold, sex, area, win, lose must match the creator;
		// state is not written.
		parcel.writeString(uid);
		parcel.writeString(photo);
		parcel.writeString(nickname);
		parcel.writeString(gold);
		parcel.writeString(sex);
		parcel.writeString(area);
		parcel.writeString(win);
		parcel.writeString(lose);
	}
}
