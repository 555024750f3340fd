/*
 * Holds the request and the filled-in reply for a payment-stage query. The constructor signs the
 * business ID, pay ID and version with the MD5 key, then builds requestUrl from payKey and the
 * singleton's operator, game, channel and user fields. Callers then fill the payment-type flags,
 * paging, amounts and lists through setters and the returned lists. countSelected and
 * buildSelectedTypes both read the seven flags, and getPayTypes returns the list from the last
 * buildSelectedTypes call.
 */
package com.norvavel.pkgame.pay.vo;

import com.norvavel.pkgame.pay.TomPay;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class StageQueryRequest {
	private String requestUrl;
	/**
	 * Stays null until setParams is called; the constructor does not build it.
	 */
	private JSONObject params;
	private String status = "00000"; // 调用返回的状态码
	private String stageInfo = "";
	private int pageIndex = 0;
	/**
	 * Changed only inside countSelected, and it has no getter.
	 */
	private int selectedCount = 0;
	private boolean enabled = false;
	// 各支付类型是否开启
	private boolean hasType10 = false;
	private boolean hasType1 = false;
	private boolean hasType2 = false;
	private boolean hasType3 = false;
	private boolean hasType12 = false;
	private boolean hasType18 = false;
	private boolean hasType50 = false;
	/**
	 * Null until buildSelectedTypes runs, so getPayTypes returns null before that first call.
	 */
	private List selectedTypes = null;
	private int limit = 0;
	private int offset = 0;
	/**
	 * The card, order and history lists have no setters; their getters return these same list
	 * objects, so callers fill them in place.
	 */
	private List cardList = new ArrayList();
	private List orderList = new ArrayList();
	private List historyList = new ArrayList();
	private boolean balancePayable = false; // 余额是否足够支付
	private int alipayAmount = 0; // 支付宝支付金额(元)
	private int tenpayAmount = 0; // 财付通支付金额(元)
	/**
	 * The three operator amount lists also have only getters and start empty; callers add face
	 * values to the returned lists.
	 */
	private List cmccAmounts = new ArrayList(); // 移动充值卡面额
	private List cuccAmounts = new ArrayList(); // 联通充值卡面额
	private List ctccAmounts = new ArrayList(); // 电信充值卡面额
	private int cancelNotify = 0; // 取消时是否通知
	
	public StageQueryRequest(){
		// Only businessId, payId and versionId plus the key are signed; the type, gameType,
		// stageId, uid, cpid, gameId and qid values added to requestUrl are not covered by payKey.
		String original = "businessId="
				+ TomPay.getInstance().getBusinessId()
				+"&payId="
				+ TomPay.getInstance().getPayId()
				+"&versionId="
				+TomPay.getInstance().getVersion()
				+"&"
				+TomPay.getInstance().getMd5Key();
		String payKey = new com.norvavel.pkgame.pay.utlis.Md5Hasher(original).toMd5Hex();
		// requestUrl is built once here from the singleton's values at that moment; setRequestUrl
		// replaces it as a whole.
		requestUrl = "?businessId="
				+ TomPay.getInstance().getBusinessId()
				+"&userId="
				+ TomPay.getInstance().getUserId()
				+"&payId="
				+ TomPay.getInstance().getPayId()
				+"&versionId="
				+ TomPay.getInstance().getVersion()
				+"&payKey="
				+payKey
				+"&type="
				+ TomPay.getInstance().getOperatorType()
				+"&gameType="
				+ TomPay.getInstance().getGameType()
				+"&stageId="
				+ TomPay.getInstance().getChannelType()
				+"&uid="
				+ TomPay.getInstance().getUid()
				+"&cpid="
				+ TomPay.getInstance().getCpId()
				+"&gameId="
				+ TomPay.getInstance().getGameId()
				+"&qid="
				+ TomPay.getInstance().getChannelId();
	}
	
	public String getStageInfo() {
		return stageInfo;
	}
	public int getPageIndex() {
		return pageIndex;
	}
	public void setRequestUrl(String requestUrl) {
		this.requestUrl = requestUrl;
	}
	public void setStatus(String status) {
		this.status = status;
	}
	public void setParams(JSONObject params) {
		this.params = params;
	}
	public int getOffset() {
		return offset;
	}
	/**
	 * Each call returns the same list object, so an addition made through one caller is seen by
	 * every other.
	 */
	public List getCardList(){
		return this.cardList;
	}
	public List getOrderList(){
		return this.orderList;
	}
	public List getHistoryList(){
		return this.historyList;
	}
	
	public String getRequestUrl() {
		return requestUrl;
	}
	public JSONObject getParams() {
		return params;
	}
	
	public String getStatus() {
		return status;
	}
	
	public boolean isEnabled() {
		return enabled;
	}
	
	public boolean isHasType10() {
		return hasType10;
	}
	
	public boolean isHasType1() {
		return hasType1;
	}
	
	public boolean isHasType2() {
		return hasType2;
	}
	
	public boolean isHasType3() {
		return hasType3;
	}
	
	public boolean isHasType12() {
		return hasType12;
	}
	
	public boolean isHasType18() {
		return hasType18;
	}
	public boolean isHasType50() {
		return hasType50;
	}
	
	// 统计已开启的支付类型数量
	public int countSelected() {
		// The count is reset and recomputed on each call, so it always matches the current flags
		// and lies between 0 and 7; with only hasType1 and hasType12 set it returns 2.
		selectedCount = 0;

		if (hasType50)
		++selectedCount;

		if (hasType10)
		++selectedCount;

		if (hasType1)
		++selectedCount;

		if (hasType2)
		++selectedCount;

		if (hasType3)
		++selectedCount;

		if (hasType12)
		++selectedCount;

		if (hasType18)
		++selectedCount;

		return selectedCount;
	}
	
	// 按固定顺序收集已开启的支付类型编号
	public List buildSelectedTypes() {
		// A new list is made on each call, so a list returned earlier is not changed. The order is
		// always 10, 12, 18, 50, 1, 2, 3, whatever order the setters ran in: with hasType1 and
		// hasType12 set, it returns [12, 1].
		selectedTypes = new ArrayList();

		if (hasType10)
		selectedTypes.add(Integer.valueOf(10));

		if (hasType12)
		selectedTypes.add(Integer.valueOf(12));

		if (hasType18)
		selectedTypes.add(Integer.valueOf(18));

		if (hasType50)
		selectedTypes.add(Integer.valueOf(50));

		if (hasType1)
		selectedTypes.add(Integer.valueOf(1));

		if (hasType2)
		selectedTypes.add(Integer.valueOf(2));

		if (hasType3)
		selectedTypes.add(Integer.valueOf(3));

		return selectedTypes;
	}
	
	public int getLimit() {
		return limit;
	}
	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
	public void setHasType10(boolean hasType10) {
		this.hasType10 = hasType10;
	}
	public void setHasType1(boolean hasType1) {
		this.hasType1 = hasType1;
	}
	public void setHasType2(boolean hasType2) {
		this.hasType2 = hasType2;
	}
	public void setHasType3(boolean hasType3) {
		this.hasType3 = hasType3;
	}
	public void setHasType12(boolean hasType12) {
		this.hasType12 = hasType12;
	}
	public void setHasType18(boolean hasType18) {
		this.hasType18 = hasType18;
	}
	public void setLimit(int limit) {
		this.limit = limit;
	}
	public void setHasType50(boolean hasType50) {
		this.hasType50 = hasType50;
	}
	public void setOffset(int offset) {
		this.offset = offset;
	}
	public void setStageInfo(String stageInfo) {
		this.stageInfo = stageInfo;
	}
	// 已开启的支付类型，由buildSelectedTypes生成
	public List getPayTypes() {
		// Returns the list from the last buildSelectedTypes call without recomputing it, so flag
		// changes made since then show only after that method runs again.
		return selectedTypes;
	}
	public boolean isBalancePayable() {
		return balancePayable;
	}
	public void setBalancePayable(boolean balancePayable) {
		this.balancePayable = balancePayable;
	}
	public int getAlipayAmount() {
		return alipayAmount;
	}
	public void setAlipayAmount(int alipayAmount) {
		this.alipayAmount = alipayAmount;
	}
	public int getTenpayAmount() {
		return tenpayAmount;
	}
	public void setTenpayAmount(int tenpayAmount) {
		this.tenpayAmount = tenpayAmount;
	}
	public List getCmccAmounts() {
		return cmccAmounts;
	}
	public List getCuccAmounts() {
		return cuccAmounts;
	}
	public List getCtccAmounts() {
		return ctccAmounts;
	}
	public int getCancelNotify() {
		return cancelNotify;
	}
	public void setCancelNotify(int cancelNotify) {
		this.cancelNotify = cancelNotify;
	}
}
