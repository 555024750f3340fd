/*
 * One row of a PkRankInfo ranking: name, win count, icon URL and rank, each with a getter and
 * setter and kept as text.
 */
package com.norvavel.pkgame.service.vo;

public class PkSequenceItemInfo {

	private String name;
	private String winTimes;
	private String iconUrl;
	private String rank;

	public String getIconUrl() {
		return iconUrl;
	}

	public void setIconUrl(String iconUrl) {
		this.iconUrl = iconUrl;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getRank() {
		return rank;
	}

	public void setRank(String rank) {
		this.rank = rank;
	}

	public String getWinTimes() {
		return winTimes;
	}

	public void setWinTimes(String winTimes) {
		this.winTimes = winTimes;
	}
}
