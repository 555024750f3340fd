package com.norvavel.pkgame.service.vo;

/**
 * One row of the hall menu. The count (a badge) starts at "0".
 */
public class PkhallListItem {

	private String count = "0";
	private String name;
	private String id;
	private String flag;

	public PkhallListItem(String id, String name, String flag) {
		this.id = id;
		this.name = name;
		this.flag = flag;
	}

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}
}
