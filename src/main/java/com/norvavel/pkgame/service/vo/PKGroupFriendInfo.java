/*
 * Holds one friend entry in a PK group: IDs, photo, nickname, gold, sex, area, status, type and
 * action. It implements Parcelable, and PKGroupFriendInfoCreator rebuilds it from a Parcel. Most
 * getters turn a null or empty field into "", and sex defaults to "1". writeToParcel and the
 * creator must use the same field order.
 */
package com.norvavel.pkgame.service.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PKGroupFriendInfo implements Parcelable {

	private String id;
	private String uid;
	private String photo;
	private String nickname;
	private String gold;
	private String sex;
	private String area;
	private String status;
	private String type;
	private String action;

	/**
	 * Android looks up this static CREATOR field to unparcel the class.
	 */
	public static final Parcelable.Creator CREATOR = new PKGroupFriendInfoCreator();

	/**
	 * Maps null or empty to "", so callers never get null from the getters that use it.
	 */
	private String init(String src) {
		return TextUtils.isEmpty(src) ? "" : src;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getAction() {
		return init(action);
	}

	public String getArea() {
		return init(area);
	}

	public String getGold() {
		return init(gold);
	}

	/**
	 * Unlike the other getters, this one returns the raw field, which may be null.
	 */
	public String getId() {
		return id;
	}

	public String getNickname() {
		return init(nickname);
	}

	public String getPhoto() {
		return init(photo);
	}

	public String getSex() {
		// A null or empty sex reads as "1", not "".
		return !TextUtils.isEmpty(sex) ? sex : "1";
	}

	public String getStatus() {
		return init(status);
	}

	public String getType() {
		return init(type);
	}

	public String getUid() {
		return init(uid);
	}

	public void setAction(String action) {
		this.action = action;
	}

	public void setArea(String area) {
		this.area = area;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setId(String id) {
		this.id = id;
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

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// Writes the raw fields, nulls included, in the exact order that PKGroupFriendInfoCreator
		// reads them back.
		parcel.writeString(id);
		parcel.writeString(uid);
		parcel.writeString(photo);
		parcel.writeString(nickname);
		parcel.writeString(gold);
		parcel.writeString(sex);
		parcel.writeString(area);
		parcel.writeString(status);
		parcel.writeString(type);
		parcel.writeString(action);
	}
}
