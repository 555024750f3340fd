/*
 * Result for request key 902030: Addgame appends games in call order, and getGamelist returns that
 * same live list.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

public class PkgameListInfo extends BaseInfo {

	private static final long serialVersionUID = -4473541934470512046L;
	private List games = new ArrayList();// PkgameListItem

	public void Addgame(PkgameListItem item) {
		games.add(item);
	}

	public List getGamelist() {
		return games;
	}
}
