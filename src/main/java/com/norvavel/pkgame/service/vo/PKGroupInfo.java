/*
 * Holds a PK group's friend list and game list together with their counts, which are kept as
 * separate strings and not derived from the list sizes.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

public class PKGroupInfo extends BaseInfo {

	private static final long serialVersionUID = 8983194533658534039L;
	private List friendInfos;
	private String friendcount;
	private List gameInfos;
	private String gamecount;

	public PKGroupInfo() {
		// Both lists start empty rather than null, so callers can iterate or add right away.
		friendInfos = new ArrayList();
		gameInfos = new ArrayList();
	}

	public List getFriendInfos() {
		return friendInfos;
	}

	public String getFriendcount() {
		return friendcount;
	}

	public List getGameInfos() {
		return gameInfos;
	}

	public String getGamecount() {
		return gamecount;
	}

	/**
	 * Replaces the list wholesale; passing null brings back a null getter result.
	 */
	public void setFriendInfos(List friendInfos) {
		this.friendInfos = friendInfos;
	}

	public void setFriendcount(String friendcount) {
		this.friendcount = friendcount;
	}

	public void setGameInfos(List gameInfos) {
		this.gameInfos = gameInfos;
	}

	public void setGamecount(String gamecount) {
		this.gamecount = gamecount;
	}
}
