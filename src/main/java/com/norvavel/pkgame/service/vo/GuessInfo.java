/*
 * Describes one guess: the battle and game it is on (names, icon, download URL, inner package
 * name), the guess id and type, how many took part, whether it is over, and the contestant rows.
 * PKInfo keeps these in its guessInfoList.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

public class GuessInfo {

	private String apkinnerpkgname;
	private String battleId;
	private String battleName;
	private String gameIconUrl;
	private String gameName;
	private String gameUrl;
	private String guessId;
	private String guessType;
	private String totalPerson;
	private String isOver;
	private String id;
	private String title;
	/**
	 * Created here, so it is never null, and there is no setter: rows are added through the list
	 * that getItems returns.
	 */
	private List items = new ArrayList();// ContestantListItem

	public String getApkinnerpkgname() {
		return apkinnerpkgname;
	}

	public void setApkinnerpkgname(String apkinnerpkgname) {
		this.apkinnerpkgname = apkinnerpkgname;
	}

	public String getBattleId() {
		return battleId;
	}

	public void setBattleId(String battleId) {
		this.battleId = battleId;
	}

	public String getBattleName() {
		return battleName;
	}

	public void setBattleName(String battleName) {
		this.battleName = battleName;
	}

	public String getGameIconUrl() {
		return gameIconUrl;
	}

	public void setGameIconUrl(String gameIconUrl) {
		this.gameIconUrl = gameIconUrl;
	}

	public String getGameName() {
		return gameName;
	}

	public void setGameName(String gameName) {
		this.gameName = gameName;
	}

	public String getGameUrl() {
		return gameUrl;
	}

	public void setGameUrl(String gameUrl) {
		this.gameUrl = gameUrl;
	}

	public String getGuessId() {
		return guessId;
	}

	public void setGuessId(String guessId) {
		this.guessId = guessId;
	}

	public String getGuessType() {
		return guessType;
	}

	public void setGuessType(String guessType) {
		this.guessType = guessType;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIsOver() {
		return isOver;
	}

	public void setIsOver(String isOver) {
		this.isOver = isOver;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTotalPerson() {
		return totalPerson;
	}

	public void setTotalPerson(String totalPerson) {
		this.totalPerson = totalPerson;
	}

	/**
	 * Returns the live list, not a copy, so whatever the caller adds or removes changes this
	 * object.
	 */
	public List getItems() {
		return items;
	}
}
