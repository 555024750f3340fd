/*
 * One ad entry holding its image URL, name and link target; only the image URL has a getter.
 */
package com.norvavel.pkgame.service.vo;

public class AdListItem {

	private String imgUrl;
	private String name;
	private String goUrl;

	public void setGoUrl(String goUrl) {
		this.goUrl = goUrl;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public void setName(String name) {
		this.name = name;
	}
}
