/*
 * Holds two string fields, goldaward and isphoto, each read or written as given.
 */
package com.norvavel.pkgame.service.vo;

public class UserPrivatePicInfo extends BaseInfo {

	private static final long serialVersionUID = -4983073118529003689L;
	private String goldaward;
	private String isphoto;

	public String getGoldaward() {
		return goldaward;
	}

	public String getIsphoto() {
		return isphoto;
	}

	public void setGoldaward(String goldaward) {
		this.goldaward = goldaward;
	}

	public void setIsphoto(String isphoto) {
		this.isphoto = isphoto;
	}
}
