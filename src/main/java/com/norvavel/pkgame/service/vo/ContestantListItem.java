/*
 * Holds one contestant's row in a battle or guess: ids, profile fields, win and loss counts, cost,
 * score and totals, all kept as the text they arrived as. GuessInfo's items and UploadReturnInfo's
 * challengerInfos are lists whose comments name this class as their element. Serializable with a
 * fixed serialVersionUID, an instance can be written out and read back as long as the field set
 * stays compatible.
 */
package com.norvavel.pkgame.service.vo;

import java.io.Serializable;

public class ContestantListItem implements Serializable {

	private static final long serialVersionUID = 5302711245917305446L;
	private String battleItemId;
	private String guessItemId;
	private String imgurl;
	/**
	 * isapplybattle and isapply are separate flags, each stored as the raw text from the reply.
	 */
	private String isapplybattle;
	private String nickname;
	private String sex;
	private String uid;
	private String battleid;
	private String iswin;
	/**
	 * Numbers such as cost, score, winNum, loseNum, totalPerson and totalGold stay strings, so a
	 * caller doing arithmetic must parse them and handle empty or null text.
	 */
	private String cost;
	private String score;
	private String isapply;
	private String winNum;
	private String loseNum;
	private String totalPerson;
	private String totalGold;

	public String getBattleItemId() {
		return battleItemId;
	}

	public void setBattleItemId(String battleItemId) {
		this.battleItemId = battleItemId;
	}

	public String getBattleid() {
		return battleid;
	}

	public void setBattleid(String battleid) {
		this.battleid = battleid;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public String getGuessItemId() {
		return guessItemId;
	}

	public void setGuessItemId(String guessItemId) {
		this.guessItemId = guessItemId;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public void setIsapply(String isapply) {
		this.isapply = isapply;
	}

	public String getIsapplybattle() {
		return isapplybattle;
	}

	public void setIsapplybattle(String isapplybattle) {
		this.isapplybattle = isapplybattle;
	}

	public void setIswin(String iswin) {
		this.iswin = iswin;
	}

	public void setLoseNum(String loseNum) {
		this.loseNum = loseNum;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public void setScore(String score) {
		this.score = score;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public void setTotalGold(String totalGold) {
		this.totalGold = totalGold;
	}

	public void setTotalPerson(String totalPerson) {
		this.totalPerson = totalPerson;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setWinNum(String winNum) {
		this.winNum = winNum;
	}
}
