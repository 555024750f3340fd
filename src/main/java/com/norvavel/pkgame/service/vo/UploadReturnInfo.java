/*
 * Result for request key 901100: flags for whether a battle is on, the game finished, the score is
 * highest and the player won, with rank, percentage, battle id, name, owner, remaining time, cost,
 * award and rank-up count, plus the challenger rows.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

public class UploadReturnInfo extends BaseInfo {

	private static final long serialVersionUID = 3470781047427710733L;
	private String battleAward;
	private String isBattle;
	/**
	 * The is* flags are reply text, not booleans, so compare their string values.
	 */
	private String isGameFinish;
	private String isHighestScore;
	private String isWin;
	private String pkRank;
	/**
	 * percentage and battleRemainTime are kept as text with no unit or range enforced here.
	 */
	private String percentage;
	private String battleId;
	private String battleName;
	private String owner;
	private String battleRemainTime;
	private String battleCost;
	private String upRankTimes;
	/**
	 * Its comment names ContestantListItem as the element type. It is created with the object, so
	 * it is never null, and getChallengerInfos returns it live so rows are added there.
	 */
	private List challengerInfos = new ArrayList();// ContestantListItem

	public String getBattleAward() {
		return battleAward;
	}

	public void setBattleAward(String battleAward) {
		this.battleAward = battleAward;
	}

	public void setBattleCost(String battleCost) {
		this.battleCost = battleCost;
	}

	public void setBattleId(String battleId) {
		this.battleId = battleId;
	}

	public void setBattleName(String battleName) {
		this.battleName = battleName;
	}

	public void setBattleRemainTime(String battleRemainTime) {
		this.battleRemainTime = battleRemainTime;
	}

	public String getIsBattle() {
		return isBattle;
	}

	public void setIsBattle(String isBattle) {
		this.isBattle = isBattle;
	}

	public String getIsGameFinish() {
		return isGameFinish;
	}

	public void setIsGameFinish(String isGameFinish) {
		this.isGameFinish = isGameFinish;
	}

	public String getIsHighestScore() {
		return isHighestScore;
	}

	public void setIsHighestScore(String isHighestScore) {
		this.isHighestScore = isHighestScore;
	}

	public String getIsWin() {
		return isWin;
	}

	public void setIsWin(String isWin) {
		this.isWin = isWin;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setPercentage(String percentage) {
		this.percentage = percentage;
	}

	public String getPkRank() {
		return pkRank;
	}

	public void setPkRank(String pkRank) {
		this.pkRank = pkRank;
	}

	public void setUpRankTimes(String upRankTimes) {
		this.upRankTimes = upRankTimes;
	}

	public List getChallengerInfos() {
		return challengerInfos;
	}
}
