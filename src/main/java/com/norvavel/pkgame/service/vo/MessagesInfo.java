/*
 * One group of messages sharing a name, type and picture, with its count and lastmsgvsn as text;
 * MessagesListInfos holds these groups.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

public class MessagesInfo {

	private String count;
	private String lastmsgvsn;
	private String name;
	private String type;
	private String pic;
	private List<MessageInfo> list = new ArrayList<MessageInfo>();

	public String getCount() {
		return count;
	}

	public void setCount(String count) {
		this.count = count;
	}

	public String getLastmsgvsn() {
		return lastmsgvsn;
	}

	public void setLastmsgvsn(String lastmsgvsn) {
		this.lastmsgvsn = lastmsgvsn;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * The list starts empty and is returned live, so callers fill it by adding to it.
	 */
	public List<MessageInfo> getList() {
		return list;
	}
}
