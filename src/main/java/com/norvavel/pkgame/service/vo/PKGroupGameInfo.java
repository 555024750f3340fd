/*
 * Holds one game entry in a PK group: ID, icon, name, URL and package name. It implements
 * Parcelable, with PKGroupGameInfoCreator rebuilding it, and each getter returns "" in place of a
 * null or empty field.
 */
package com.norvavel.pkgame.service.vo;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PKGroupGameInfo implements Parcelable {

	private String gid;
	private String icon;
	private String name;
	private String url;
	private String packagename;

	public static final Parcelable.Creator CREATOR = new PKGroupGameInfoCreator();

	/**
	 * Maps null or empty to "" for every getter.
	 */
	private String init(String src) {
		return TextUtils.isEmpty(src) ? "" : src;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	public String getGid() {
		return init(gid);
	}

	public String getIcon() {
		return init(icon);
	}

	public String getName() {
		return init(name);
	}

	public String getPackagename() {
		return init(packagename);
	}

	public String getUrl() {
		return init(url);
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPackagename(String packagename) {
		this.packagename = packagename;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	@Override
	public void writeToParcel(Parcel parcel, int i) {
		// The order id, icon, name, url, packagename must match the creator's reads.
		parcel.writeString(gid);
		parcel.writeString(icon);
		parcel.writeString(name);
		parcel.writeString(url);
		parcel.writeString(packagename);
	}
}
