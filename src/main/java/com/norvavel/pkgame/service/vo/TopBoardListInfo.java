/*
 * Result for request key 903000: AddPlayer appends UserInfo entries to players in call order.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

public class TopBoardListInfo extends BaseInfo {

	private static final long serialVersionUID = -6080016616383787766L;
	private List players = new ArrayList();// UserInfo

	public void AddPlayer(UserInfo player) {
		players.add(player);
	}
}
