/*
 * Serializable value holder for a player's profile, flags and scores, each kept as a String behind
 * plain accessors. Some fields have a setter but no getter here, so they can be written but not
 * read through this class.
 */
package com.norvavel.pkgame.service.vo;

import java.io.Serializable;

public class UserInfo implements Serializable {

	/**
	 * Fixed so serialized forms stay compatible across builds; changing it makes instances
	 * serialized earlier fail to deserialize with InvalidClassException.
	 */
	private static final long serialVersionUID = -3166722318574651958L;
	private String bean;
	private String imgUrl;
	/**
	 * Scores are held as text and never parsed here, so any comparison or arithmetic on them needs
	 * the caller to parse them first; an unset score is null, not zero.
	 */
	private String weekScore;
	private String historyScore;
	private String nickName;
	private String rank;
	/**
	 * Flag-like fields such as this one are strings whose allowed values are not defined in this
	 * class; whoever fills them decides the encoding.
	 */
	private String isphoto;
	private String pkRank;
	private String ishasscore;
	private String upRankTimes;
	/**
	 * Contact details sit in the same object as the scores and are serialized with it.
	 */
	private String mobile;
	private String sex;
	private String age;
	private String email;
	private String monthScore;
	private String battleScore;
	private String battleHistory;
	private String isnickname;
	private String ismobile;
	private String isemail;
	private String goldaward;

	public void setAge(String age) {
		this.age = age;
	}

	public void setBattleHistory(String battleHistory) {
		this.battleHistory = battleHistory;
	}

	public void setBattleScore(String battleScore) {
		this.battleScore = battleScore;
	}

	public String getBean() {
		return bean;
	}

	public void setBean(String bean) {
		this.bean = bean;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setGoldaward(String goldaward) {
		this.goldaward = goldaward;
	}

	public void setHistoryScore(String historyScore) {
		this.historyScore = historyScore;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIsemail(String isemail) {
		this.isemail = isemail;
	}

	public String getIshasscore() {
		return ishasscore;
	}

	public void setIshasscore(String ishasscore) {
		this.ishasscore = ishasscore;
	}

	public void setIsmobile(String ismobile) {
		this.ismobile = ismobile;
	}

	public void setIsnickname(String isnickname) {
		this.isnickname = isnickname;
	}

	public String getIsphoto() {
		return isphoto;
	}

	public void setIsphoto(String isphoto) {
		this.isphoto = isphoto;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setMonthScore(String monthScore) {
		this.monthScore = monthScore;
	}

	public String getNickName() {
		return nickName;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public String getPkRank() {
		return pkRank;
	}

	public void setPkRank(String pkRank) {
		this.pkRank = pkRank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getUpRankTimes() {
		return upRankTimes;
	}

	public void setUpRankTimes(String upRankTimes) {
		this.upRankTimes = upRankTimes;
	}

	public String getWeekScore() {
		return weekScore;
	}

	public void setWeekScore(String weekScore) {
		this.weekScore = weekScore;
	}
}
