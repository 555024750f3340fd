/*
 * One per-player row of a GuessHistoryXqInfo: guess amounts and totals, the checked and isCorrect
 * flags, the player's uid, nickname and picture, and win and lose counts. Every field has only a
 * setter, and every value is the raw reply text with no parsing or checks.
 */
package com.norvavel.pkgame.service.vo;

public class GuessHistoryXqItemInfo {

	private String single;
	private String totalGold;
	private String total;
	private String checked;
	private String uid;
	private String nickName;
	private String imgUrl;
	private String win;
	private String lose;
	private String totalGuess;
	private String isCorrect;

	public void setChecked(String checked) {
		this.checked = checked;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setIsCorrect(String isCorrect) {
		this.isCorrect = isCorrect;
	}

	public void setLose(String lose) {
		this.lose = lose;
	}

	public void setNickName(String nickName) {
		this.nickName = nickName;
	}

	public void setSingle(String single) {
		this.single = single;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public void setTotalGold(String totalGold) {
		this.totalGold = totalGold;
	}

	public void setTotalGuess(String totalGuess) {
		this.totalGuess = totalGuess;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setWin(String win) {
		this.win = win;
	}
}
