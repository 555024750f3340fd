/*
 * One entry of a guess history list: the battle it belongs to, the user's guess id, type, status,
 * win flag, player count and two player names, all kept as text. It does not extend BaseInfo, so
 * getBaseInfo never returns it. It is not Serializable, so Java serialization cannot write it the
 * way it writes BaseInfo subclasses.
 */
package com.norvavel.pkgame.service.vo;

public class GuessHistoryListInfo {

	private String battleid;
	private String battlename;
	private String userguessid;
	private String type;
	private String status;
	private String iswin;
	private String playerNums;
	private String playName1;
	private String playName2;

	public String getBattleid() {
		return battleid;
	}

	public void setBattleid(String battleid) {
		this.battleid = battleid;
	}

	public String getBattlename() {
		return battlename;
	}

	public void setBattlename(String battlename) {
		this.battlename = battlename;
	}

	public String getIswin() {
		return iswin;
	}

	public void setIswin(String iswin) {
		this.iswin = iswin;
	}

	public void setPlayName1(String playName1) {
		this.playName1 = playName1;
	}

	public void setPlayName2(String playName2) {
		this.playName2 = playName2;
	}

	public void setPlayerNums(String playerNums) {
		this.playerNums = playerNums;
	}

	public String getStatus() {
		return status;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUserguessid() {
		return userguessid;
	}

	public void setUserguessid(String userguessid) {
		this.userguessid = userguessid;
	}
}
