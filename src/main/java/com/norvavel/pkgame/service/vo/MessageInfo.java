/*
 * One message and the result for request key 903003: sender name, type, id, text, creation time,
 * the user it refers to and a picture, as text. MessagesInfo groups these, and Comparable lets
 * such a group be sorted by time.
 */
package com.norvavel.pkgame.service.vo;

public class MessageInfo extends BaseInfo implements Comparable<MessageInfo> {

	private static final long serialVersionUID = -5837207416622178093L;
	private String count;
	private String name;
	private String type;
	private String msgid;
	private String info;
	private String createtime;
	private String referuid;
	private String referuname;
	private String pic;

	public void setCount(String count) {
		this.count = count;
	}

	public String getCreatetime() {
		return createtime;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getInfo() {
		return info;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public String getMsgid() {
		return msgid;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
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

	public String getReferuid() {
		return referuid;
	}

	public void setReferuid(String referuid) {
		this.referuid = referuid;
	}

	public String getReferuname() {
		return referuname;
	}

	public void setReferuname(String referuname) {
		this.referuname = referuname;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Oldest first: by createtime (milliseconds as text), then by msgid.
	 */
	public int compareTo(MessageInfo other) {
		// For createtime "1000" against "2000", Long.compare gives -1 and this message sorts
		// first; only equal times fall through to msgid.
		int c = Long.compare(toLong(createtime), toLong(other.createtime));
		// With both times at "1000", msgid "7" against "3" gives a positive result, so id 3 comes
		// first.
		return c != 0 ? c : Long.compare(toLong(msgid), toLong(other.msgid));
	}

	private static long toLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			// Null, empty or non-numeric text counts as 0, so such messages sort before any with a
			// positive time.
			return 0;
		}
	}
}
