/*
 * Holds one SMS purchase: product id, amount, title, description, an enabled flag and a raw list
 * of SmsPayMessage items. Every constructor stores the new object in a static field, so
 * getInstance returns the most recently built batch, or null if none has been built. SmsSender
 * reads the amount, the enabled flag and the items when sending.
 */
package com.norvavel.pkgame.pay.sms;

import java.util.ArrayList;
import java.util.List;

public class SmsBatch {
	private String title = "";
	/**
	 * Each constructor replaces this field, so an older batch is no longer reachable through
	 * getInstance.
	 */
	private static SmsBatch instance = null;
	
	/**
	 * SmsSender.sendBatch multiplies this by 100 to form a price key: an amount of 5 looks up
	 * "cm500".
	 */
	private int amount = 0;
	
	private String productId = "";
	private String description = "";
	/**
	 * The boxed Boolean is unboxed in SmsSender.sendBatch, so setEnabled(null) makes that call
	 * throw NullPointerException.
	 */
	private Boolean enabled = false;

	/**
	 * Raw list of SmsPayMessage. SmsSender casts each element, so any other type throws
	 * ClassCastException.
	 */
	private List items;// message

	/**
	 * Leaves title, productId and description as empty strings, the amount as 0 and enabled as
	 * false.
	 */
	public SmsBatch() {
		instance = this;
		items = new ArrayList();
	}

	public SmsBatch(String productId, int amount) {
		instance = this;
		this.productId = productId;
		this.amount = amount;
		this.items = new ArrayList();
	}

	public SmsBatch(String productId, int amount, String title,
			String description, Boolean enabled) {

		instance = this;
		this.productId = productId;
		this.amount = amount;
		this.title = title;
		this.description = description;
		this.enabled = enabled;
		this.items = new ArrayList();

	}

	public static SmsBatch getInstance() {
		return instance;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public void setItems(List items) {
		this.items = items;
	}

	public String getDescription() {
		return description;
	}

	public List getItems() {
		return items;
	}

	public String getTitle() {
		return title;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public String getProductId() {
		return productId;
	}

	public int getAmount() {
		return amount;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public void setAmount(int amount) {
		this.amount = amount;
	}

	public void setDescription(String description) {
		this.description = description;
	}

}
