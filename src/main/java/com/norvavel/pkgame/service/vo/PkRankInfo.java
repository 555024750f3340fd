/*
 * Result for request key 903004: the user's nickname, rank, win and rank-up counts and photo, plus
 * ranking rows as PkSequenceItemInfo.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

public class PkRankInfo extends BaseInfo {

	private static final long serialVersionUID = 1873512346620097034L;
	private String nickname;
	private String rank;
	private String wintimes;
	private String upranktimes;
	private String photo;
	/**
	 * Created with the object and returned live by getItems, so it is never null and rows are
	 * added to the list it returns.
	 */
	private List<PkSequenceItemInfo> items = new ArrayList<PkSequenceItemInfo>();

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setUpranktimes(String upranktimes) {
		this.upranktimes = upranktimes;
	}

	public void setWintimes(String wintimes) {
		this.wintimes = wintimes;
	}

	public List<PkSequenceItemInfo> getItems() {
		return items;
	}
}
