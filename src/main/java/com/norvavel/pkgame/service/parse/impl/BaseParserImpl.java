/*
 * Builds the typed result for a reply. The request key, read as an integer, selects which BaseInfo
 * subclass to create, and the login reply is read into a LoginInfo with a kXML pull parser. Calls
 * enter through parseConfirm, which hands all the work to the subclass's parseConfirmImpl.
 * getBaseInfo, parseLogin, isOccurError and handleSimpleMessage are helpers for that subclass.
 */
package com.norvavel.pkgame.service.parse.impl;

import com.norvavel.pkgame.service.net.Resource;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.ChallengeInfo;
import com.norvavel.pkgame.service.vo.CourseInfo;
import com.norvavel.pkgame.service.vo.GauntletResult;
import com.norvavel.pkgame.service.vo.GuessHistoryXqInfo;
import com.norvavel.pkgame.service.vo.HallInfo;
import com.norvavel.pkgame.service.vo.LoginInfo;
import com.norvavel.pkgame.service.vo.MessageInfo;
import com.norvavel.pkgame.service.vo.MessagesListInfos;
import com.norvavel.pkgame.service.vo.PKGroupInfo;
import com.norvavel.pkgame.service.vo.PKInfo;
import com.norvavel.pkgame.service.vo.PkGroupTzInfo;
import com.norvavel.pkgame.service.vo.PkRankInfo;
import com.norvavel.pkgame.service.vo.PkgameListInfo;
import com.norvavel.pkgame.service.vo.PkgroupUserInfo;
import com.norvavel.pkgame.service.vo.TopBoardListInfo;
import com.norvavel.pkgame.service.vo.UploadReturnInfo;
import com.norvavel.pkgame.service.vo.UserPrivatePicInfo;
import com.norvavel.pkgame.util.SimpXml;

import java.io.IOException;
import java.io.InputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Turns a reply stream into the BaseInfo its request key calls for.
 */
public abstract class BaseParserImpl {

	/**
	 * The entry: the ConnectionManager hands each reply of an XML request here.
	 */
	public BaseInfo parseConfirm(Resource res, InputStream in) throws XmlPullParserException, IOException {
		return parseConfirmImpl(res, in);
	}

	protected abstract BaseInfo parseConfirmImpl(Resource res, InputStream in) throws XmlPullParserException, IOException;

	/**
	 * A new, empty result of the class the request key's reply fills.
	 */
	protected BaseInfo getBaseInfo(String requestKey) {
		// A null or non-numeric key makes parseInt throw NumberFormatException before any object
		// is built.
		int key = Integer.parseInt(requestKey);
		switch (key) {
		case 901010:
			return new LoginInfo();
		case 901020:
			return new HallInfo();
		case 901030:
		// Keys that share a case share a class, so 901030 and 901060 both yield a CourseInfo.
		case 901060:
			return new CourseInfo();
		case 901100:
			return new UploadReturnInfo();
		case 901110:
		case 901120:
		case 901130:
		case 901150:
		case 901170:
			return new PKInfo();
		case 901160:
			return new GuessHistoryXqInfo();
		case 901172:
		case 902000:
		case 902011:
			return new ChallengeInfo();
		case 902010:
		case 902020:
			return new GauntletResult();
		case 902030:
			return new PkgameListInfo();
		case 902040:
			return new UserPrivatePicInfo();
		case 903000:
			return new TopBoardListInfo();
		case 903002:
			return new MessagesListInfos();
		case 903003:
			return new MessageInfo();
		case 903004:
			return new PkRankInfo();
		case 903010:
			return new PKGroupInfo();
		case 903011:
		case 903012:
			return new PkGroupTzInfo();
		case 903013:
			return new PkgroupUserInfo();
		default:
			// Any unlisted key, say 999999, gets a plain BaseInfo, so only st, msg and the other
			// common fields can be filled.
			return new BaseInfo();
		}
	}

	/**
	 * The welcome reply: <xml><st/><uid/><greet/><ishasgamedownlist/></xml>.
	 */
	protected BaseInfo parseLogin(String requestKey, InputStream in) throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			// Throws XmlPullParserException unless the first element is <xml>.
			parser.require(XmlPullParser.START_TAG, null, "xml");
			// The cast holds only for key 901010; any other key builds a different class and this
			// line throws ClassCastException.
			LoginInfo info = (LoginInfo) getBaseInfo(requestKey);
			info.setRequestKey(requestKey);
			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				// nextText reads a leaf's text and stops on its end tag, so the next nextTag lands
				// on the following child or on </xml>. A child with nested elements makes it
				// throw, and unknown tags are read and dropped.
				String text = parser.nextText();
				if ("st".equals(name)) {
					info.setSt(text);
				} else if ("uid".equals(name)) {
					info.setUid(text);
				} else if ("greet".equals(name)) {
					info.setGreet(text);
				} else if ("ishasgamedownlist".equals(name)) {
					info.setIshasgamedownlist(text);
				}
			}
			parser.require(XmlPullParser.END_TAG, null, "xml");
			return info;
		} finally {
			// Closes the stream on success and on every exception, so the caller must not read it
			// again.
			in.close();
		}
	}

	/**
	 * A sim reply whose root carries an error code: the code becomes st.
	 */
	protected boolean isOccurError(String rootNode, XmlPullParser parser, BaseInfo info) {
		// Reads the error attribute of the element the parser is on; with none, info is left as it
		// was.
		String error = parser.getAttributeValue(null, "error");
		if (error == null) {
			return false;
		}
		info.setSt(error);
		return true;
	}

	protected void handleSimpleMessage(SimpXml sx, BaseInfo.Message message) {
		// Only the msg text of sx is copied into the message.
		message.setContent(sx.getText("msg"));
	}
}
