/*
 * Gathers the arguments for placing one guess: battle and battle item ids, guess and guess item
 * ids, the single-guess value, the type and the gold to spend, each as text. Nothing is checked,
 * so empty or null values pass straight through to whatever builds the request. The field is
 * spelled battleiItemId, and its accessors match that spelling.
 */
package com.norvavel.pkgame.service.vo;

public class GuessParameter {

	private String battleiItemId;
	private String battleid;
	private String guessid;
	private String guessitemid;
	private String guesssingle;
	private String type;
	private String usegold;

	public String getBattleiItemId() {
		return battleiItemId;
	}

	public void setBattleiItemId(String battleiItemId) {
		this.battleiItemId = battleiItemId;
	}

	public String getBattleid() {
		return battleid;
	}

	public void setBattleid(String battleid) {
		this.battleid = battleid;
	}

	public String getGuessid() {
		return guessid;
	}

	public void setGuessid(String guessid) {
		this.guessid = guessid;
	}

	public String getGuessitemid() {
		return guessitemid;
	}

	public void setGuessitemid(String guessitemid) {
		this.guessitemid = guessitemid;
	}

	public String getGuesssingle() {
		return guesssingle;
	}

	public void setGuesssingle(String guesssingle) {
		this.guesssingle = guesssingle;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUsegold() {
		return usegold;
	}

	public void setUsegold(String usegold) {
		this.usegold = usegold;
	}
}
