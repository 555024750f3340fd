/*
 * Result for request key 901160: the details of one guess, namely battle name, win flag, gold
 * gained, type, status, game name, count and two names, plus per-player rows.
 */
package com.norvavel.pkgame.service.vo;

import java.util.List;

public class GuessHistoryXqInfo extends BaseInfo {

	private static final long serialVersionUID = -1640470861442311279L;
	private String battleName;
	private String isWin;
	private String gainGold;
	private String type;
	private String status;
	private String gamename;
	private String num;
	private String name1;
	private String name2;
	/**
	 * Null until setGuessHistoryXqItemInfos is called, because no list is created here. The setter
	 * keeps the caller's list object itself, so later changes to that list show through this one.
	 */
	private List<GuessHistoryXqItemInfo> guessHistoryXqItemInfos;

	public String getBattleName() {
		return battleName;
	}

	public void setBattleName(String battleName) {
		this.battleName = battleName;
	}

	public String getGainGold() {
		return gainGold;
	}

	public void setGainGold(String gainGold) {
		this.gainGold = gainGold;
	}

	public void setGamename(String gamename) {
		this.gamename = gamename;
	}

	public String getIsWin() {
		return isWin;
	}

	public void setIsWin(String isWin) {
		this.isWin = isWin;
	}

	public void setName1(String name1) {
		this.name1 = name1;
	}

	public void setName2(String name2) {
		this.name2 = name2;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setGuessHistoryXqItemInfos(List<GuessHistoryXqItemInfo> guessHistoryXqItemInfos) {
		this.guessHistoryXqItemInfos = guessHistoryXqItemInfos;
	}
}
