package com.norvavel.pkgame.service.vo;

public class MessageInfo extends BaseInfo implements Comparable<MessageInfo> {

	private static final long serialVersionUID = 1L;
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

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setPic(String pic) {
		this.pic = pic;
	}

	public void setReferuid(String referuid) {
		this.referuid = referuid;
	}

	public void setReferuname(String referuname) {
		this.referuname = referuname;
	}

	public void setType(String type) {
		this.type = type;
	}

	/**
	 * Oldest first: by createtime (milliseconds as text), then by msgid.
	 */
	public int compareTo(MessageInfo other) {
		int c = Long.compare(toLong(createtime), toLong(other.createtime));
		return c != 0 ? c : Long.compare(toLong(msgid), toLong(other.msgid));
	}

	private static long toLong(String s) {
		try {
			return Long.parseLong(s);
		} catch (NumberFormatException e) {
			return 0;
		}
	}
}
