/*
 * Holds a PK group user's profile, with contact details, gold, rank, win and loss counts, status,
 * friend and game counts, and a game list. Most string getters return "" for null or empty values.
 * The game list starts empty in the constructor.
 */
package com.norvavel.pkgame.service.vo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class PkgroupUserInfo extends BaseInfo {

	private static final long serialVersionUID = -5078531816560654413L;
	private String email;
	private String friendcount;
	private List gameInfos;
	private String gamecount;
	private String gold;
	private String lose;
	private String mobile;
	private String nickname;
	private String photo;
	private String rank;
	private String sex;
	private String status;
	private String uid;
	private String win;

	public PkgroupUserInfo() {
		// Starting with an empty list keeps getGameInfos non-null until setGameInfos passes null.
		gameInfos = new ArrayList();
	}

	/**
	 * Turns null or empty into "" for the getters that use it.
	 */
	private String init(String src) {
		return TextUtils.isEmpty(src) ? "" : src;
	}

	public String getEmail() {
		return init(email);
	}

	public String getFriendcount() {
		return init(friendcount);
	}

	public List getGameInfos() {
		return gameInfos;
	}

	/**
	 * Unlike the other string getters, this one does not go through init and may return null.
	 */
	public String getGamecount() {
		return gamecount;
	}

	public String getGold() {
		return init(gold);
	}

	public String getLose() {
		return init(lose);
	}

	public String getMobile() {
		return init(mobile);
	}

	public String getNickname() {
		return init(nickname);
	}

	public String getPhoto() {
		return init(photo);
	}

	public String getRank() {
		return init(rank);
	}

	public String getSex() {
		return init(sex);
	}

	public String getStatus() {
		return init(status);
	}

	public String getUid() {
		return init(uid);
	}

	public String getWin() {
		return init(win);
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setFriendcount(String friendcount) {
		this.friendcount = friendcount;
	}

	public void setGameInfos(List gameInfos) {
		this.gameInfos = gameInfos;
	}

	public void setGamecount(String gamecount) {
		this.gamecount = gamecount;
	}

	public void setGold(String gold) {
		this.gold = gold;
	}

	public void setLose(String lose) {
		this.lose = lose;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setPhoto(String photo) {
		this.photo = photo;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setWin(String win) {
		this.win = win;
	}
}
