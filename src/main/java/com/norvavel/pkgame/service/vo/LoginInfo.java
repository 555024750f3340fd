/*
 * Result for request key 901010, filled by BaseParserImpl.parseLogin from the st, uid, greet and
 * ishasgamedownlist children of the <xml> root; fields absent from a reply stay null.
 */
package com.norvavel.pkgame.service.vo;

public class LoginInfo extends BaseInfo {

	private static final long serialVersionUID = 2713372937510925360L;
	private String greet;
	private String ishasgamedownlist;
	private String uid;

	public String getGreet() {
		return greet;
	}

	public void setGreet(String greet) {
		this.greet = greet;
	}

	public String getIshasgamedownlist() {
		return ishasgamedownlist;
	}

	public void setIshasgamedownlist(String ishasgamedownlist) {
		this.ishasgamedownlist = ishasgamedownlist;
	}

	public String getUid() {
		return uid;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}
}
