package com.norvavel.pkgame.service.vo;

import java.io.Serializable;

/**
 * What every reply parses into: the request key that chose the parser, the status st ("0" is
 * success) and the server's msg and msginfo texts.
 */
public class BaseInfo implements Serializable {

	private static final long serialVersionUID = 4417052337645720219L;
	private String requestKey;
	private String st;
	private String msg;
	private String msgInfo;
	private String url;
	private Message message;

	/**
	 * One message of a simple (SimpXml) reply.
	 */
	public static class Message implements Serializable {

		private static final long serialVersionUID = -2092214744127436812L;
		private String content;

		public void setContent(String content) {
			this.content = content;
		}
	}

	public String getMsg() {
		return msg;
	}

	public String getRequestKey() {
		return requestKey;
	}

	public String getSt() {
		return st;
	}

	public void setMessageList(Message message) {
		this.message = message;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public void setMsgInfo(String msgInfo) {
		this.msgInfo = msgInfo;
	}

	public void setRequestKey(String requestKey) {
		this.requestKey = requestKey;
	}

	public void setSt(String st) {
		this.st = st;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
