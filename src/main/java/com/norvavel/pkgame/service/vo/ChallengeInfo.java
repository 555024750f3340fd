/*
 * Holds one challenge message: its ID, name, award, owner, cost, time left, participant list, read
 * flag, win and over flags, and notification text. Apart from getEndTime and getReaded, each
 * getter and setter reads or writes one field as given. getEndTime builds a display label from
 * createtime, so setCreatetime has to be called with a value in "yyyy-MM-dd HH:mm" form before
 * that label can appear. The participant list is created on the first addContestantListItem call
 * when nothing has set it yet.
 */
package com.norvavel.pkgame.service.vo;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 挑战消息
 */
public class ChallengeInfo extends BaseInfo {

	private static final long serialVersionUID = -3330036107759260956L;

	/**
	 * Marks a message as viewed; READED and NOT_READED are the two values for the readed field.
	 */
	public static final String READED = "1";// 已查看

	public static final String NOT_READED = "0";// 未查看

	/**
	 * Starts as "0", so a new message counts as not viewed until setReaded changes it.
	 */
	private String readed = "0";// 已读
	private String battleid;// 挑战ID
	private String isclick = "1";
	private String name;
	private String award;
	private String owner;
	private String remaintime;// 剩余时间
	private String cost;// 费用
	private List contestantListItem;// 人员
	private String createtime;
	private String state;
	private String winner;// 赢得用户
	private String isover;
	private String iswin;
	// 挑战通知信息
	private String smsContent;

	public ChallengeInfo() {

	}

	public ChallengeInfo(String name, String award, String owner,
			String remaintime, int cost, ArrayList contestantListItem) {
		this.name = name;
		this.award = award;
		this.owner = owner;
		this.remaintime = remaintime;
		// The int cost is stored as text, e.g. 30 becomes "30", to match the String field and
		// setCost.
		this.cost = cost + "";
		this.contestantListItem = contestantListItem;
	}

	public void addContestantListItem(ContestantListItem item) {
		// Creates the list on first use so items can be added even when neither the constructor
		// nor setContestantList supplied one.
		if (contestantListItem == null) {
			contestantListItem = new ArrayList();
		}

		contestantListItem.add(item);
	}

	public String getAward() {
		return award;
	}

	public String getBattleId() {
		return battleid;
	}

	public List getContestantList() {
		return contestantListItem;
	}

	public String getCost() {
		return cost;
	}

	public String getCreatetime() {
		return createtime;
	}

	/**
	 * Returns null when createtime is null, empty or doesn't match "yyyy-MM-dd HH:mm". Otherwise
	 * returns the label of the end, 24 hours after createtime, whose clock part is red.
	 */
	public SpannableStringBuilder getEndTime() {
		// Stays null for every early exit, so callers must handle a null label.
		SpannableStringBuilder builder = null;
		SimpleDateFormat format;

		if (TextUtils.isEmpty(createtime)) {
			return builder;
		}

		long now = System.currentTimeMillis();
		format = new SimpleDateFormat("yyyy-MM-dd HH:mm");

		try {
			Date date = format.parse(createtime);

			// The Calendar keeps the current seconds and milliseconds, since set() below only
			// replaces year through minute.
			Calendar tomorrow = (Calendar) Calendar.getInstance().clone();

			int offset = 24;
			// Copies the parsed fields into the Calendar; the Date year counts from 1900 and its
			// month from 0, which match Calendar once 1900 is added back.
			tomorrow.set(date.getYear() + 1900, date.getMonth(), date.getDate(),
					date.getHours(), date.getMinutes());
			// Adding 24 hours rolls into the next day, month or year as needed, e.g. 23:40 becomes
			// 23:40 on the following day.
			tomorrow.add(Calendar.HOUR_OF_DAY, offset);

			// Zero-pads the minute to two digits, e.g. 5 becomes "05"; the hour is not padded, so
			// 9:05 stays "9:05".
			String hours = tomorrow.get(Calendar.MINUTE) + "";
			if (tomorrow.get(Calendar.MINUTE) < 10) {
				hours = "0" + tomorrow.get(Calendar.MINUTE);
			}

			Calendar today = (Calendar) Calendar.getInstance().clone();
			String str = tomorrow.get(Calendar.HOUR_OF_DAY) + ":" + hours;

			// Only the weekday is compared: a challenge created yesterday at 21:30 ends today at
			// 21:30 and gets the today wording, while one created today ends tomorrow.
			if (today.get(Calendar.DAY_OF_WEEK) == tomorrow
					.get(Calendar.DAY_OF_WEEK)) {
				// 今天
				str = "最晚 " + "今日" + str + "结束";
			} else {
				// 明天
				str = "最晚 " + "明日" + str + "结束";
			}

			builder = new SpannableStringBuilder(str);
			// The span runs from just after the day word to just before the closing word, so only
			// the H:mm clock text turns red.
			builder.setSpan(new ForegroundColorSpan(Color.RED),
					str.indexOf("日") + 1, str.indexOf("结"),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		} catch (ParseException e) {
			// On a parse failure the builder is still null and that null is returned.
			e.printStackTrace();

		}

		return builder;
	}

	public String getIsWin() {
		return iswin;
	}

	public String getIsclick() {
		return isclick;
	}

	public String getIsover() {
		return isover;
	}

	public String getName() {
		return name;
	}

	public String getOwner() {
		return owner;
	}

	public String getReaded() {
		// A null or empty value reads as "0", the not-viewed value.
		if (!TextUtils.isEmpty(readed)) {
			return readed;
		}

		return "0";
	}

	public String getRemainTime() {
		return remaintime;
	}

	public String getSmsContent() {
		return smsContent;
	}

	public String getState() {
		return state;
	}

	public String getWinner() {
		return winner;
	}

	public void setAward(String award) {
		this.award = award;
	}

	public void setBattleId(String battleid) {
		this.battleid = battleid;
	}

	public void setContestantList(List contestantListItem) {
		this.contestantListItem = contestantListItem;
	}

	public void setCost(String cost) {
		this.cost = cost;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public void setIsWin(String iswin) {
		this.iswin = iswin;
	}

	public void setIsclick(String isclick) {
		this.isclick = isclick;
	}

	public void setIsover(String isover) {
		this.isover = isover;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setReaded(String readed) {
		this.readed = readed;
	}

	public void setRemainTime(String remaintime) {
		this.remaintime = remaintime;
	}

	public void setSmsContent(String smsContent) {
		this.smsContent = smsContent;
	}

	public void setState(String state) {
		this.state = state;
	}

	public void setWinner(String winner) {
		this.winner = winner;
	}
}
