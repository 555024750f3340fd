/*
 * Result for request key 903002: a type count and a list of MessagesInfo groups.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

public class MessagesListInfos extends BaseInfo {

	private static final long serialVersionUID = 6530311994473330158L;
	private String typecount;
	private List<MessagesInfo> list = new ArrayList<MessagesInfo>();

	public void setTypecount(String typecount) {
		this.typecount = typecount;
	}

	/**
	 * Live list that is never null.
	 */
	public List<MessagesInfo> getList() {
		return list;
	}
}
