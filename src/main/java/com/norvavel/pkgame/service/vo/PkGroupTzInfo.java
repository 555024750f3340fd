/*
 * Holds a list of PK group entries and a user count, the count kept as a string apart from the
 * list.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

public class PkGroupTzInfo extends BaseInfo {

	private static final long serialVersionUID = -3711697583500617380L;
	/**
	 * Starts empty, so getGroupTzItemInfos is non-null until a setter passes null.
	 */
	private List groupTzItemInfos = new ArrayList();
	private String pkusercount;

	public List getGroupTzItemInfos() {
		return groupTzItemInfos;
	}

	public String getPkusercount() {
		return pkusercount;
	}

	public void setGroupTzItemInfos(List groupTzItemInfos) {
		this.groupTzItemInfos = groupTzItemInfos;
	}

	public void setPkusercount(String pkusercount) {
		this.pkusercount = pkusercount;
	}
}
