/*
 * Holds the data for the hall screen: a user record, an ad list, and counts and flags for guesses,
 * news, new friends, achievements, challenge tips and in-site messages. Each getter and setter
 * reads or writes one field, except getIshasmsg, which supplies a default. The ad list is created
 * on the first addAdListItem call when it is still null.
 */
package com.norvavel.pkgame.service.vo;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class HallInfo extends BaseInfo {

	private static final long serialVersionUID = -1455925373939238165L;
	/**
	 * Created in the constructor, so it is non-null unless setUserInfo passes null.
	 */
	private UserInfo userInfo;
	private List adList;// 广告信息
	private String battleguesstotal;// 竞猜数
	private String hasnews;// 是否有新消息
	private String newfriendcount;// 新增朋友数
	private String achievement;// 成就
	private String battletip;// 挑战提示
	private String ishasmsg;// 站内信提示
	private String msgid;// 信息ID
	private String msgimgurl;// 信息图片链接

	public HallInfo() {
		userInfo = new UserInfo();
	}

	public void addAdListItem(AdListItem item) {
		// The list starts null and is created here on first use, so getAdList returns null until
		// an item has been added.
		if (adList == null) {
			adList = new ArrayList();
		}

		adList.add(item);
	}

	public String getAchievement() {
		return achievement;
	}

	public List getAdList() {
		return adList;
	}

	public String getBattleTip() {
		return battletip;
	}

	public String getBattleguesstotal() {
		return battleguesstotal;
	}

	public String getHasnews() {
		return hasnews;
	}

	public String getIshasmsg() {
		// A null or empty flag reads as "0".
		if (!TextUtils.isEmpty(ishasmsg)) {
			return ishasmsg;
		}

		return "0";
	}

	public String getMsgid() {
		return msgid;
	}

	public String getMsgimgurl() {
		return msgimgurl;
	}

	public String getNewfriendcount() {
		return newfriendcount;
	}

	public UserInfo getUserInfo() {
		return userInfo;
	}

	public void setAchievement(String achievement) {
		this.achievement = achievement;
	}

	public void setBattleTip(String battletip) {
		this.battletip = battletip;
	}

	public void setBattleguesstotal(String battleguesstotal) {
		this.battleguesstotal = battleguesstotal;
	}

	public void setHasnews(String hasnews) {
		this.hasnews = hasnews;
	}

	public void setIshasmsg(String ishasmsg) {
		this.ishasmsg = ishasmsg;
	}

	public void setMsgid(String msgid) {
		this.msgid = msgid;
	}

	public void setMsgimgurl(String msgimgurl) {
		this.msgimgurl = msgimgurl;
	}

	public void setNewfriendcount(String newfriendcount) {
		this.newfriendcount = newfriendcount;
	}

	public void setUserInfo(UserInfo userInfo) {
		this.userInfo = userInfo;
	}
}
