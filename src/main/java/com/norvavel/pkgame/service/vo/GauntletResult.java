/*
 * Result for request keys 902010 and 902020; unlike the text fields, success is a boolean that
 * stays false until setSuccess(true) is called.
 */
package com.norvavel.pkgame.service.vo;

public class GauntletResult extends BaseInfo {

	private static final long serialVersionUID = 8047351519906120321L;
	private String isEmail;
	private String isMobile;
	private String isNickName;
	private boolean success;

	public void setIsEmail(String isEmail) {
		this.isEmail = isEmail;
	}

	public void setIsMobile(String isMobile) {
		this.isMobile = isMobile;
	}

	public void setIsNickName(String isNickName) {
		this.isNickName = isNickName;
	}

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
