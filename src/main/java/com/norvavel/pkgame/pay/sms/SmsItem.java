package com.norvavel.pkgame.pay.sms;

/**
 * Destination and content are copied from an SmsPayMessage; both stay null until set.
 */
public class SmsItem {
	private String destination;
	private String content;


	public void setDestination(String destination) {
		this.destination = destination;
	}


	public void setContent(String content) {
		this.content = content;
	}


	public String getDestination() {
		return destination;
	}


	public String getContent() {
		return content;
	}
	
	

}
