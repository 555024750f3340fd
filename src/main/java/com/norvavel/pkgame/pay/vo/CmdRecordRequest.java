/*
 * Assembles an XML command-record message once, at construction, from fixed action and command
 * names, the singleton's uid, the given command code and the comp text.
 */
package com.norvavel.pkgame.pay.vo;

import com.norvavel.pkgame.pay.TomPay;

public class CmdRecordRequest {

	private final String actionName = "clientcmdrecorder"; // a命令记录的方法
	private final String commandName = "clientcmdrecorder"; // 命令记录的命令字
	private String xmlBody = "";
	
	public CmdRecordRequest(String comp,String cmdcode) {
		// comp sits inside a CDATA section, while uid and cmdcode are inserted as given; pageid
		// and openid are fixed at 0 and md5 is left empty.
		xmlBody = "<xml>" +
				  "<a>"+actionName+"</a>" +
				  "<cmd>"+commandName+"</cmd>" +
				  "<uid>"+TomPay.getInstance().getUid()+"</uid>" +
				  "<cmdcode>"+cmdcode+"</cmdcode>" +
				  "<pageid>0</pageid>" +
				  "<openid>0</openid>" +
				  "<cmdinfo><![CDATA["+comp+"]]></cmdinfo>" +
				  "<md5></md5>" +
				  "</xml>";
	}
	
	public void setXmlBody(String xmlBody) {
		this.xmlBody = xmlBody;
	}
	
	public String getXmlBody() {
		return xmlBody;
	}

}
