/*
 * One game offered in the game list: id, download URL, icon URL, name, user count, level, size and
 * inner package name, all as text. Getters exist only for the package name, download URL, name and
 * user count. Accessor names keep the field's lowercase letter after get or set, as in
 * getgameName, so callers must use these exact spellings.
 */
package com.norvavel.pkgame.service.vo;

public class PkgameListItem {

	private String id;
	private String gameDownUrl;
	private String gameIconUrl;
	private String gameName;
	private String gameUsercount;
	private String gamelevel;
	private String gamesize;
	private String apkinnerpkgname;

	public String getapkinnerpkgname() {
		return apkinnerpkgname;
	}

	public String getgameDownUrl() {
		return gameDownUrl;
	}

	public String getgameName() {
		return gameName;
	}

	public String getgameUsercount() {
		return gameUsercount;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setapkinnerpkgname(String apkinnerpkgname) {
		this.apkinnerpkgname = apkinnerpkgname;
	}

	public void setgameDownUrl(String gameDownUrl) {
		this.gameDownUrl = gameDownUrl;
	}

	public void setgameIconUrl(String gameIconUrl) {
		this.gameIconUrl = gameIconUrl;
	}

	public void setgameName(String gameName) {
		this.gameName = gameName;
	}

	public void setgameUsercount(String gameUsercount) {
		this.gameUsercount = gameUsercount;
	}

	public void setgamelevel(String gamelevel) {
		this.gamelevel = gamelevel;
	}

	public void setgamesize(String gamesize) {
		this.gamesize = gamesize;
	}
}
