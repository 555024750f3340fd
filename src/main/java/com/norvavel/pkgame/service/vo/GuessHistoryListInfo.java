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

	public void setBattleid(String battleid) {
		this.battleid = battleid;
	}

	public void setBattlename(String battlename) {
		this.battlename = battlename;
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

	public void setStatus(String status) {
		this.status = status;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUserguessid(String userguessid) {
		this.userguessid = userguessid;
	}
}
