/*
 * Result for request keys 901110, 901120, 901130, 901150 and 901170, holding paging text plus up
 * to four lists: guesses, applications, battles and guess history.
 */
package com.norvavel.pkgame.service.vo;

import java.util.ArrayList;
import java.util.List;

public class PKInfo extends BaseInfo {

	private static final long serialVersionUID = -2357129622000806167L;
	private String currentPageNumber;
	private String totalPages;
	/**
	 * Created with the object, so getGuessInfoList never returns null, unlike the apply and battle
	 * lists.
	 */
	private List guessInfoList = new ArrayList();// GuessInfo
	private List<ChallengeInfo> applyInfoList;
	private List battleInfoList;// ChallengeInfo
	private List guessHistoryListInfos;

	public void setCurrentPageNumber(String currentPageNumber) {
		this.currentPageNumber = currentPageNumber;
	}

	public void setTotalPages(String totalPages) {
		this.totalPages = totalPages;
	}

	/**
	 * Appends one GuessInfo in call order with no duplicate check.
	 */
	public void adGuessInfoListItem(GuessInfo item) {
		guessInfoList.add(item);
	}

	/**
	 * The list is created on first add; until then getApplyInfoList returns null.
	 */
	public void addApplyInfoListItem(ChallengeInfo item) {
		if (applyInfoList == null) {
			applyInfoList = new ArrayList<ChallengeInfo>();
		}
		applyInfoList.add(item);
	}

	public void addBattleInfoListItem(ChallengeInfo item) {
		if (battleInfoList == null) {
			battleInfoList = new ArrayList();
		}
		battleInfoList.add(item);
	}

	public List<ChallengeInfo> getApplyInfoList() {
		return applyInfoList;
	}

	/**
	 * Null until the first add.
	 */
	public List getBattleInfoList() {
		return battleInfoList;
	}

	public List getGuessInfoList() {
		return guessInfoList;
	}

	public List getGuessHistoryListInfos() {
		return guessHistoryListInfos;
	}

	/**
	 * Replaces the whole list with the caller's object; until this is called, the getter returns
	 * null.
	 */
	public void setGuessHistoryListInfos(List guessHistoryListInfos) {
		this.guessHistoryListInfos = guessHistoryListInfos;
	}
}
