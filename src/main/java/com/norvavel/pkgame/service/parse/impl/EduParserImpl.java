/*
 * Turns server replies into the result objects the rest of the app reads. parseConfirmImpl is the
 * entry point: it buffers the whole body, logs it, rewinds, and picks one private parser by the
 * resource's request key. Most parsers walk the XML with a KXmlParser in pull style, fill the
 * object that the inherited getBaseInfo returns for that key, and close the stream in finally. A
 * few read the body into a string, strip line breaks and react to parser events instead. One key
 * may carry a binary package of named files, and the message-list parser also updates shared
 * preferences and the local database.
 */
package com.norvavel.pkgame.service.parse.impl;

import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.norvavel.pkgame.Apis;
import com.norvavel.pkgame.service.net.Resource;
import com.norvavel.pkgame.service.vo.AdListItem;
import com.norvavel.pkgame.service.vo.BaseInfo;
import com.norvavel.pkgame.service.vo.ChallengeInfo;
import com.norvavel.pkgame.service.vo.ContestantListItem;
import com.norvavel.pkgame.service.vo.CourseInfo;
import com.norvavel.pkgame.service.vo.GauntletResult;
import com.norvavel.pkgame.service.vo.GuessHistoryListInfo;
import com.norvavel.pkgame.service.vo.GuessHistoryXqInfo;
import com.norvavel.pkgame.service.vo.GuessHistoryXqItemInfo;
import com.norvavel.pkgame.service.vo.GuessInfo;
import com.norvavel.pkgame.service.vo.HallInfo;
import com.norvavel.pkgame.service.vo.MessageInfo;
import com.norvavel.pkgame.service.vo.MessagesInfo;
import com.norvavel.pkgame.service.vo.MessagesListInfos;
import com.norvavel.pkgame.service.vo.PKGroupFriendInfo;
import com.norvavel.pkgame.service.vo.PKGroupGameInfo;
import com.norvavel.pkgame.service.vo.PKGroupInfo;
import com.norvavel.pkgame.service.vo.PKInfo;
import com.norvavel.pkgame.service.vo.PkGroupTzInfo;
import com.norvavel.pkgame.service.vo.PkGroupTzItemInfo;
import com.norvavel.pkgame.service.vo.PkRankInfo;
import com.norvavel.pkgame.service.vo.PkSequenceItemInfo;
import com.norvavel.pkgame.service.vo.PkgameListInfo;
import com.norvavel.pkgame.service.vo.PkgameListItem;
import com.norvavel.pkgame.service.vo.PkgroupUserInfo;
import com.norvavel.pkgame.service.vo.TopBoardListInfo;
import com.norvavel.pkgame.service.vo.UploadReturnInfo;
import com.norvavel.pkgame.service.vo.UserInfo;
import com.norvavel.pkgame.service.vo.UserPrivatePicInfo;
import com.norvavel.pkgame.sqlite.DBHelper;
import com.norvavel.pkgame.util.BinaryUtil;
import com.norvavel.pkgame.util.SimpXml;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The parsers take their result object from the inherited getBaseInfo and cast it to the type
 * their reply needs, so the object registered for a request key must match the parser that
 * parseConfirmImpl routes that key to; a mismatch fails with ClassCastException. The pull-style
 * parsers share one idiom: loop on nextTag until the parent's END_TAG, match a child by name, read
 * its text with nextText, and confirm the position with require.
 */
public class EduParserImpl extends BaseParserImpl {
	/**
	 * Parses a game list reply: an xml root holding an st status and a games element whose game
	 * children are read from attributes only (name, id, imgurl, size, star, usercount, downurl,
	 * apkinnerpkgname). Each game becomes a PkgameListItem appended through Addgame in document
	 * order. The document must end right after the root, or the END_DOCUMENT check throws.
	 */
	private BaseInfo GamelistDown(String RequestKey,InputStream in) throws XmlPullParserException, IOException{
		PkgameListInfo pkgameListInfo=(PkgameListInfo)getBaseInfo(RequestKey);
		pkgameListInfo.setRequestKey(RequestKey);
		try
		{
			// A null encoding lets the parser work out the encoding from the byte stream itself,
			// as the XmlPullParser contract allows.
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			// nextTag skips the prolog and leading whitespace and must stop on a tag. The first
			// element's name is then checked, so a reply whose root is not xml is rejected with
			// IllegalArgumentException before any field is filled.
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml"))
			{
				throw new IllegalArgumentException("xml root node error.");
			}
				
			PkgameListInfo baseInfo = (PkgameListInfo) getBaseInfo(RequestKey);
			baseInfo.setRequestKey(RequestKey);
			parser.require(XmlPullParser.START_TAG, null, "xml");
			
			// nextTag returns END_TAG once the closing tag of the current parent is reached, which
			// ends the loop. Each branch must therefore leave the parser on the END_TAG of the
			// child it handled, or the walk drifts out of step.
			while (parser.nextTag() != XmlPullParser.END_TAG){
				String name = parser.getName();
				if(name != null && name.equals("st")){
					parser.require(XmlPullParser.START_TAG, null, "st");
					// nextText reads the element's text and leaves the parser on its END_TAG,
					// which the require on the next step confirms.
					baseInfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				}else if(name != null && name.equals("games")){
					parser.require(XmlPullParser.START_TAG, null, "games");
					while (parser.nextTag() != XmlPullParser.END_TAG){
						name = parser.getName();
						// A game element is read from its attributes alone, while the parser still
						// sits on its start tag; no text or child of it is looked at.
						if (name != null && name.equals("game")) {
							PkgameListItem pkgameListItem = new PkgameListItem();
							pkgameListItem.setgameName(parser.getAttributeValue(null, "name"));
							pkgameListItem.setId((parser.getAttributeValue(null, "id")));
							pkgameListItem.setgameIconUrl((parser.getAttributeValue(null, "imgurl")));
							pkgameListItem.setgamesize((parser.getAttributeValue(null, "size")));
							pkgameListItem.setgamelevel((parser.getAttributeValue(null, "star")));
							pkgameListItem.setgameUsercount((parser.getAttributeValue(null, "usercount")));
							pkgameListItem.setgameDownUrl((parser.getAttributeValue(null, "downurl")));
							pkgameListItem.setapkinnerpkgname((parser.getAttributeValue(null, "apkinnerpkgname")));
							baseInfo.Addgame(pkgameListItem);
						}
						// Steps off the game's start tag. For an empty element, such as a
						// self-closed game, this lands on its end tag, so the next nextTag reaches
						// the following sibling or the end of games. Text or children inside a
						// game element would leave the walk out of step.
						parser.next();
					}
					parser.require(XmlPullParser.END_TAG, null, "games");
				}else {
					// Unknown children are skipped by reading their text. nextText only accepts a
					// text-only or empty element, so an unexpected element that has children of
					// its own makes the parser throw.
					parser.nextText();
				}
			}
			
			// After the root closes, the only event allowed is END_DOCUMENT; any trailing content
			// fails the parse.
			parser.require(XmlPullParser.END_TAG, null, "xml");
			parser.next();
			parser.require(XmlPullParser.END_DOCUMENT, null, null);
			return baseInfo;
			
		}
		catch (Exception e)
		{
			// The error is printed and rethrown unchanged. Rethrowing a variable caught as
			// Exception compiles because the try block can only raise the two declared checked
			// types or unchecked ones.
			e.printStackTrace();
			throw e;

		}
		finally
		{
			// The stream is closed on success and on failure alike, so the caller must not read it
			// again after this method returns.
			if (in != null)
			{
				in.close();
			}

		}
		
	}

	/**
	 * Appends twelve fixed PkgameListItem entries, built entirely from literal values, to the
	 * given list object and returns that same object. No parsing or I/O takes place; each item
	 * gets a name, id, icon address, size, user count and download address first, and its star
	 * level in a later pass.
	 */
	private PkgameListInfo additem(PkgameListInfo pkgameListInfo) {
		PkgameListItem pkgameListItem =new PkgameListItem();
        pkgameListItem.setgameName("雪山大冒险");
        pkgameListItem.setId("4766");
        pkgameListItem.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/xsdmx_h_1.png");
        pkgameListItem.setgamesize("24039743");
        pkgameListItem.setgameUsercount("9054");
        pkgameListItem.setgameDownUrl("http://g.games.example/cogame/wap05/gapk.jsp?url=1163-13-3-H-13311jQIk6MxBj6pDn98-1-r8n6tvqJP2-/2013083015_xsdmx.52782.apk");
        PkgameListItem pkgameListItem1 =new PkgameListItem();
        pkgameListItem1.setgameName("绝密行动");
        pkgameListItem1.setId("4768");
        pkgameListItem1.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/jmxd_h_2.png");
        pkgameListItem1.setgamesize("22146730");
        pkgameListItem1.setgameUsercount("9048");
        pkgameListItem1.setgameDownUrl("http://g.games.example/cogame/wap05/gapk.jsp?url=1156-13-3-H-13311jQIk6MxBj6pDn98-1-Q8ev2RL8gr-/2013091114_jmxd.52832.apk");
        PkgameListItem pkgameListItem2 =new PkgameListItem();
        pkgameListItem2.setgameName("现代战争-搏击长空");
        pkgameListItem2.setId("4767");
        pkgameListItem2.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/xdzzbjck_h_1.png");
        pkgameListItem2.setgamesize("9836854");
        pkgameListItem2.setgameUsercount("9001");
        pkgameListItem2.setgameDownUrl("http://g.games.example/cogame/wap05/gapk.jsp?url=1159-13-3-H-13311jQIk6MxBj6pDn98-1-qnYuxKVOKt-/2013080617_xdzzbjck.5220d.apk");
        PkgameListItem pkgameListItem3 =new PkgameListItem();
        pkgameListItem3.setgameName("超级玛丽");
        pkgameListItem3.setId("4765");
        pkgameListItem3.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/chaojimali_h_1.png");
        pkgameListItem3.setgamesize("4330398");
        pkgameListItem3.setgameUsercount("10002");
        pkgameListItem3.setgameDownUrl("http://g.games.example/cogame/wap05/gapk.jsp?url=610-13-3-H-13311jQIk6MxBj6pDn98-1-JIU2ft5me8-/2013091111_chaojimali.52612.apk");
        PkgameListItem pkgameListItem4 =new PkgameListItem();
        pkgameListItem4.setgameName("金字塔大逃亡");
        pkgameListItem4.setId("4757");
        pkgameListItem4.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/jztdtw_h_1.png");
        pkgameListItem4.setgamesize("15653931");
        pkgameListItem4.setgameUsercount("9078");
        pkgameListItem4.setgameDownUrl("http://g.games.example/cogame/wap05/gapk.jsp?url=1114-13-3-H-13311jQIk6MxBj6pDn98-1-6Fl8YBdESK-/2013072515_jztdtw.52781.apk");
        PkgameListItem pkgameListItem5 =new PkgameListItem();
        pkgameListItem5.setgameName("捕鱼之星-深海巨兽");
        pkgameListItem5.setId("4760");
        pkgameListItem5.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/buyuzhixing_h_1.png");
        pkgameListItem5.setgamesize("22971222");
        pkgameListItem5.setgameUsercount("11986");
        pkgameListItem5.setgameDownUrl("http://g.games.example/cogame/wap05/gapk.jsp?url=25-13-3-H-13311jQIk6MxBj6pDn98-1-lHKL56UNuK-/2013091311_byzx.52191.apk");
        PkgameListItem pkgameListItem6 =new PkgameListItem();
        pkgameListItem6.setgameName("地下城魔女与勇士");
        pkgameListItem6.setId("4758");
        pkgameListItem6.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/dxcysymn_h_1.png");
        pkgameListItem6.setgamesize("16777467");
        pkgameListItem6.setgameUsercount("9074");
        pkgameListItem6.setgameDownUrl("http://g.games.example/cogame/wap05/gapk.jsp?url=1096-13-3-H-13311jQIk6MxBj6pDn98-1-l7cWW6KFVj-/2013092611_dxcysymn.52055.apk");
        PkgameListItem pkgameListItem7 =new PkgameListItem();
        pkgameListItem7.setgameName("格斗之王");
        pkgameListItem7.setId("4762");
        pkgameListItem7.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/gdzw_h.png");
        pkgameListItem7.setgamesize("8524223");
        pkgameListItem7.setgameUsercount("8903");
        pkgameListItem7.setgameDownUrl("http://g.games.example/cogame/wap05/gapk.jsp?url=482-13-3-H-13311jQIk6MxBj6pDn98-1-BcmqBctPc4-/2013090616_gdzw.52313.apk");
        PkgameListItem pkgameListItem8 =new PkgameListItem();
        pkgameListItem8.setgameName("战三国");
        pkgameListItem8.setId("4769");
        pkgameListItem8.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/zsg_h_1.png");
        pkgameListItem8.setgamesize("16939391");
        pkgameListItem8.setgameUsercount("12554");
        pkgameListItem8.setgameDownUrl("http://g.games.example/cogame/wap05/gapk.jsp?url=1181-13-3-H-13311jQIk6MxBj6pDn98-1-TCSN3FVryg-/2013091717_zsg.520h1.apk");
        PkgameListItem pkgameListItem9 =new PkgameListItem();
        pkgameListItem9.setgameName("娘来救你");
        pkgameListItem9.setId("4764");
        pkgameListItem9.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/nljn_h_1.png");
        pkgameListItem9.setgamesize("5978169");
        pkgameListItem9.setgameUsercount("7952");
        pkgameListItem9.setgameDownUrl("http://g.games.example/cogame/wap05/gapk.jsp?url=1120-13-3-H-13311jQIk6MxBj6pDn98-1-XiOQv6OxwU-/2013092511_nljn.52895.apk");
        PkgameListItem pkgameListItem10 =new PkgameListItem();
        pkgameListItem10.setgameName("赤色要塞");
        pkgameListItem10.setId("4756");
        pkgameListItem10.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/chiseyaosai_h_1.png");
        pkgameListItem10.setgamesize("3222761");
        pkgameListItem10.setgameUsercount("9645");
        pkgameListItem10.setgameDownUrl("http://g.games.example/cogame/wap05/gapk.jsp?url=1084-13-3-H-13311jQIk6MxBj6pDn98-1-qnYm6vV6Vl-/2013091213_csys.520c2.apk");
        PkgameListItem pkgameListItem11 =new PkgameListItem();
        pkgameListItem11.setgameName("顶蘑菇4");
        pkgameListItem11.setId("4759");
        pkgameListItem11.setgameIconUrl("http://203.0.113.47/kwap//r/app/icon/dingmogu4_h_1.png");
        pkgameListItem11.setgamesize("5078987");
        pkgameListItem11.setgameUsercount("7952");
        pkgameListItem11.setgameDownUrl("http://g.games.example/cogame/wap05/gapk.jsp?url=1042-13-3-H-13311jQIk6MxBj6pDn98-1-bWLm6bYu3N-/2013052217_dingmogu4.52319.apk");
        // The star levels are set in a separate pass after all twelve items exist; they go into
        // the same objects, so splitting the setters into two passes does not change the result.
        pkgameListItem.setgamelevel("5");
        pkgameListItem1.setgamelevel("4");
        pkgameListItem2.setgamelevel("5");
        pkgameListItem3.setgamelevel("5");
        pkgameListItem4.setgamelevel("4");
        pkgameListItem5.setgamelevel("4");
        pkgameListItem6.setgamelevel("5");
        pkgameListItem7.setgamelevel("5");
        pkgameListItem8.setgamelevel("4");
        pkgameListItem9.setgamelevel("4");
        pkgameListItem10.setgamelevel("3");
        pkgameListItem11.setgamelevel("2");
        // Items are appended in the order they were built, which is the order a reader of the list
        // sees them.
        pkgameListInfo.Addgame(pkgameListItem);
        pkgameListInfo.Addgame(pkgameListItem1);
        pkgameListInfo.Addgame(pkgameListItem2);
        pkgameListInfo.Addgame(pkgameListItem3);
        pkgameListInfo.Addgame(pkgameListItem4);
        pkgameListInfo.Addgame(pkgameListItem5);
        pkgameListInfo.Addgame(pkgameListItem6);
        pkgameListInfo.Addgame(pkgameListItem7);
        pkgameListInfo.Addgame(pkgameListItem8);
        pkgameListInfo.Addgame(pkgameListItem9);
        pkgameListInfo.Addgame(pkgameListItem10);
        pkgameListInfo.Addgame(pkgameListItem11);
		return pkgameListInfo;
	}

	/**
	 * Parses a guess history reply into the PKInfo for the key. Under the guesshistroys element
	 * each guesshistory child becomes one GuessHistoryListInfo, filled from its battleid,
	 * battlename, userguessid, type, status, iswin, num, name1 and name2 children; other children
	 * are skipped. Entries are kept in document order.
	 */
	private BaseInfo pareGuessHistoryList(String RequestKey,InputStream in)
			throws XmlPullParserException, IOException {
		// Entries are gathered here and handed to the PKInfo only after the whole root has been
		// walked, so a reply that fails partway never attaches this list.
		List<GuessHistoryListInfo> list =new ArrayList<GuessHistoryListInfo>();
		
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}

			// The cast assumes getBaseInfo supplies a PKInfo for this key.
			PKInfo pkinfo = (PKInfo) getBaseInfo(RequestKey);
			pkinfo.setRequestKey(RequestKey);
			parser.require(XmlPullParser.START_TAG, null, "xml");

			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("st")) {
					parser.require(XmlPullParser.START_TAG, null, "st");
					pkinfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				} else if (name != null && name.equals("guesshistroys")) {
					parser.require(XmlPullParser.START_TAG, null,
							"guesshistroys");
					// Walks the children of guesshistroys; anything other than guesshistory is
					// skipped with nextText, which requires it to be text-only or empty.
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						name = parser.getName();
						if (name != null && name.equals("guesshistory")) {
							GuessHistoryListInfo guessHistoryListInfo=new GuessHistoryListInfo();
							parser.require(XmlPullParser.START_TAG, null,
									"guesshistory");
							// Each child of one guesshistory sets a single field. A repeated child
							// overwrites the earlier value, and a missing one leaves the field as
							// the new object had it.
							while (parser.nextTag() != XmlPullParser.END_TAG) {
								name = parser.getName();
								if (name != null && name.equals("battleid")) {
									parser.require(XmlPullParser.START_TAG,
											null, "battleid");
									guessHistoryListInfo.setBattleid(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"battleid");
								} else if (name != null
										&& name.equals("battlename")) {
									parser.require(XmlPullParser.START_TAG,
											null, "battlename");
									guessHistoryListInfo.setBattlename(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"battlename");

								} else if (name != null
										&& name.equals("userguessid")) {
									parser.require(XmlPullParser.START_TAG,
											null, "userguessid");
									guessHistoryListInfo.setUserguessid(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"userguessid");
								} else if (name != null
										&& name.equals("type")) {
									parser.require(XmlPullParser.START_TAG,
											null, "type");
									guessHistoryListInfo.setType(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"type");
								} else if (name != null
										&& name.equals("status")) {
									parser.require(XmlPullParser.START_TAG,
											null, "status");
									guessHistoryListInfo.setStatus(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"status");
								} else if (name != null
										&& name.equals("iswin")) {
									parser.require(XmlPullParser.START_TAG,
											null, "iswin");
									guessHistoryListInfo.setIswin(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"iswin");
								} else if (name != null
										&& name.equals("num")) {
									parser.require(XmlPullParser.START_TAG,
											null, "num");
									guessHistoryListInfo.setPlayerNums(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"num");
								} else if (name != null
										&& name.equals("name1")) {
									parser.require(XmlPullParser.START_TAG,
											null, "name1");
									guessHistoryListInfo.setPlayName1(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"name1");
								} else if (name != null
										&& name.equals("name2")) {
									parser.require(XmlPullParser.START_TAG,
											null, "name2");
									guessHistoryListInfo.setPlayName2(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"name2");
								} else {
									parser.nextText();
								}
							}
							parser.require(XmlPullParser.END_TAG, null,
									"guesshistory");
							// The entry is added only after its closing tag has been confirmed, so
							// an entry whose body fails to parse never reaches the list.
							list.add(guessHistoryListInfo);							
						} else {
							parser.nextText();
						}
					}
					parser.require(XmlPullParser.END_TAG, null,
							"guesshistroys");
				} else {
					parser.nextText();
				}
			}
			pkinfo.setGuessHistoryListInfos(list);
			// No END_DOCUMENT check follows, so anything after the root's closing tag is left
			// unread.
			parser.require(XmlPullParser.END_TAG, null, "xml");
			return pkinfo;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Parses the detail of one guess into GuessHistoryXqInfo. Scalar children of the root set
	 * fields directly, while the guesssingle and battlemembers sections each add
	 * GuessHistoryXqItemInfo objects to one shared list. Both kinds of item land in the same list
	 * in document order and are told apart only by which fields their setters filled.
	 */
	private BaseInfo pareGuessHistoryXiangqing(String RequestKey,InputStream in) throws XmlPullParserException, IOException {
		// Single list for both guess options and battle members; it is attached to the result only
		// after the root has been walked.
		List<GuessHistoryXqItemInfo> list=new ArrayList<GuessHistoryXqItemInfo>();
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}

			GuessHistoryXqInfo guessHistoryXqInfo = (GuessHistoryXqInfo) getBaseInfo(RequestKey);
			guessHistoryXqInfo.setRequestKey(RequestKey);
			parser.require(XmlPullParser.START_TAG, null, "xml");

			// Each recognised root child sets one field; a later duplicate overwrites the earlier
			// value.
			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("st")) {
					parser.require(XmlPullParser.START_TAG, null, "st");
					guessHistoryXqInfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				} else if (name != null&& name.equals("battlename")) {
					parser.require(XmlPullParser.START_TAG,null, "battlename");
					guessHistoryXqInfo.setBattleName(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "battlename");
				}else if (name != null && name.equals("iswin")) {
					parser.require(XmlPullParser.START_TAG,	null, "iswin");
					guessHistoryXqInfo.setIsWin(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null,"iswin");
				}
				else if (name != null && name.equals("gaingold")) {
					parser.require(XmlPullParser.START_TAG,	null, "gaingold");
					guessHistoryXqInfo.setGainGold(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null,"gaingold");
				}
				else if (name != null && name.equals("type")) {
					parser.require(XmlPullParser.START_TAG,	null, "type");
					guessHistoryXqInfo.setType(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null,"type");
				}
				else if (name != null && name.equals("status")) {
					parser.require(XmlPullParser.START_TAG,	null, "status");
					guessHistoryXqInfo.setStatus(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null,"status");
				}
				else if (name != null && name.equals("gamename")) {
					parser.require(XmlPullParser.START_TAG,	null, "gamename");
					guessHistoryXqInfo.setGamename(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null,"gamename");
				} else if (name != null&& name.equals("num")) {
					parser.require(XmlPullParser.START_TAG,null, "num");
					guessHistoryXqInfo.setNum(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "num");
				}else if (name != null&& name.equals("name1")) {
					parser.require(XmlPullParser.START_TAG,null, "name1");
					guessHistoryXqInfo.setName1(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "name1");
				}else if (name != null&& name.equals("name2")) {
					parser.require(XmlPullParser.START_TAG,null, "name2");
					guessHistoryXqInfo.setName2(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "name2");
				}else if (name != null&& name.equals("guesssingle")) {
					// guess children are read from attributes: single, totalgold, total and
					// checked are copied, and next() then steps to the element's end tag, so each
					// guess element must be empty.
					parser.require(XmlPullParser.START_TAG,null, "guesssingle");
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						name=parser.getName();
						if(name!=null&&name.equals("guess")){
							GuessHistoryXqItemInfo guessHistoryXqItemInfo=new GuessHistoryXqItemInfo();
							guessHistoryXqItemInfo.setSingle(parser.getAttributeValue(null, "single"));
							guessHistoryXqItemInfo.setTotalGold(parser.getAttributeValue("", "totalgold"));
							guessHistoryXqItemInfo.setTotal(parser.getAttributeValue("", "total"));
							guessHistoryXqItemInfo.setChecked(parser.getAttributeValue("", "checked"));
							list.add(guessHistoryXqItemInfo);
						}
						parser.next();
					}
					parser.require(XmlPullParser.END_TAG, null, "guesssingle");
				}else if (name != null&& name.equals("battlemembers")) {
					// member children carry uid, nickname, imgurl, win, lose, totalgold, checked,
					// totalguess and iscorrect as attributes, each copied into a fresh item. As
					// with guess, a member element must be empty for next() to land on its end
					// tag.
					parser.require(XmlPullParser.START_TAG,null, "battlemembers");
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						name=parser.getName();
						if(name!=null&&name.equals("member")){
							GuessHistoryXqItemInfo guessHistoryXqItemInfo=new GuessHistoryXqItemInfo();
							guessHistoryXqItemInfo.setUid(parser.getAttributeValue(null, "uid"));
							guessHistoryXqItemInfo.setNickName(parser.getAttributeValue("", "nickname"));
							guessHistoryXqItemInfo.setImgUrl(parser.getAttributeValue("", "imgurl"));
							guessHistoryXqItemInfo.setWin(parser.getAttributeValue("", "win"));
							guessHistoryXqItemInfo.setLose(parser.getAttributeValue("", "lose"));
							guessHistoryXqItemInfo.setTotalGold(parser.getAttributeValue("", "totalgold"));
							guessHistoryXqItemInfo.setChecked(parser.getAttributeValue("", "checked"));
							guessHistoryXqItemInfo.setTotalGuess(parser.getAttributeValue("", "totalguess"));
							guessHistoryXqItemInfo.setIsCorrect(parser.getAttributeValue("", "iscorrect"));
							list.add(guessHistoryXqItemInfo);
						}
						parser.next();
						

					}
					parser.require(XmlPullParser.END_TAG, null, "battlemembers");
				}else {
					parser.nextText();
				}
			}
			// Attached after the loop, so the list reflects the whole reply or, on failure, is not
			// attached at all.
			guessHistoryXqInfo.setGuessHistoryXqItemInfos(list);
			parser.require(XmlPullParser.END_TAG, null, "xml");
			return guessHistoryXqInfo;
		}

		
		catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
		
	}

	/**
	 * Parses a single message detail into the MessageInfo for the request key, reading the st,
	 * type, name, pic, count, info and createtime children of the root and skipping any other
	 * text-only child. The key is taken from the Resource, and no END_DOCUMENT check follows the
	 * root.
	 */
	private BaseInfo pareMessageDetails(Resource resource, InputStream in) throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}

			MessageInfo baseInfo = (MessageInfo) getBaseInfo(resource.getRequestKey());
			baseInfo.setRequestKey(resource.getRequestKey());

			parser.require(XmlPullParser.START_TAG, null, "xml");

			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("st")) {
					parser.require(XmlPullParser.START_TAG, null, "st");
					baseInfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				} else if (name != null && name.equals("type")) {
					parser.require(XmlPullParser.START_TAG, null, "type");
					baseInfo.setType(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "type");
				} else if (name != null && name.equals("name")) {
					parser.require(XmlPullParser.START_TAG, null, "name");
					baseInfo.setName(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "name");
				} else if (name != null && name.equals("pic")) {
					parser.require(XmlPullParser.START_TAG, null, "pic");
					baseInfo.setPic(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "pic");
				} else if (name != null && name.equals("count")) {
					parser.require(XmlPullParser.START_TAG, null, "count");
					baseInfo.setCount(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "count");
				} else if (name != null && name.equals("info")) {
					parser.require(XmlPullParser.START_TAG, null, "info");
					baseInfo.setInfo(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "info");
				} else if (name != null && name.equals("createtime")) {
					parser.require(XmlPullParser.START_TAG, null, "createtime");
					baseInfo.setCreatetime(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "createtime");
				}else {
					parser.nextText();
				}
			}
			parser.require(XmlPullParser.END_TAG, null, "xml");
			return baseInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Parses the message list reply, then uses it to refresh locally kept state. Each msg group
	 * becomes a MessagesInfo in the result's list and each i child inside it a MessageInfo.
	 * Afterwards every group's version marker is merged with the stored markers in shared
	 * preferences, and all parsed messages are sorted and handed to DBHelper for insertion. Both
	 * writes happen only after the XML has been fully parsed, the preferences first.
	 */
	private BaseInfo pareNewsList(Resource resource, InputStream in) throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}

			MessagesListInfos baseInfo = (MessagesListInfos) getBaseInfo(resource.getRequestKey());
			baseInfo.setRequestKey(resource.getRequestKey());
			//获取该响应包对应的MessagesInfo
			List<MessagesInfo> currMessagesInfo = baseInfo.getList();
			
			parser.require(XmlPullParser.START_TAG, null, "xml");
			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("st")) {
					parser.require(XmlPullParser.START_TAG, null, "st");
					baseInfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				} else if (name != null && name.equals("msglist")) {
					// The list is fetched again on entering msglist; groups are appended to
					// whatever list the result holds at that moment, and the same reference is
					// used below when building the version string.
					currMessagesInfo = baseInfo.getList();
					parser.require(XmlPullParser.START_TAG, null, "msglist");
					while (parser.nextTag() != XmlPullParser.END_TAG) {
							name = parser.getName();
						 // typecount is read at group-list level and stored on the result itself,
						 // not on any group.
						 if (name != null && name.equals("typecount")) {
							parser.require(XmlPullParser.START_TAG, null, "typecount");
							baseInfo.setTypecount(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "typecount");
						} else if (name != null && name.equals("msg")) {
							parser.require(XmlPullParser.START_TAG, null, "msg");
							// A new group object per msg element; its own message list is fetched
							// before the children are walked so that i entries can be appended to
							// it directly.
							MessagesInfo messagesInfo = new MessagesInfo();
							//初始化该messagesInfo的list
							List<MessageInfo> currMessageInfos = messagesInfo.getList();
							while (parser.nextTag() != XmlPullParser.END_TAG) {
								name = parser.getName();
								if(name !=null && name.equals("type")){
									parser.require(XmlPullParser.START_TAG, null, "type");
									messagesInfo.setType(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "type");
								}else if(name !=null && name.equals("name")){
									parser.require(XmlPullParser.START_TAG, null, "name");
									messagesInfo.setName(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "name");
								}else if(name !=null && name.equals("pic")){
									parser.require(XmlPullParser.START_TAG, null, "pic");
									messagesInfo.setPic(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "pic");
								}else if(name !=null && name.equals("count")){
									parser.require(XmlPullParser.START_TAG, null, "count");
									messagesInfo.setCount(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "count");
								}
								 else if(name !=null && name.equals("i")){
									parser.require(XmlPullParser.START_TAG, null, "i");
									// Each message copies count, name and type from its group at
									// the moment its i element starts, so those group children
									// must appear before the first i element. Values that come
									// later in the group are not copied into messages already
									// built.
									MessageInfo messageInfo = new MessageInfo();
									messageInfo.setCount(messagesInfo.getCount());
									messageInfo.setName(messagesInfo.getName());
									messageInfo.setType(messagesInfo.getType());
									while (parser.nextTag() != XmlPullParser.END_TAG) {
										name = parser.getName();
										if(name != null && name.equals("msgid")){
											parser.require(XmlPullParser.START_TAG, null, "msgid");
											messageInfo.setMsgid(parser.nextText());
											parser.require(XmlPullParser.END_TAG, null, "msgid");
										}else if(name != null && name.equals("info")){
											parser.require(XmlPullParser.START_TAG, null, "info");
											messageInfo.setInfo(parser.nextText());
											parser.require(XmlPullParser.END_TAG, null, "info");
										}else if(name != null && name.equals("createtime")){
											parser.require(XmlPullParser.START_TAG, null, "createtime");
											messageInfo.setCreatetime(parser.nextText());
											parser.require(XmlPullParser.END_TAG, null, "createtime");
										}else if(name != null && name.equals("referuid")){
											parser.require(XmlPullParser.START_TAG, null, "referuid");
											messageInfo.setReferuid(parser.nextText());
											parser.require(XmlPullParser.END_TAG, null, "referuid");
										}else if(name != null && name.equals("referuname")){
											parser.require(XmlPullParser.START_TAG, null, "referuname");
											messageInfo.setReferuname(parser.nextText());
											parser.require(XmlPullParser.END_TAG, null, "referuname");
										}
										else {
											parser.nextText();
										}
									}
									currMessageInfos.add(messageInfo);
									parser.require(XmlPullParser.END_TAG, null, "i");
								}else if(name !=null && name.equals("lastmsgvsn")){
									// lastmsgvsn is the group's version marker; it is what the
									// merge below writes back when the group reports a count above
									// zero.
									parser.require(XmlPullParser.START_TAG, null, "lastmsgvsn");
									messagesInfo.setLastmsgvsn(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "lastmsgvsn");
								}else {
									parser.nextText();
								}
							}
							currMessagesInfo.add(messagesInfo);
							parser.require(XmlPullParser.END_TAG, null, "msg");
						} else {
							parser.nextText();
						}
					}
					parser.require(XmlPullParser.END_TAG, null, "msglist");
				} else {
					parser.nextText();
				}
			}

			parser.require(XmlPullParser.END_TAG, null, "xml");
			// Mode 0 is Context.MODE_PRIVATE. The stored marker string holds one entry per group,
			// joined by vertical bars.
			SharedPreferences pkgame = resource.getContext().getSharedPreferences("pkgame_shared", 0);
			
			// The default is used when nothing has been stored under this key yet.
			String storedVsn=pkgame.getString("message_messagelist_msgvsn", "2,0#0|3,0#0|4,0#0|5,0#0|6,0#0");
			// String.split takes a regular expression, where a bare vertical bar is an empty
			// alternative and would split between every character. Swapping the bars for ! first
			// allows a plain split, which assumes no marker contains a !.
			storedVsn=storedVsn.replace("|", "!");
			String[] storedVsns= storedVsn.split("!");
			// Every parsed message from every group is collected here for one database insert.
			List<MessageInfo> messageCash=new ArrayList<MessageInfo>(); 
			
			StringBuffer newVsn = new StringBuffer();
			// Groups are matched to stored entries by position: group i falls back to
			// storedVsns[i]. For example, with two groups whose counts are 3 and 0 and stored
			// entries A and B, the new string is the first group's lastmsgvsn, a bar, then B. A
			// zero-count group at an index past the stored entries would throw
			// ArrayIndexOutOfBoundsException.
			for (int i = 0; i < (currMessagesInfo.size() > 0 ? currMessagesInfo.size() : 0); i++) {
				List<MessageInfo> currMessageInfos = currMessagesInfo.get(i).getList();
				if(currMessageInfos != null && currMessageInfos.size() > 0){
					for(MessageInfo msgInfo:currMessageInfos){
						messageCash.add(msgInfo);
					}
				}
				// A group counts as updated only when its count text is non-empty and parses to a
				// number above zero. A non-numeric count throws NumberFormatException, which the
				// outer catch prints and rethrows before anything is stored.
				if(!TextUtils.isEmpty(currMessagesInfo.get(i).getCount()) && Integer.parseInt(currMessagesInfo.get(i).getCount()) > 0){
					newVsn.append(currMessagesInfo.get(i).getLastmsgvsn());
				}else{
					newVsn.append(storedVsns[i]);
				}
				
				// A bar goes between entries but not after the last, so n groups give n entries
				// and n minus one separators.
				if(i != currMessagesInfo.size() - 1){
					newVsn.append("|");
				}
			}
			// commit writes synchronously, so the new versions are stored before the records reach
			// the database. A reply without groups keeps the stored versions.
			if (newVsn.length() > 0) {
				pkgame.edit().putString("message_messagelist_msgvsn", newVsn.toString()).commit();
			}
			// Arrays.sort on Object[] orders the messages by MessageInfo's own compareTo; the
			// sorted order is copied back into the list so the database receives them in that
			// order.
			Object[] messageCashArray=messageCash.toArray();
			Arrays.sort(messageCashArray);
			messageCash.clear();
			for(int i=0;i<messageCashArray.length;i++){
				messageCash.add((MessageInfo) messageCashArray[i]);
			}
			// Runs on the caller's thread after the preferences commit; an exception from the
			// insert propagates through the catch below with the new markers already stored.
			DBHelper.getInstance(resource.getContext()).insertMessages(messageCash);
			
			return baseInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Parses one user's profile for the PK group view into PkgroupUserInfo. Scalar children of the
	 * root fill profile fields, and the gamelist section adds one PKGroupGameInfo per game element
	 * to the list getGameInfos returned. imgurl is stored as the photo and bean as the gold value.
	 */
	private BaseInfo parePKGroupFriendInfo(Resource resource, InputStream in) throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}
			
			PkgroupUserInfo baseInfo = (PkgroupUserInfo) getBaseInfo(resource.getRequestKey());
			baseInfo.setRequestKey(resource.getRequestKey());
			
			parser.require(XmlPullParser.START_TAG, null, "xml");
			// The game list is fetched once before the walk; games are appended to this reference.
			List<PKGroupGameInfo> pkGroupGameInfos = baseInfo.getGameInfos();
			
			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if(name != null && name.equals("st")){
					parser.require(XmlPullParser.START_TAG, null, "st");
					baseInfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				}else if(name != null && name.equals("nickname")){
					parser.require(XmlPullParser.START_TAG, null, "nickname");
					baseInfo.setNickname(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "nickname");
				}else if(name != null && name.equals("friendcount")){
					parser.require(XmlPullParser.START_TAG, null, "friendcount");
					baseInfo.setFriendcount(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "friendcount");
				}else if(name != null && name.equals("status")){
					parser.require(XmlPullParser.START_TAG, null, "status");
					baseInfo.setStatus(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "status");
				}else if(name != null && name.equals("mobile")){
					parser.require(XmlPullParser.START_TAG, null, "mobile");
					baseInfo.setMobile(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "mobile");
				}else if(name != null && name.equals("imgurl")){
					parser.require(XmlPullParser.START_TAG, null, "imgurl");
					baseInfo.setPhoto(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "imgurl");
				}else if(name != null && name.equals("bean")){
					parser.require(XmlPullParser.START_TAG, null, "bean");
					baseInfo.setGold(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "bean");
				}else if(name != null && name.equals("sex")){
					parser.require(XmlPullParser.START_TAG, null, "sex");
					baseInfo.setSex(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "sex");
				}else if(name != null && name.equals("email")){
					parser.require(XmlPullParser.START_TAG, null, "email");
					baseInfo.setEmail(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "email");
				}else if(name != null && name.equals("win")){
					parser.require(XmlPullParser.START_TAG, null, "win");
					baseInfo.setWin(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "win");
				}else if(name != null && name.equals("lose")){
					parser.require(XmlPullParser.START_TAG, null, "lose");
					baseInfo.setLose(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "lose");
				}else if(name != null && name.equals("rank")){
					parser.require(XmlPullParser.START_TAG, null, "rank");
					baseInfo.setRank(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "rank");
				}else if(name != null && name.equals("gamelist")){
					// gamelist holds an optional gamecount plus game elements. Each game's fields
					// come from text children (gid, icon, name, url, packagename), not attributes,
					// and other children are skipped with nextText.
					parser.require(XmlPullParser.START_TAG, null, "gamelist");
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						name = parser.getName();
						if(name != null && name.equals("gamecount")){
							parser.require(XmlPullParser.START_TAG, null, "gamecount");
							baseInfo.setGamecount(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "gamecount");
						}else if(name != null && name.equals("game")){
							parser.require(XmlPullParser.START_TAG, null, "game");
							PKGroupGameInfo pkGameInfo = new PKGroupGameInfo();
							while (parser.nextTag() != XmlPullParser.END_TAG) {
								name = parser.getName();
								if(name != null && name.equals("gid")){
									parser.require(XmlPullParser.START_TAG, null, "gid");
									pkGameInfo.setGid(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "gid");
								}else if(name != null && name.equals("icon")){
									parser.require(XmlPullParser.START_TAG, null, "icon");
									pkGameInfo.setIcon(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "icon");
								}else if(name != null && name.equals("name")){
									parser.require(XmlPullParser.START_TAG, null, "name");
									pkGameInfo.setName(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "name");
								}else if(name != null && name.equals("url")){
									parser.require(XmlPullParser.START_TAG, null, "url");
									pkGameInfo.setUrl(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "url");
								}else if(name != null && name.equals("packagename")){
									parser.require(XmlPullParser.START_TAG, null, "packagename");
									pkGameInfo.setPackagename(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "packagename");
								}else {
									parser.nextText();
								}
							}
							parser.require(XmlPullParser.END_TAG, null, "game");
							// A game is added only after its closing tag is confirmed.
							pkGroupGameInfos.add(pkGameInfo);
						}else {
							parser.nextText();
						}
					}
					parser.require(XmlPullParser.END_TAG, null, "gamelist");
				}else {
					parser.nextText();
				}
			}
			
			parser.require(XmlPullParser.END_TAG, null, "xml");
			return baseInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Parses a short acknowledgement: only the st status and the msg text are read into the plain
	 * BaseInfo for the key, and every other root child is skipped. No cast is made, so any
	 * BaseInfo subtype supplied for the key works.
	 */
	private BaseInfo parePKGroupFriendInfoGz(Resource resource, InputStream in) throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}
			
			BaseInfo baseInfo = getBaseInfo(resource.getRequestKey());
			baseInfo.setRequestKey(resource.getRequestKey());
			
			parser.require(XmlPullParser.START_TAG, null, "xml");
			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if(name != null && name.equals("st")){
					parser.require(XmlPullParser.START_TAG, null, "st");
					baseInfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				}else if(name != null && name.equals("msg")){
					parser.require(XmlPullParser.START_TAG, null, "msg");
					baseInfo.setMsg(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "msg");
				}else {
					parser.nextText();
				}
			}
			
			parser.require(XmlPullParser.END_TAG, null, "xml");
			return baseInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Parses a PK group page into PKGroupInfo with two independent sections: friendlist adds one
	 * PKGroupFriendInfo per friend element and records friendcount, and gamelist adds one
	 * PKGroupGameInfo per game and records gamecount. The sections may come in either order, and
	 * an absent section adds nothing to its list.
	 */
	private BaseInfo parePKGroupGzList(Resource resource, InputStream in) throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}
			
			PKGroupInfo baseInfo = (PKGroupInfo) getBaseInfo(resource.getRequestKey());
			baseInfo.setRequestKey(resource.getRequestKey());
			
			parser.require(XmlPullParser.START_TAG, null, "xml");
			// Both lists are taken from the result before the walk and filled in place.
			List<PKGroupFriendInfo> pkGroupFriendInfos = baseInfo.getFriendInfos();
			List<PKGroupGameInfo> pkGroupGameInfos = baseInfo.getGameInfos();
			
			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if(name != null && name.equals("st")){
					parser.require(XmlPullParser.START_TAG, null, "st");
					baseInfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				}else if(name != null && name.equals("friendlist")){
					parser.require(XmlPullParser.START_TAG, null, "friendlist");
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						name = parser.getName();
						if(name != null && name.equals("friendcount")){
							parser.require(XmlPullParser.START_TAG, null, "friendcount");
							baseInfo.setFriendcount(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "friendcount");
						}else if(name != null && name.equals("friend")){
							parser.require(XmlPullParser.START_TAG, null, "friend");
							// friend fields are text children: id, uid, photo, nickname, gold,
							// sex, area, status, type and action; each sets one field and a repeat
							// overwrites it.
							PKGroupFriendInfo pkGroupUserInfo = new PKGroupFriendInfo();
							while (parser.nextTag() != XmlPullParser.END_TAG) {
								name = parser.getName();
								if(name != null && name.equals("id")){
									parser.require(XmlPullParser.START_TAG, null, "id");
									pkGroupUserInfo.setId(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "id");
								}else if(name != null && name.equals("uid")){
									parser.require(XmlPullParser.START_TAG, null, "uid");
									pkGroupUserInfo.setUid(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "uid");
								}else if(name != null && name.equals("photo")){
									parser.require(XmlPullParser.START_TAG, null, "photo");
									pkGroupUserInfo.setPhoto(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "photo");
								}else if(name != null && name.equals("nickname")){
									parser.require(XmlPullParser.START_TAG, null, "nickname");
									pkGroupUserInfo.setNickname(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "nickname");
								}else if(name != null && name.equals("gold")){
									parser.require(XmlPullParser.START_TAG, null, "gold");
									pkGroupUserInfo.setGold(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "gold");
								}else if(name != null && name.equals("sex")){
									parser.require(XmlPullParser.START_TAG, null, "sex");
									pkGroupUserInfo.setSex(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "sex");
								}else if(name != null && name.equals("area")){
									parser.require(XmlPullParser.START_TAG, null, "area");
									pkGroupUserInfo.setArea(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "area");
								}else if(name != null && name.equals("status")){
									parser.require(XmlPullParser.START_TAG, null, "status");
									pkGroupUserInfo.setStatus(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "status");
								}else if(name != null && name.equals("type")){
									parser.require(XmlPullParser.START_TAG, null, "type");
									pkGroupUserInfo.setType(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "type");
								}else if(name != null && name.equals("action")){
									parser.require(XmlPullParser.START_TAG, null, "action");
									pkGroupUserInfo.setAction(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "action");
								}else {
									parser.nextText();
								}
							}
							parser.require(XmlPullParser.END_TAG, null, "friend");
							pkGroupFriendInfos.add(pkGroupUserInfo);
						}else {
							parser.nextText();
						}
					}
					parser.require(XmlPullParser.END_TAG, null, "friendlist");
				}else if(name != null && name.equals("gamelist")){
					// Same game layout as the profile parser: gamecount at list level, game
					// entries built from text children.
					parser.require(XmlPullParser.START_TAG, null, "gamelist");
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						name = parser.getName();
						if(name != null && name.equals("gamecount")){
							parser.require(XmlPullParser.START_TAG, null, "gamecount");
							baseInfo.setGamecount(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "gamecount");
						}else if(name != null && name.equals("game")){
							parser.require(XmlPullParser.START_TAG, null, "game");
							PKGroupGameInfo pkGameInfo = new PKGroupGameInfo();
							while (parser.nextTag() != XmlPullParser.END_TAG) {
								name = parser.getName();
								if(name != null && name.equals("gid")){
									parser.require(XmlPullParser.START_TAG, null, "gid");
									pkGameInfo.setGid(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "gid");
								}else if(name != null && name.equals("icon")){
									parser.require(XmlPullParser.START_TAG, null, "icon");
									pkGameInfo.setIcon(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "icon");
								}else if(name != null && name.equals("name")){
									parser.require(XmlPullParser.START_TAG, null, "name");
									pkGameInfo.setName(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "name");
								}else if(name != null && name.equals("url")){
									parser.require(XmlPullParser.START_TAG, null, "url");
									pkGameInfo.setUrl(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "url");
								}else if(name != null && name.equals("packagename")){
									parser.require(XmlPullParser.START_TAG, null, "packagename");
									pkGameInfo.setPackagename(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "packagename");
								}else {
									parser.nextText();
								}
							}
							parser.require(XmlPullParser.END_TAG, null, "game");
							pkGroupGameInfos.add(pkGameInfo);
						}else {
							parser.nextText();
						}
					}
					parser.require(XmlPullParser.END_TAG, null, "gamelist");
				}else {
					parser.nextText();
				}
			}
			
			parser.require(XmlPullParser.END_TAG, null, "xml");
			return baseInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Parses a list of PK users into PkGroupTzInfo. pkusercount is stored on the result and every
	 * pkuser element becomes a PkGroupTzItemInfo with uid, photo, nickname, gold, sex, area, win
	 * and lose read from text children. Items are appended in document order to the list taken
	 * from getGroupTzItemInfos before the walk.
	 */
	private BaseInfo parePKGroupTzList(Resource resource, InputStream in)
			throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}
			
			PkGroupTzInfo baseInfo = (PkGroupTzInfo) getBaseInfo(resource.getRequestKey());
			baseInfo.setRequestKey(resource.getRequestKey());
			
			parser.require(XmlPullParser.START_TAG, null, "xml");
			List<PkGroupTzItemInfo> pkGroupTzItemInfos = baseInfo.getGroupTzItemInfos();
			
			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if(name != null && name.equals("st")){
					parser.require(XmlPullParser.START_TAG, null, "st");
					baseInfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				}else if(name != null && name.equals("pkuserlist")){
					parser.require(XmlPullParser.START_TAG, null, "pkuserlist");
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						name = parser.getName();
						if (name != null && name.equals("pkusercount")) {
							parser.require(XmlPullParser.START_TAG, null, "pkusercount");
							baseInfo.setPkusercount(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "pkusercount");
						}else if(name != null && name.equals("pkuser")){
							parser.require(XmlPullParser.START_TAG, null, "pkuser");
							PkGroupTzItemInfo pkGroupTzItemInfo = new PkGroupTzItemInfo();
							while (parser.nextTag() != XmlPullParser.END_TAG) {
								name = parser.getName();
								if(name != null && name.equals("uid")){
									parser.require(XmlPullParser.START_TAG, null, "uid");
									pkGroupTzItemInfo.setUid(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "uid");
								}else if(name != null && name.equals("photo")){
									parser.require(XmlPullParser.START_TAG, null, "photo");
									pkGroupTzItemInfo.setPhoto(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "photo");
								}else if(name != null && name.equals("nickname")){
									parser.require(XmlPullParser.START_TAG, null, "nickname");
									pkGroupTzItemInfo.setNickname(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "nickname");
								}else if(name != null && name.equals("gold")){
									parser.require(XmlPullParser.START_TAG, null, "gold");
									pkGroupTzItemInfo.setGold(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "gold");
								}else if(name != null && name.equals("sex")){
									parser.require(XmlPullParser.START_TAG, null, "sex");
									pkGroupTzItemInfo.setSex(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "sex");
								}else if(name != null && name.equals("area")){
									parser.require(XmlPullParser.START_TAG, null, "area");
									pkGroupTzItemInfo.setArea(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "area");
								}else if(name != null && name.equals("win")){
									parser.require(XmlPullParser.START_TAG, null, "win");
									pkGroupTzItemInfo.setWin(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "win");
								}else if(name != null && name.equals("lose")){
									parser.require(XmlPullParser.START_TAG, null, "lose");
									pkGroupTzItemInfo.setLose(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "lose");
								}else {
									parser.nextText();
								}
							}
							parser.require(XmlPullParser.END_TAG, null, "pkuser");
							pkGroupTzItemInfos.add(pkGroupTzItemInfo);
						}else {
							parser.nextText();
						}
					}
					parser.require(XmlPullParser.END_TAG, null, "pkuserlist");
				}else {
					parser.nextText();
				}
			}
			
			parser.require(XmlPullParser.END_TAG, null, "xml");
			return baseInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Reads the same pkuserlist layout into the same PkGroupTzInfo type as parePKGroupTzList; the
	 * two differ only in which request key routes to them, so a change to one reply format has to
	 * be weighed against the other parser.
	 */
	private BaseInfo parePKGroupYzList(Resource resource, InputStream in)
			throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}
			
			PkGroupTzInfo baseInfo = (PkGroupTzInfo) getBaseInfo(resource.getRequestKey());
			baseInfo.setRequestKey(resource.getRequestKey());
			
			parser.require(XmlPullParser.START_TAG, null, "xml");
			// Users are appended in place to the list the result already holds.
			List<PkGroupTzItemInfo> pkGroupTzItemInfos = baseInfo.getGroupTzItemInfos();
			
			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if(name != null && name.equals("st")){
					parser.require(XmlPullParser.START_TAG, null, "st");
					baseInfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				}else if(name != null && name.equals("pkuserlist")){
					parser.require(XmlPullParser.START_TAG, null, "pkuserlist");
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						name = parser.getName();
						if (name != null && name.equals("pkusercount")) {
							parser.require(XmlPullParser.START_TAG, null, "pkusercount");
							baseInfo.setPkusercount(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "pkusercount");
						}else if(name != null && name.equals("pkuser")){
							parser.require(XmlPullParser.START_TAG, null, "pkuser");
							PkGroupTzItemInfo pkGroupTzItemInfo = new PkGroupTzItemInfo();
							while (parser.nextTag() != XmlPullParser.END_TAG) {
								name = parser.getName();
								if(name != null && name.equals("uid")){
									parser.require(XmlPullParser.START_TAG, null, "uid");
									pkGroupTzItemInfo.setUid(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "uid");
								}else if(name != null && name.equals("photo")){
									parser.require(XmlPullParser.START_TAG, null, "photo");
									pkGroupTzItemInfo.setPhoto(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "photo");
								}else if(name != null && name.equals("nickname")){
									parser.require(XmlPullParser.START_TAG, null, "nickname");
									pkGroupTzItemInfo.setNickname(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "nickname");
								}else if(name != null && name.equals("gold")){
									parser.require(XmlPullParser.START_TAG, null, "gold");
									pkGroupTzItemInfo.setGold(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "gold");
								}else if(name != null && name.equals("sex")){
									parser.require(XmlPullParser.START_TAG, null, "sex");
									pkGroupTzItemInfo.setSex(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "sex");
								}else if(name != null && name.equals("area")){
									parser.require(XmlPullParser.START_TAG, null, "area");
									pkGroupTzItemInfo.setArea(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "area");
								}else if(name != null && name.equals("win")){
									parser.require(XmlPullParser.START_TAG, null, "win");
									pkGroupTzItemInfo.setWin(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "win");
								}else if(name != null && name.equals("lose")){
									parser.require(XmlPullParser.START_TAG, null, "lose");
									pkGroupTzItemInfo.setLose(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "lose");
								}else {
									parser.nextText();
								}
							}
							parser.require(XmlPullParser.END_TAG, null, "pkuser");
							pkGroupTzItemInfos.add(pkGroupTzItemInfo);
						}else {
							parser.nextText();
						}
					}
					parser.require(XmlPullParser.END_TAG, null, "pkuserlist");
				}else {
					parser.nextText();
				}
			}
			
			parser.require(XmlPullParser.END_TAG, null, "xml");
			return baseInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Reads a stream of named records, each a name field read with width 28, an int length and
	 * that many bytes. Records are saved through the file accessor as they arrive; the record
	 * named TEXT is also parsed with parseLogin and ends the walk. Any read failure also ends it,
	 * so the result is null when no TEXT record was seen.
	 */
	private BaseInfo parseBinaryPackage(String requestKey, DataInputStream in) throws XmlPullParserException, IOException {
		// Stays null unless a TEXT record is reached.
		BaseInfo bi = null;
		while (true){
			String filename;
			byte[] b;
			try {
				// The name is read with a fixed width of 28 through BinaryUtil, then the int
				// length; both precede the payload in each record.
				filename = BinaryUtil.readDisString(in, 28);
				int len = BinaryUtil.readDisInt(in);
				b = readPackageBytes(in, len);
			} catch (Exception e) {
				// A read that fails, whether at the end of the stream or in a damaged record,
				// lands here and ends the walk; a partly read record is dropped.
				e.printStackTrace();
				break;
			}
			// TEXT is checked first, so the login body is both saved and parsed from the same
			// bytes. The walk stops there and any records after it are not read.
			if ("TEXT".equals(filename)){
				Apis.getInstance().getFileAccessor().saveStreamFile(filename, b);
				ByteArrayInputStream bin = new ByteArrayInputStream(b);
				// parseLogin comes from the base class and reads the TEXT bytes as the login
				// reply.
				bi = parseLogin(requestKey, bin);
				break;
			}else if (isPlainFileName(filename)){
				Apis.getInstance().getFileAccessor().saveStreamFile(filename, b);
			}

		}
		return bi;
	}

	/**
	 * Accepts a name only if it is non-null, non-empty, contains neither slash nor backslash, and
	 * is neither a single dot nor two dots; for example img01.png passes while a/b.png does not.
	 */
	private static boolean isPlainFileName(String name) {
		return name != null && name.length() > 0
				&& name.indexOf('/') < 0 && name.indexOf('\\') < 0
				&& !name.equals(".") && !name.equals("..");
	}

	/**
	 * Reads exactly len bytes or throws. A negative length throws at once; otherwise bytes are
	 * pulled in chunks of up to 8192 until none remain, since read may return fewer than asked.
	 * For len 20000 and a stream that fills each request, the reads return 8192, 8192 and 3616.
	 */
	private static byte[] readPackageBytes(DataInputStream in, int len) throws IOException {
		if (len < 0) {
			throw new IOException("invalid package length: " + len);
		}
		// Initial capacity is capped at 8192 so a large declared length does not reserve memory
		// before the bytes arrive; the buffer grows as data is written.
		ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(len, 8192));
		byte[] chunk = new byte[8192];
		int remaining = len;
		while (remaining > 0) {
			int n = in.read(chunk, 0, Math.min(chunk.length, remaining));
			// read returns -1 at end of stream; reaching it before remaining hits zero means the
			// record was cut short.
			if (n < 0) {
				throw new IOException("unexpected end of package");
			}
			// Only the n bytes actually read are copied, so a short read never writes leftover
			// bytes from an earlier chunk.
			out.write(chunk, 0, n);
			remaining -= n;
		}
		return out.toByteArray();
	}

	/**
	 * Reads the whole reply as UTF-8 text and builds ContestantListItem objects with an event loop
	 * instead of the pull idiom. Every start tag that carries attributes, at any depth, adds one
	 * item to the ChallengeInfo, taking uid, nickname, sex and imgurl from its attributes; text
	 * content is ignored. Parse errors are printed and the partly filled result is returned.
	 */
	private BaseInfo parseChangeGauntlet(String RequestKey, InputStream in) throws UnsupportedEncodingException {
		byte[] array = null;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try
		{
			while (true)
			{
				// Bytes are read one at a time into the buffer until read returns -1.
				int ch = in.read();
				if (ch == -1)
				{
					
					array = buffer.toByteArray();
					buffer.close();
					
					break;
				}
				buffer.write(ch);
			}
		}
		catch (Exception e){}
		String msg="";
		msg = new String(array,"UTF-8");
		System.out.println(msg);
		// Line breaks are removed and every & becomes (and) before parsing; the marker is turned
		// back into & only for uid, nickname and imgurl.
		msg=msg.replace("\n", "").replace("\r", "").replace("&", "(and)");
		StringReader srInput = new StringReader(msg);
		ChallengeInfo ChallengeInfo = (ChallengeInfo)getBaseInfo(RequestKey);
		ChallengeInfo.setRequestKey(RequestKey);
		try
		{
			String name="";
			XmlPullParserFactory pullParserFactory;
			// A parser from XmlPullParserFactory reads a StringReader here, because the body has
			// already been decoded and rewritten as text.
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			
			parser.setInput(srInput);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    //文档开始
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    //开始标签开始
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        // Any element with at least one attribute counts as a contestant,
                        // including the root or a container if they carry attributes. Attributes
                        // other than the four names below are ignored, and an element with only
                        // such attributes still adds an empty item.
                        if (parser.getAttributeCount() > 0)
                        {
                        	ContestantListItem item=new ContestantListItem();
                        	for (int i = 0; i < parser.getAttributeCount(); i++)
                            {
                            	if (parser.getAttributeName(i).equals("uid"))
                            	{
                            			item.setUid(parser.getAttributeValue(i).replace("(and)", "&")); 
                            	}
                            	else if (parser.getAttributeName(i).equals("nickname"))
                            	{
                            		item.setNickname(parser.getAttributeValue(i).replace("(and)", "&")); 
                            	}
                            	else if (parser.getAttributeName(i).equals("sex"))
                            	{
                            		// sex is stored as given, without turning (and) back into &.
                            		item.setSex(parser.getAttributeValue(i)); 
                            	}
                            	else if (parser.getAttributeName(i).equals("imgurl"))
                            	{
                            		item.setImgurl(parser.getAttributeValue(i).replace("(and)", "&")); 
                            	}
                            }
                 
                            ChallengeInfo.addContestantListItem(item);
                        } 
                        break;
                    //结束标签
                    case XmlPullParser.END_TAG:
                        // name is tracked per tag, but no TEXT handling in this method reads it.
                        name = "";
                        break;
                    case XmlPullParser.TEXT:
                        break;
                }

                eventType = parser.next();
            }
		}
		catch (XmlPullParserException e)
		{
			// Errors are printed, not rethrown; items added before the failure stay in the result.
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return ChallengeInfo;
	}

	/**
	 * Parses a course detail reply rooted at sim. The root's ret attribute must be courseinfo for
	 * the body to be read: a course element supplies id, name, author, cpname and cpid as
	 * attributes plus a description child, and a cwlist element supplies paging attributes and
	 * item entries passed to setCourseList. The document must end right after the root.
	 */
	private BaseInfo parseCourseContent(String RequestKey,InputStream in) throws XmlPullParserException, IOException {
		CourseInfo courseInfo;
		try{
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("sim"))
			{
				throw new IllegalArgumentException("xml root node error.");
			}

			courseInfo = (CourseInfo) getBaseInfo(RequestKey);
			courseInfo.setRequestKey(RequestKey);
			// ret is read while the parser still sits on the sim start tag, the only point where
			// the root's attributes are available. A missing ret gives null and the equals call
			// below throws NullPointerException, which is printed and rethrown.
			String ret =parser.getAttributeValue(null,"ret");
			parser.require(XmlPullParser.START_TAG, null, "sim");
			// With any other ret value the body is not walked, the parser is still on the sim
			// start tag, and the END_TAG require below throws.
			if(ret.equals("courseinfo"))
			{
				courseInfo.setRet(ret);
				if(rootNode !=null)
				{
					while (parser.nextTag() != XmlPullParser.END_TAG){
						String name = parser.getName();
						if (name != null && name.equals("course"))
						{
							parser.require(XmlPullParser.START_TAG, null, "course");
							// course carries its identity in attributes; the text children that
							// follow are then walked, keeping description and skipping the rest.
							String id =parser.getAttributeValue(null,"id");
							String coursename =parser.getAttributeValue(null,"name");
							String  author =parser.getAttributeValue(null,"author");
							String cpname =parser.getAttributeValue(null,"cpname");
							String cpid =parser.getAttributeValue(null,"cpid");
							courseInfo.setCourseid(id);
							courseInfo.setCoursename(coursename);
							courseInfo.setAuthor(author);
							courseInfo.setCpname(cpname);
							courseInfo.setCpid(cpid);
							while (parser.nextTag() != XmlPullParser.END_TAG)
							{
								name = parser.getName();
								if (name != null&& name.equals("description"))
								{
									parser.require(XmlPullParser.START_TAG, null, "description");
									courseInfo.setDescription(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null, "description");
								}
								else {
									parser.nextText();
								}
							}
							parser.require(XmlPullParser.END_TAG, null, "course");
						}
						else if (name != null && name.equals("cwlist"))
						{
							parser.require(XmlPullParser.START_TAG, null, "cwlist");
							// Paging values are taken as strings from cwlist's attributes and
							// stored as given.
							String totalpage =parser.getAttributeValue(null,"totalpage");
							String pageidx =parser.getAttributeValue(null,"pageidx");
							String  totalitem =parser.getAttributeValue(null,"totalitem");
							courseInfo.setTotalpage(totalpage);
							courseInfo.setPageidx(pageidx);
							courseInfo.setTotalitem(totalitem);
							while (parser.nextTag() != XmlPullParser.END_TAG)
							{
								name = parser.getName();
								if (name != null && name.equals("item"))
								{
									// Each item's id, name and type go to setCourseList, once per
									// item in document order.
									String idItem = parser.getAttributeValue(null,"id");
									String nameItem = parser.getAttributeValue(null,"name");
									String typeItem = parser.getAttributeValue(null,"type");
									courseInfo.setCourseList(idItem,nameItem,typeItem);
								}
								// nextTag moves from the item's start tag to its end tag, so each
								// item must be empty; nextTag throws on non-whitespace text inside
								// it.
								parser.nextTag();
							}
							parser.require(XmlPullParser.END_TAG, null, "cwlist");	
						}
						else
						{
							parser.nextText();
						}
					}
				}
			}
			parser.require(XmlPullParser.END_TAG, null, "sim");
			parser.next();
			parser.require(XmlPullParser.END_DOCUMENT, null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			if (in != null){
				in.close();
			}
		}
		return courseInfo;
	}

	/**
	 * Same sim layout as parseCourseContent, but with ret equal to courselist the root's direct
	 * children are item elements, each passed to setCourseList as id, name and type. Any other ret
	 * value leaves the parser on the sim start tag so the closing require throws.
	 */
	private BaseInfo parseCourseList(String RequestKey, InputStream in) throws XmlPullParserException, IOException {
		CourseInfo courseInfo;
		try{
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("sim"))
			{
				throw new IllegalArgumentException("xml root node error.");
			}

			courseInfo = (CourseInfo) getBaseInfo(RequestKey);
			courseInfo.setRequestKey(RequestKey);
			String ret =parser.getAttributeValue(null,"ret");
			parser.require(XmlPullParser.START_TAG, null, "sim");
			if(ret.equals("courselist"))
			{
				courseInfo.setRet(ret);
				if(rootNode !=null)
				{
					while (parser.nextTag() != XmlPullParser.END_TAG){
						String name = parser.getName();
						if (name != null && name.equals("item"))
						{
							String idItem = parser.getAttributeValue(null,"id");
							String nameItem = parser.getAttributeValue(null,"name");
							String typeItem = parser.getAttributeValue(null,"type");
							courseInfo.setCourseList(idItem,nameItem,typeItem);
						}
						// Moves to the item's end tag; a non-item child is stepped over the same
						// way, which works only if it is empty.
						parser.nextTag();
					}
				}
			}
			parser.require(XmlPullParser.END_TAG, null, "sim");
			parser.next();
			parser.require(XmlPullParser.END_DOCUMENT, null, null);
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
		}
		finally
		{
			if (in != null){
				in.close();
			}
		}
		return courseInfo;
	}

	/**
	 * Reads only the st status of an xml-rooted reply into the plain BaseInfo for the key,
	 * skipping other text-only children, and requires the document to end right after the root.
	 */
	private BaseInfo parseDown(String RequestKey, InputStream in) throws XmlPullParserException, IOException {
		try
		{
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml"))
			{
				throw new IllegalArgumentException("xml root node error.");
			}
				
			BaseInfo baseInfo = getBaseInfo(RequestKey);
			baseInfo.setRequestKey(RequestKey);
			parser.require(XmlPullParser.START_TAG, null, "xml");
			
			while (parser.nextTag() != XmlPullParser.END_TAG){
				String name = parser.getName();
				if(name != null && name.equals("st")){
					parser.require(XmlPullParser.START_TAG, null, "st");
					baseInfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				}else {
					parser.nextText();
				}
			}
			
			parser.require(XmlPullParser.END_TAG, null, "xml");
			parser.next();
			parser.require(XmlPullParser.END_DOCUMENT, null, null);
			return baseInfo;
			
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;

		}
		finally
		{
			if (in != null)
			{
				in.close();
			}

		}
	}

	/**
	 * Parses one battle's record into ChallengeInfo. The letter element carries the battle's
	 * fields as text children and a members section whose member elements are read from
	 * attributes; msg and msginfo may appear beside letter at root level. While reading members it
	 * marks the battle as won when the member whose uid equals the current user's uid has iswin 1.
	 */
	private BaseInfo parseExploitsResult(String RequestKey, InputStream in) throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}

			ChallengeInfo challengeInfo = (ChallengeInfo) getBaseInfo(RequestKey);
			challengeInfo.setRequestKey(RequestKey);

			parser.require(XmlPullParser.START_TAG, null, "xml");

			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("st")) {
					parser.require(XmlPullParser.START_TAG, null, "st");
					challengeInfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				} else if (name != null && name.equals("letter")) {
					// letter's text children set battle fields in document order, so a repeated
					// child overwrites the earlier value.
					parser.require(XmlPullParser.START_TAG, null, "letter");
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						name = parser.getName();
						if (name != null && name.equals("battleid")) {
							parser.require(XmlPullParser.START_TAG,
									null, "battleid");
							challengeInfo.setBattleId(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null,
									"battleid");
						} else if (name != null
								&& name.equals("name")) {
							parser.require(XmlPullParser.START_TAG,
									null, "name");
							challengeInfo.setName(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null,
									"name");

						} else if (name != null
								&& name.equals("owner")) {
							parser.require(XmlPullParser.START_TAG,
									null, "owner");
							challengeInfo.setOwner(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null,
									"owner");
						} else if (name != null
								&& name.equals("remaintime")) {
							parser.require(XmlPullParser.START_TAG,
									null, "remaintime");
							challengeInfo.setRemainTime(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null,
									"remaintime");
						} else if (name != null
								&& name.equals("createtime")) {
							parser.require(XmlPullParser.START_TAG,
									null, "createtime");
							challengeInfo.setCreatetime(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null,
									"createtime");
						} else if (name != null && name.equals("state")) {
							parser.require(XmlPullParser.START_TAG,
									null, "state");
							challengeInfo.setState(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null,
									"state");
						} else if (name != null && name.equals("award")) {
							parser.require(XmlPullParser.START_TAG,
									null, "award");
							challengeInfo.setAward(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null,
									"award");
						} else if (name != null && name.equals("isover")) {
							parser.require(XmlPullParser.START_TAG,
									null, "isover");
							challengeInfo.setIsover(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null,
									"isover");
						}
						else if (name != null && name.equals("iswin")) {
							parser.require(XmlPullParser.START_TAG,
									null, "iswin");
							challengeInfo.setIsWin(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null,
									"iswin");
						}
						else if (name != null && name.equals("members")) {
							parser.require(XmlPullParser.START_TAG,
									null, "members");
							// Each member is read from attributes and next() then moves to its end
							// tag, so member elements must be empty.
							while (parser.nextTag() != XmlPullParser.END_TAG) {
								name = parser.getName();
								if (name != null && name.equals("member")) {
									ContestantListItem contestantListItem = new ContestantListItem();
									String uid=parser.getAttributeValue(null, "uid");
									contestantListItem.setUid(uid);
									contestantListItem.setNickname(parser.getAttributeValue(null, "nickname"));
									contestantListItem.setSex(parser.getAttributeValue(null, "sex"));
									contestantListItem.setImgurl(parser.getAttributeValue(null, "imgurl"));
									contestantListItem.setCost(parser.getAttributeValue(null, "cost"));
									contestantListItem.setScore(parser.getAttributeValue(null, "score"));
									// Writing "1".equals first means a missing iswin needs no null
									// check, but uid must be present whenever iswin is 1 since
									// equals is called on it. The flag is only ever raised here;
									// an iswin child of letter that comes later still overwrites
									// it, as fields apply in document order.
									String iswin=parser.getAttributeValue(null, "iswin");
									contestantListItem.setIswin(iswin);
									if("1".equals(iswin)&&uid.equals(Apis.getInstance().Uid))
									{
										challengeInfo.setIsWin("1");
									}
									contestantListItem.setIsapplybattle(parser.getAttributeValue(null, "isapplybattle"));
									contestantListItem.setIsapply(parser.getAttributeValue(null, "isapply"));
									challengeInfo.addContestantListItem(contestantListItem);
								}
								
								parser.next();
							}
							parser.require(XmlPullParser.END_TAG, null,
									"members");
						}
						
						else {
							parser.nextText();
						}
					}
					parser.require(XmlPullParser.END_TAG, null, "letter");
				} else if (name != null && name.equals("msg")) {
					parser.require(XmlPullParser.START_TAG, null, "msg");
					challengeInfo.setMsg(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "msg");
				} else if (name != null && name.equals("msginfo")) {
					parser.require(XmlPullParser.START_TAG, null, "msginfo");
					challengeInfo.setMsgInfo(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "msginfo");
				} else {
					parser.nextText();
				}
			}

			parser.require(XmlPullParser.END_TAG, null, "xml");
			parser.next();
			parser.require(XmlPullParser.END_DOCUMENT, null, null);
			return challengeInfo;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Reads a challenge reply as UTF-8 text and fills ChallengeInfo through parser events. Start
	 * tags with attributes add contestants as in parseChangeGauntlet, and text events are routed
	 * by the name of the most recent start tag: name, owner, cost and smscontent set fields. Parse
	 * errors are printed and the partly filled result is returned.
	 */
	private BaseInfo parseGauntlet(String RequestKey, InputStream in) throws UnsupportedEncodingException {
		byte[] array = null;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try
		{
			while (true)
			{
				int ch = in.read();
				if (ch == -1)
				{
					
					array = buffer.toByteArray();
					buffer.close();
					
					break;
				}
				buffer.write(ch);
			}
		}
		catch (Exception e){}
		String msg="";
		// Decoding happens once for the whole buffered body, so a multi-byte character is decoded
		// as a unit no matter how the bytes arrived.
		msg = new String(array,"UTF-8");
		// Line breaks are dropped before parsing. Every & becomes "(and)" so a bare ampersand
		// inside a value does not make the document malformed; values that may carry one are
		// turned back with replace when stored. An entity such as "&amp;" also becomes "(and)amp;"
		// and comes back as the literal text "&amp;", not "&".
		msg=msg.replace("\n", "").replace("\r", "").replace("&", "(and)");
		StringReader srInput = new StringReader(msg);
		ChallengeInfo ChallengeInfo = (ChallengeInfo)getBaseInfo(RequestKey);
		ChallengeInfo.setRequestKey(RequestKey);
		try
		{
			String name="";
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			
			parser.setInput(srInput);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    //文档开始
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    //开始标签开始
                    case XmlPullParser.START_TAG:
                        // name records the element whose text may follow; it is cleared at every
                        // end tag.
                        name = parser.getName();
                        if (parser.getAttributeCount() > 0)
                        {
                        	ContestantListItem item=new ContestantListItem();
                        	for (int i = 0; i < parser.getAttributeCount(); i++)
                            {
                            	if (parser.getAttributeName(i).equals("uid"))
                            	{
                            			item.setUid(parser.getAttributeValue(i).replace("(and)", "&")); 
                            	}
                            	else if (parser.getAttributeName(i).equals("nickname"))
                            	{
                            		item.setNickname(parser.getAttributeValue(i).replace("(and)", "&")); 
                            	}
                            	else if (parser.getAttributeName(i).equals("sex"))
                            	{
                            		item.setSex(parser.getAttributeValue(i)); 
                            	}
                            	else if (parser.getAttributeName(i).equals("imgurl"))
                            	{
                            		item.setImgurl(parser.getAttributeValue(i).replace("(and)", "&")); 
                            	}
                            }
                 
                            ChallengeInfo.addContestantListItem(item);
                        } 
                        break;
                    //结束标签
                    case XmlPullParser.END_TAG:
                        // Clearing here means text after a child's end tag, such as whitespace
                        // between siblings, is not credited to any field.
                        name = "";
                        break;
                    case XmlPullParser.TEXT:
						// Only text directly inside one of the four tags is used; text in any
						// other element is ignored.
						if (name.equals("name"))
						{
							ChallengeInfo.setName(parser.getText().replace("(and)", "&"));
						}
						else if (name.equals("owner"))
						{
							ChallengeInfo.setOwner(parser.getText().replace("(and)", "&"));
						}
						else if (name.equals("cost"))
						{
							// cost is stored without restoring & from the marker.
							ChallengeInfo.setCost(parser.getText());
						}
						else if (name.equals("smscontent"))
						{
							ChallengeInfo.setSmsContent(parser.getText().replace("(and)", "&"));
						}
                        break;
                }

                eventType = parser.next();
            }
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return ChallengeInfo;
	}

	/**
	 * Reads the reply as text and sets success only from the st element: text equal to 0 gives
	 * true, anything else false, and a reply without st text leaves success untouched. Unlike
	 * parseGauntlet, & is not rewritten here, so a bare ampersand makes the parser throw; the
	 * error is printed and the result returned as filled so far.
	 */
	private BaseInfo parseGauntletResult(String RequestKey, InputStream in) throws UnsupportedEncodingException {
		byte[] array = null;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try
		{
			while (true)
			{
				int ch = in.read();
				if (ch == -1)
				{
					
					array = buffer.toByteArray();
					buffer.close();
					
					break;
				}
				buffer.write(ch);
			}
		}
		catch (Exception e){}
		String msg="";
		msg = new String(array,"UTF-8");
		System.out.println(msg);
		msg=msg.replace("\n", "").replace("\r", "");
		StringReader srInput = new StringReader(msg);
		GauntletResult GauntletResult = (GauntletResult)getBaseInfo(RequestKey);
		GauntletResult.setRequestKey(RequestKey);
		try
		{
			String name="";
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			
			parser.setInput(srInput);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    //文档开始
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    //开始标签开始
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        
                        break;
                    //结束标签
                    case XmlPullParser.END_TAG:
                        name = "";
                        break;
                    case XmlPullParser.TEXT:
						if (name.equals("st"))
						{
							// The comparison is exact, so any whitespace around the digit makes
							// success false.
							GauntletResult.setSuccess(parser.getText().equals("0"));
						}
                        break;
                }

                eventType = parser.next();
            }
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return GauntletResult;
	}

	/**
	 * Parses open guesses into PKInfo. Each guess element under guesses becomes a GuessInfo filled
	 * from text children, and its guessitems section adds one ContestantListItem per guessitem,
	 * also built from text children; msg and msginfo sit at root level. Guesses are added to the
	 * PKInfo in document order, each once all its children are read.
	 */
	private BaseInfo parseGuessData(String RequestKey, InputStream in) throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}

			PKInfo pkinfo = (PKInfo) getBaseInfo(RequestKey);
			pkinfo.setRequestKey(RequestKey);

			parser.require(XmlPullParser.START_TAG, null, "xml");
			
			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("st")) {
					parser.require(XmlPullParser.START_TAG, null, "st");
					pkinfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				} else if (name != null && name.equals("guesses")) {
					parser.require(XmlPullParser.START_TAG, null, "guesses");
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						name = parser.getName();
						if (name != null && name.equals("guess")) {
							GuessInfo info = new GuessInfo();
							parser.require(XmlPullParser.START_TAG, null, "guess");
							while (parser.nextTag() != XmlPullParser.END_TAG) {
								name = parser.getName();
								if (name != null && name.equals("guessid")) {
									parser.require(XmlPullParser.START_TAG, null,
											"guessid");
									info.setGuessId(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"guessid");
								}else if (name != null && name.equals("battleid")) {
									parser.require(XmlPullParser.START_TAG, null,
											"battleid");
									info.setBattleId(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"battleid");
								} else if (name != null && name.equals("gamename")) {
									parser.require(XmlPullParser.START_TAG, null,
											"gamename");
									info.setGameName(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"gamename");
								} else if (name != null && name.equals("gameicon")) {
									parser.require(XmlPullParser.START_TAG, null,
											"gameicon");
									info.setGameIconUrl(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"gameicon");
								} else if (name != null && name.equals("gamedownurl")) {
									parser.require(XmlPullParser.START_TAG, null,
											"gamedownurl");
									info.setGameUrl(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"gamedownurl");
								} else if (name != null && name.equals("apkinnerpkgname")) {
									parser.require(XmlPullParser.START_TAG, null,
											"apkinnerpkgname");
									info.setApkinnerpkgname(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"apkinnerpkgname");
								} else if (name != null && name.equals("guessname")) {
									parser.require(XmlPullParser.START_TAG, null,
											"guessname");
									// guessname is stored as the battle name of the guess.
									info.setBattleName(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"guessname");
								} else if (name != null && name.equals("total")) {
									parser.require(XmlPullParser.START_TAG, null,
											"total");
									info.setTotalPerson(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"total");
								} else if (name != null && name.equals("isover")) {
									parser.require(XmlPullParser.START_TAG, null,
											"isover");
									info.setIsOver(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"isover");
								} else if (name != null && name.equals("type")) {
									parser.require(XmlPullParser.START_TAG, null,
											"type");
									info.setGuessType(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"type");
								} else if (name != null && name.equals("guessitems")) {
									// guessitems holds guessitem children; anything else is
									// skipped with nextText.
									parser.require(XmlPullParser.START_TAG, null,
											"guessitems");
									while (parser.nextTag() != XmlPullParser.END_TAG) {
										name=parser.getName();
										if (name != null
												&& name.equals("guessitem")) {
											// Each guessitem reads ids, uid, nickname, img, win,
											// lose, total and gold from text children into a fresh
											// item.
											ContestantListItem item = new ContestantListItem();
											parser.require(XmlPullParser.START_TAG,
													null, "guessitem");
											while (parser.nextTag() != XmlPullParser.END_TAG) {
												name = parser.getName();

												if (name != null
														&& name.equals("guessitemid")) {
													parser.require(
															XmlPullParser.START_TAG,
															null,
															"guessitemid");
													item.setGuessItemId(parser.nextText());
													parser.require(
															XmlPullParser.END_TAG,
															null,
															"guessitemid");
												} else if (name != null
														&& name.equals("battleitemid")) {
													parser.require(
															XmlPullParser.START_TAG,
															null,
															"battleitemid");
													item.setBattleItemId(parser.nextText());
													parser.require(
															XmlPullParser.END_TAG,
															null,
															"battleitemid");
												} else if (name != null
														&& name.equals("uid")) {
													parser.require(
															XmlPullParser.START_TAG,
															null, "uid");
													item.setUid(parser
															.nextText());
													parser.require(
															XmlPullParser.END_TAG,
															null, "uid");
												} else if (name != null
														&& name.equals("nickname")) {
													parser.require(
															XmlPullParser.START_TAG,
															null, "nickname");
													item.setNickname(parser
															.nextText());
													parser.require(
															XmlPullParser.END_TAG,
															null, "nickname");
												} else if (name != null
														&& name.equals("img")) {
													parser.require(
															XmlPullParser.START_TAG,
															null, "img");
													item.setImgurl(parser.nextText());									
													parser.require(
															XmlPullParser.END_TAG,
															null, "img");
												} else if (name != null
														&& name.equals("win")) {
													parser.require(
															XmlPullParser.START_TAG,
															null, "win");
													item.setWinNum(parser
															.nextText());
													parser.require(
															XmlPullParser.END_TAG,
															null, "win");
												} else if (name != null
														&& name.equals("lose")) {
													parser.require(
															XmlPullParser.START_TAG,
															null, "lose");
													item.setLoseNum(parser
															.nextText());
													parser.require(
															XmlPullParser.END_TAG,
															null, "lose");
												} else if (name != null
														&& name.equals("total")) {
													parser.require(
															XmlPullParser.START_TAG,
															null, "total");
													item.setTotalPerson(parser
															.nextText());
													parser.require(
															XmlPullParser.END_TAG,
															null, "total");
												} else if (name != null
														&& name.equals("gold")) {
													parser.require(
															XmlPullParser.START_TAG,
															null, "gold");
													item.setTotalGold(parser.nextText());
													parser.require(
															XmlPullParser.END_TAG,
															null, "gold");
												} else {
													parser.nextText();
												}

											}
											// Items go into the list held by the GuessInfo itself,
											// in document order.
											info.getItems().add(item);
											parser.require(XmlPullParser.END_TAG, null, "guessitem");
										}
										else {
											parser.nextText();
										}
									}
									parser.require(XmlPullParser.END_TAG, null, "guessitems");
								}else {
									parser.nextText();
								}
							}
							// The guess is added once all its children are read, before its
							// closing tag is confirmed.
							pkinfo.adGuessInfoListItem(info);
							parser.require(XmlPullParser.END_TAG, null, "guess");
						}
						else
						{
							// Non-guess children are stepped over with next() instead of nextText.
							// For an empty element this reaches its end tag, but an element
							// holding text would leave the loop on that element's end tag, and the
							// guesses require below would fail.
							parser.next();
						}
					}
					parser.require(XmlPullParser.END_TAG, null, "guesses");
				} else if (name != null && name.equals("msg")) {
					parser.require(XmlPullParser.START_TAG, null, "msg");
					pkinfo.setMsg(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "msg");
				} else if (name != null && name.equals("msginfo")) {
					parser.require(XmlPullParser.START_TAG, null, "msginfo");
					pkinfo.setMsgInfo(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "msginfo");
				} else {
					parser.nextText();
				}
			}
			parser.require(XmlPullParser.END_TAG, null, "xml");
			parser.next();
			parser.require(XmlPullParser.END_DOCUMENT, null, null);
			return pkinfo;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Parses a page of guesses into PKInfo: ac and aic go to the current page number and total
	 * pages, and each guess element becomes a GuessInfo from its id, guessname, title, total,
	 * isover and type children. There are no guess items here, and unknown children are skipped
	 * with nextText.
	 */
	private BaseInfo parseGuessListData(String RequestKey,InputStream in) throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}

			PKInfo pkinfo = (PKInfo) getBaseInfo(RequestKey);
			pkinfo.setRequestKey(RequestKey);

			parser.require(XmlPullParser.START_TAG, null, "xml");

			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("st")) {
					parser.require(XmlPullParser.START_TAG, null, "st");
					pkinfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				}  else if (name != null && name.equals("ac")) {
					parser.require(XmlPullParser.START_TAG, null, "ac");
					pkinfo.setCurrentPageNumber(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "ac");
				} else if (name != null && name.equals("aic")) {
					parser.require(XmlPullParser.START_TAG, null, "aic");
					pkinfo.setTotalPages(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "aic");
				} else if (name != null && name.equals("guesses")) {
					parser.require(XmlPullParser.START_TAG, null, "guesses");
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						name = parser.getName();
						if (name != null && name.equals("guess")) {
							GuessInfo info = new GuessInfo();
							parser.require(XmlPullParser.START_TAG, null, "guess");
							while (parser.nextTag() != XmlPullParser.END_TAG) {
								name = parser.getName();
								if (name != null && name.equals("id")) {
									parser.require(XmlPullParser.START_TAG, null,
											"id");
									info.setId(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"id");
								} else if (name != null && name.equals("guessname")) {
									parser.require(XmlPullParser.START_TAG, null,
											"guessname");
									info.setBattleName(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"guessname");
								} else if (name != null && name.equals("title")) {
									parser.require(XmlPullParser.START_TAG, null,
											"title");
									info.setTitle(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"title");
								} else if (name != null && name.equals("total")) {
									parser.require(XmlPullParser.START_TAG, null,
											"total");
									info.setTotalPerson(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"total");
								} else if (name != null && name.equals("isover")) {
									parser.require(XmlPullParser.START_TAG, null,
											"isover");
									info.setIsOver(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"isover");
								} else if (name != null && name.equals("type")) {
									parser.require(XmlPullParser.START_TAG, null,
											"type");
									info.setGuessType(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"type");
								} else {
									parser.nextText();
								}
							}
							pkinfo.adGuessInfoListItem(info);
							parser.require(XmlPullParser.END_TAG, null,
									"guess");
						} else {
							parser.nextText();
						}
					}
					parser.require(XmlPullParser.END_TAG, null,
							"guesses");
				} else if (name != null && name.equals("msg")) {
					parser.require(XmlPullParser.START_TAG, null, "msg");
					pkinfo.setMsg(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "msg");
				} else if (name != null && name.equals("msginfo")) {
					parser.require(XmlPullParser.START_TAG, null, "msginfo");
					pkinfo.setMsgInfo(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "msginfo");
				} else {
					parser.nextText();
				}
			}
			parser.require(XmlPullParser.END_TAG, null, "xml");
			parser.next();
			parser.require(XmlPullParser.END_DOCUMENT, null, null);
			return pkinfo;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Reads the outcome of placing a guess into the plain BaseInfo: st and msg are stored, while
	 * lessgold and isover are consumed and dropped. The document must end right after the root.
	 */
	private BaseInfo parseGuessResult(String RequestKey, InputStream in) throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}

			BaseInfo info = getBaseInfo(RequestKey);
			info.setRequestKey(RequestKey);

			parser.require(XmlPullParser.START_TAG, null, "xml");

			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("st")) {
					parser.require(XmlPullParser.START_TAG, null, "st");
					info.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				} else if (name != null && name.equals("msg")) {
					parser.require(XmlPullParser.START_TAG, null, "msg");
					info.setMsg(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "msg");
				} else if (name != null && name.equals("lessgold")) {
					parser.require(XmlPullParser.START_TAG, null, "lessgold");
					parser.nextText();
					parser.require(XmlPullParser.END_TAG, null, "lessgold");

				} else if (name != null && name.equals("isover")) {
					parser.require(XmlPullParser.START_TAG, null, "isover");
					parser.nextText();
					parser.require(XmlPullParser.END_TAG, null, "isover");
				} else {
					parser.nextText();
				}
			}
			parser.require(XmlPullParser.END_TAG, null, "xml");
			parser.next();
			parser.require(XmlPullParser.END_DOCUMENT, null, null);
			return info;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Parses the hall screen reply into HallInfo. Root children set hall flags and message fields,
	 * hallinfo and userinfo sections fill nested values, and ad adds one AdListItem per item read
	 * from attributes. pkrank and upranktimes at root level are written through getUserInfo as
	 * well.
	 */
	private BaseInfo parseHall(String RequestKey,InputStream in) throws XmlPullParserException, IOException {
		HallInfo hallInfo;
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}
			
			hallInfo = (HallInfo) getBaseInfo(RequestKey);
			hallInfo.setRequestKey(RequestKey);

			parser.require(XmlPullParser.START_TAG, null, "xml");

			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("st")) {
					parser.require(XmlPullParser.START_TAG, null, "st");
					hallInfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				} else if (name != null && name.equals("hasnews")) {
					parser.require(XmlPullParser.START_TAG, null, "hasnews");
					hallInfo.setHasnews(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "hasnews");
				} else if (name != null && name.equals("hallinfo")) {
					// hallinfo children battletip, achievement and battleguesstotal set hall
					// fields; others are skipped with nextText.
					parser.require(XmlPullParser.START_TAG, null, "hallinfo");
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						name = parser.getName();
						if (name != null && name.equals("battletip")) {
							parser.require(XmlPullParser.START_TAG, null, "battletip");
							hallInfo.setBattleTip(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "battletip");
						} else if (name != null && name.equals("achievement")) {
							parser.require(XmlPullParser.START_TAG, null, "achievement");
							hallInfo.setAchievement(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "achievement");
						}else if (name != null && name.equals("battleguesstotal")) {
							parser.require(XmlPullParser.START_TAG, null, "battleguesstotal");
							hallInfo.setBattleguesstotal(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "battleguesstotal");
						}else {
							parser.nextText();
						}
					}
					parser.require(XmlPullParser.END_TAG, null, "hallinfo");
				} else if (name != null && name.equals("ad")) {
					// ad items are read from attributes; next() moves to each item's end tag, so
					// they must be empty.
					parser.require(XmlPullParser.START_TAG, null, "ad");
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						name = parser.getName();
						if (name != null && name.equals("item")) {
							AdListItem AdListItem = new AdListItem();
							AdListItem.setName(parser.getAttributeValue(null, "name"));
							AdListItem.setGoUrl((parser.getAttributeValue(null, "gourl")));
							AdListItem.setImgUrl((parser.getAttributeValue(null, "imgurl")));
							hallInfo.addAdListItem(AdListItem);
						}
						parser.next();
					}
					parser.require(XmlPullParser.END_TAG, null, "ad");
				} else if (name != null && name.equals("userinfo")) {
					// userinfo fills the UserInfo the hall returns from getUserInfo and then sets
					// it back; the fields come from text children and unknown ones are skipped.
					UserInfo userInfo = hallInfo.getUserInfo();
					parser.require(XmlPullParser.START_TAG, null, "userinfo");
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						name = parser.getName();
						if (name != null && name.equals("nickname")) {
							parser.require(XmlPullParser.START_TAG, null, "nickname");
							userInfo.setNickName(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "nickname");
						} else if (name != null && name.equals("mobile")) {
							parser.require(XmlPullParser.START_TAG, null, "mobile");
							userInfo.setMobile((parser.nextText()));
							parser.require(XmlPullParser.END_TAG, null, "mobile");
						} else if (name != null && name.equals("imgurl")) {
							parser.require(XmlPullParser.START_TAG, null, "imgurl");
							userInfo.setImgUrl(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "imgurl");
						} else if (name != null && name.equals("bean")) {
							parser.require(XmlPullParser.START_TAG, null, "bean");
							userInfo.setBean(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "bean");
						} else if (name != null && name.equals("sex")) {
							parser.require(XmlPullParser.START_TAG, null, "sex");
							userInfo.setSex(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "sex");
						} else if (name != null && name.equals("age")) {
							parser.require(XmlPullParser.START_TAG, null, "age");
							userInfo.setAge(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "age");
						} else if (name != null && name.equals("email")) {
							parser.require(XmlPullParser.START_TAG, null, "email");
							userInfo.setEmail(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "email");
						} else if (name != null && name.equals("rank")) {
							parser.require(XmlPullParser.START_TAG, null, "rank");
							userInfo.setRank(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "rank");
						} else if (name != null && name.equals("monthscore")) {
							parser.require(XmlPullParser.START_TAG, null, "monthscore");
							userInfo.setMonthScore(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "monthscore");
						} else if (name != null && name.equals("historyscore")) {
							parser.require(XmlPullParser.START_TAG, null, "historyscore");
							userInfo.setHistoryScore(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "historyscore");
						} else if (name != null && name.equals("battlescore")) {
							parser.require(XmlPullParser.START_TAG, null, "battlescore");
							userInfo.setBattleScore(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "battlescore");
						} else if (name != null && name.equals("battlehistory")) {
							parser.require(XmlPullParser.START_TAG, null, "battlehistory");
							userInfo.setBattleHistory(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "battlehistory");
						} else if (name != null && name.equals("ishasscore")) {
							parser.require(XmlPullParser.START_TAG, null, "ishasscore");
							userInfo.setIshasscore(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "ishasscore");
						} else if (name != null && name.equals("weekscore")) {
							parser.require(XmlPullParser.START_TAG, null, "weekscore");
							userInfo.setWeekScore(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "weekscore");
						} else if (name != null && name.equals("isphoto")) {
							parser.require(XmlPullParser.START_TAG, null, "isphoto");
							userInfo.setIsphoto(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "isphoto");
						} else if (name != null && name.equals("isnickname")) {
							parser.require(XmlPullParser.START_TAG, null, "isnickname");
							userInfo.setIsnickname(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "isnickname");
						} else if (name != null && name.equals("ismobile")) {
							parser.require(XmlPullParser.START_TAG, null, "ismobile");
							userInfo.setIsmobile(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "ismobile");
						} else if (name != null && name.equals("isemail")) {
							parser.require(XmlPullParser.START_TAG, null, "isemail");
							userInfo.setIsemail(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "isemail");
						} else if (name != null && name.equals("goldaward")) {
							parser.require(XmlPullParser.START_TAG, null, "goldaward");
							userInfo.setGoldaward(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "goldaward");
						} else {
							parser.nextText();
						}
					}
					hallInfo.setUserInfo(userInfo);
					parser.require(XmlPullParser.END_TAG, null, "userinfo");
				} else if (name != null && name.equals("ishasmsg")) {
					parser.require(XmlPullParser.START_TAG, null, "ishasmsg");
					hallInfo.setIshasmsg(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "ishasmsg");
				}else if (name != null && name.equals("pkrank")) {
					parser.require(XmlPullParser.START_TAG, null, "pkrank");
					// Root-level pkrank is written through getUserInfo rather than to a field of
					// the hall itself.
					hallInfo.getUserInfo().setPkRank(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "pkrank");
				}else if (name != null && name.equals("upranktimes")) {
					parser.require(XmlPullParser.START_TAG, null, "upranktimes");
					hallInfo.getUserInfo().setUpRankTimes(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "upranktimes");
				}else if (name != null && name.equals("msgimgurl")) {
					parser.require(XmlPullParser.START_TAG, null, "msgimgurl");
					hallInfo.setMsgimgurl(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "msgimgurl");
				}
				else if (name != null && name.equals("msgid")) {
					parser.require(XmlPullParser.START_TAG, null, "msgid");
					hallInfo.setMsgid(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "msgid");
				}
				else if (name != null && name.equals("msg")) {
					parser.require(XmlPullParser.START_TAG, null, "msg");
					hallInfo.setMsg(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "msg");
				}
				else if (name != null && name.equals("msginfo")) {
					parser.require(XmlPullParser.START_TAG, null, "msginfo");
					hallInfo.setMsgInfo(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "msginfo");
				}
				else if (name != null && name.equals("newfriendcount")) {
					parser.require(XmlPullParser.START_TAG, null, "newfriendcount");
					hallInfo.setNewfriendcount(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "newfriendcount");
				}
				else {
					parser.nextText();
				}
			}

			parser.require(XmlPullParser.END_TAG, null, "xml");
			// Steps past the root's end tag without checking for END_DOCUMENT, so trailing content
			// is not examined.
			parser.next();
			return hallInfo;
			
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Parses the battles a user can apply to into PKInfo. Each letter under letters becomes a
	 * ChallengeInfo from text children, with a members section of member elements whose uid,
	 * nickname, imgurl, isapplybattle and isapply come from attributes; each letter is then added
	 * through addApplyInfoListItem. page is read and dropped.
	 */
	private BaseInfo parseHallApplyBattle(String RequestKey, InputStream in) throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}

			PKInfo pkinfo = (PKInfo) getBaseInfo(RequestKey);
			pkinfo.setRequestKey(RequestKey);

			parser.require(XmlPullParser.START_TAG, null, "xml");

			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("st")) {
					parser.require(XmlPullParser.START_TAG, null, "st");
					pkinfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				} else if (name != null && name.equals("page")) {
					parser.require(XmlPullParser.START_TAG, null, "page");
					parser.nextText();
					parser.require(XmlPullParser.END_TAG, null, "page");
				} else if (name != null && name.equals("letters")) {
					parser.require(XmlPullParser.START_TAG, null, "letters");
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						name = parser.getName();
						if (name != null && name.equals("letter")) {
							ChallengeInfo info = new ChallengeInfo();
							parser.require(XmlPullParser.START_TAG, null,
									"letter");
							while (parser.nextTag() != XmlPullParser.END_TAG) {
								name = parser.getName();
								if (name != null && name.equals("battleid")) {
									parser.require(XmlPullParser.START_TAG,
											null, "battleid");
									info.setBattleId(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"battleid");
								} else if (name != null
										&& name.equals("name")) {
									parser.require(XmlPullParser.START_TAG,
											null, "name");
									info.setName(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"name");

								} else if (name != null
										&& name.equals("owner")) {
									parser.require(XmlPullParser.START_TAG,
											null, "owner");
									info.setOwner(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"owner");
								} else if (name != null
										&& name.equals("winner")) {
									parser.require(XmlPullParser.START_TAG,
											null, "winner");
									info.setWinner(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"winner");
								} else if (name != null
										&& name.equals("remaintime")) {
									parser.require(XmlPullParser.START_TAG,
											null, "remaintime");
									info.setRemainTime(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"remaintime");
								} else if (name != null && name.equals("state")) {
									parser.require(XmlPullParser.START_TAG,
											null, "state");
									info.setState(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"state");
								} else if (name != null && name.equals("award")) {
									parser.require(XmlPullParser.START_TAG,
											null, "award");
									info.setAward(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"award");
								} else if (name != null && name.equals("cost")) {
									parser.require(XmlPullParser.START_TAG,
											null, "cost");
									info.setCost(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"cost");
								} else if (name != null
										&& name.equals("members")) {
									parser.require(XmlPullParser.START_TAG,
											null, "members");
									// member elements must be empty: after the attributes are
									// copied, next() steps to the end tag.
									while (parser.nextTag() != XmlPullParser.END_TAG) {
										name = parser.getName();

										if (name != null
												&& name.equals("member")) {
											ContestantListItem item = new ContestantListItem();
											item.setUid(parser.getAttributeValue(null, "uid"));
											item.setNickname(parser.getAttributeValue(null, "nickname"));
											item.setImgurl(parser.getAttributeValue(null, "imgurl"));
											item.setIsapplybattle(parser.getAttributeValue(null, "isapplybattle"));
											item.setIsapply(parser.getAttributeValue(null, "isapply"));
											info.addContestantListItem(item);
										} 
										parser.next();
									}
									parser.require(XmlPullParser.END_TAG, null,
											"members");
								} else {
									parser.nextText();
								}
							}
							// The ChallengeInfo is added once its children are read, before the
							// letter end tag is confirmed.
							pkinfo.addApplyInfoListItem(info);
							parser.require(XmlPullParser.END_TAG, null,
									"letter");
						} else {
							parser.nextText();
						}
					}
					parser.require(XmlPullParser.END_TAG, null, "letters");
				} else if (name != null && name.equals("msg")) {
					parser.require(XmlPullParser.START_TAG, null, "msg");
					pkinfo.setMsg(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "msg");
				} else if (name != null && name.equals("msginfo")) {
					parser.require(XmlPullParser.START_TAG, null, "msginfo");
					pkinfo.setMsgInfo(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "msginfo");
				} else {
					parser.nextText();
				}
			}
			parser.require(XmlPullParser.END_TAG, null, "xml");
			parser.next();
			parser.require(XmlPullParser.END_DOCUMENT, null, null);
			return pkinfo;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Same letters layout as parseHallApplyBattle, but each letter also reads createtime, isover
	 * and iswin, members carry sex, cost, score and iswin as well, and each ChallengeInfo goes
	 * through addBattleInfoListItem.
	 */
	private BaseInfo parsePKBattleResult(String RequestKey, InputStream in) throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			// Logs the root name at debug level before the root check, so a wrong root shows in
			// the log ahead of the exception.
			Log.d("-------parseHallBattleResult----------", "rootName----->" + rootNode);
			if (rootNode == null || !rootNode.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}

			PKInfo pkinfo = (PKInfo) getBaseInfo(RequestKey);
			pkinfo.setRequestKey(RequestKey);

			parser.require(XmlPullParser.START_TAG, null, "xml");

			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("st")) {
					parser.require(XmlPullParser.START_TAG, null, "st");
					pkinfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				} else if (name != null && name.equals("letters")) {
					parser.require(XmlPullParser.START_TAG, null, "letters");
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						name = parser.getName();
						if (name != null && name.equals("letter")) {
							ChallengeInfo info = new ChallengeInfo();
							parser.require(XmlPullParser.START_TAG, null,
									"letter");
							while (parser.nextTag() != XmlPullParser.END_TAG) {
								name = parser.getName();
								if (name != null && name.equals("battleid")) {
									parser.require(XmlPullParser.START_TAG,
											null, "battleid");
									info.setBattleId(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"battleid");
								} else if (name != null
										&& name.equals("name")) {
									parser.require(XmlPullParser.START_TAG,
											null, "name");
									info.setName(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"name");

								} else if (name != null
										&& name.equals("owner")) {
									parser.require(XmlPullParser.START_TAG,
											null, "owner");
									info.setOwner(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"owner");
								} else if (name != null
										&& name.equals("remaintime")) {
									parser.require(XmlPullParser.START_TAG,
											null, "remaintime");
									info.setRemainTime(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"remaintime");
								} else if (name != null
										&& name.equals("createtime")) {
									parser.require(XmlPullParser.START_TAG,
											null, "createtime");
									info.setCreatetime(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"createtime");
								} else if (name != null && name.equals("state")) {
									parser.require(XmlPullParser.START_TAG,
											null, "state");
									info.setState(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"state");
								} else if (name != null && name.equals("award")) {
									parser.require(XmlPullParser.START_TAG,
											null, "award");
									info.setAward(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"award");
								} else if (name != null && name.equals("isover")) {
									parser.require(XmlPullParser.START_TAG,
											null, "isover");
									info.setIsover(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"isover");
								} 
								else if (name != null && name.equals("iswin")) {
									parser.require(XmlPullParser.START_TAG,
											null, "iswin");
									info.setIsWin(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"iswin");
								}
								else if (name != null
										&& name.equals("members")) {
									parser.require(XmlPullParser.START_TAG,
											null, "members");
									while (parser.nextTag() != XmlPullParser.END_TAG) {
										name = parser.getName();

										if (name != null
												&& name.equals("member")) {
											ContestantListItem item = new ContestantListItem();
											item.setUid(parser.getAttributeValue(null, "uid"));
											item.setNickname(parser.getAttributeValue(null, "nickname"));
											item.setSex(parser.getAttributeValue(null, "sex"));
											item.setImgurl(parser.getAttributeValue(null, "imgurl"));
											item.setCost(parser.getAttributeValue(null, "cost"));
											item.setScore(parser.getAttributeValue(null, "score"));
											item.setIswin(parser.getAttributeValue(null, "iswin"));
											item.setIsapplybattle(parser.getAttributeValue(null, "isapplybattle"));
											item.setIsapply(parser.getAttributeValue(null, "isapply"));
											info.addContestantListItem(item);
										}
										parser.next();
									}
									parser.require(XmlPullParser.END_TAG, null,
											"members");
								} else {
									parser.nextText();
								}
							}
							pkinfo.addBattleInfoListItem(info);
							parser.require(XmlPullParser.END_TAG, null,
									"letter");
						} else {
							parser.nextText();
						}
					}
					parser.require(XmlPullParser.END_TAG, null, "letters");
				} else if (name != null && name.equals("msg")) {
					parser.require(XmlPullParser.START_TAG, null, "msg");
					pkinfo.setMsg(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "msg");
				} else if (name != null && name.equals("msginfo")) {
					parser.require(XmlPullParser.START_TAG, null, "msginfo");
					pkinfo.setMsgInfo(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "msginfo");
				} else {
					parser.nextText();
				}
			}
			parser.require(XmlPullParser.END_TAG, null, "xml");
			parser.next();
			parser.require(XmlPullParser.END_DOCUMENT, null, null);
			return pkinfo;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Parses a ranking reply into PkRankInfo: self gives the current user's nickname, pkrank,
	 * wintimes, upranktimes and photo, and top lists pker entries as PkSequenceItemInfo items.
	 * When a pker's nickname equals the self nickname, its wintimes replaces the value read from
	 * self.
	 */
	private BaseInfo parsePkRank(String RequestKey,InputStream in) throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}

			PkRankInfo info = (PkRankInfo) getBaseInfo(RequestKey);

			info.setRequestKey(RequestKey);

			parser.require(XmlPullParser.START_TAG, null, "xml");

			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("st")) {
					parser.require(XmlPullParser.START_TAG, null, "st");
					info.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				} else if (name != null && name.equals("self")) {
					// self's children fill the PkRankInfo itself; unknown ones are skipped with
					// nextText.
					parser.require(XmlPullParser.START_TAG, null, "self");
					while (parser.nextTag() != XmlPullParser.END_TAG){
						name = parser.getName();
						if(name != null && name.equals("nickname")){
							parser.require(XmlPullParser.START_TAG, null, "nickname");
							info.setNickname(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "nickname");
						}else if(name != null && name.equals("pkrank")){
							parser.require(XmlPullParser.START_TAG, null, "pkrank");
							info.setRank(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "pkrank");
						}else if(name != null && name.equals("wintimes")){
							parser.require(XmlPullParser.START_TAG, null, "wintimes");
							info.setWintimes(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "wintimes");
						}else if(name != null && name.equals("upranktimes")){
							parser.require(XmlPullParser.START_TAG, null, "upranktimes");
							info.setUpranktimes(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "upranktimes");
						}else if(name != null && name.equals("photo")){
							parser.require(XmlPullParser.START_TAG, null, "photo");
							info.setPhoto(parser.nextText());
							parser.require(XmlPullParser.END_TAG, null, "photo");
						}else {
							parser.nextText();
						}
					}
					parser.require(XmlPullParser.END_TAG, null, "self");
				} else if (name != null && name.equals("top")) {
					parser.require(XmlPullParser.START_TAG, null, "top");
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						name = parser.getName();
						// topname is consumed and dropped.
						if(name != null && name.equals("topname")){
							parser.require(XmlPullParser.START_TAG, null, "topname");
							parser.nextText();
							parser.require(XmlPullParser.END_TAG, null, "topname");
						}else if (name != null && name.equals("pker")) {
							PkSequenceItemInfo pkSequenceitemInfo = new PkSequenceItemInfo();
							parser.require(XmlPullParser.START_TAG, null,
									"pker");
							while (parser.nextTag() != XmlPullParser.END_TAG) {
								name = parser.getName();
								if (name != null && name.equals("pkrank")) {
									parser.require(XmlPullParser.START_TAG,
											null, "pkrank");
									pkSequenceitemInfo.setRank(parser
											.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"pkrank");
								} else if (name != null
										&& name.equals("nickname")) {
									parser.require(XmlPullParser.START_TAG,
											null, "nickname");
									pkSequenceitemInfo
											.setName(parser.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"nickname");
								} else if (name != null
										&& name.equals("wintimes")) {
									parser.require(XmlPullParser.START_TAG,
											null, "wintimes");
									String score=parser.nextText();
									pkSequenceitemInfo
											.setWinTimes(score);
									// The match uses the nickname read earlier in the same pker
									// and the one from self, so self must precede top and nickname
									// must precede wintimes inside pker for it to fire.
									if(pkSequenceitemInfo.getName().equals(info.getNickname())){
										info.setWintimes(score);
									}
									parser.require(XmlPullParser.END_TAG, null,
											"wintimes");
								} else if (name != null
										&& name.equals("photo")) {
									parser.require(XmlPullParser.START_TAG,
											null, "photo");
									pkSequenceitemInfo.setIconUrl(parser
											.nextText());
									parser.require(XmlPullParser.END_TAG, null,
											"photo");
								} else {
									// Unknown pker children are stepped over with next(). This
									// works for an empty element, while one holding text would end
									// the loop on its end tag and fail the pker require.
									parser.next();
								}
							}
							// Each pker is added to the list getItems returns, in document order.
							info.getItems().add(pkSequenceitemInfo);
							parser.require(XmlPullParser.END_TAG, null, "pker");
						} else {
							parser.nextText();
						}
					}
					parser.require(XmlPullParser.END_TAG, null, "top");
				} else {
					parser.nextText();
				}
			}
			parser.require(XmlPullParser.END_TAG, null, "xml");
			// No END_DOCUMENT check follows the root.
			parser.next();
			return info;
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Reads a sim-rooted reply whose service_prefix text is stored with setUrl. isOccurError, from
	 * the base class, is consulted first and may end the parse early with the info as it stands.
	 */
	private BaseInfo parseService(String RequestKey, InputStream in) throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("sim")) {
				throw new IllegalArgumentException("xml root node error.");
			}

			BaseInfo info = getBaseInfo(RequestKey);
			info.setRequestKey(RequestKey);

			// Called while the parser is still on the sim start tag; when it reports an error the
			// method returns at once, and the finally block still closes the stream.
			if (isOccurError(rootNode, parser, info)) {
				return info;
			}

			parser.require(XmlPullParser.START_TAG, null, "sim");
			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("service_prefix")) {
					parser.require(XmlPullParser.START_TAG, null, "service_prefix");
					info.setUrl(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "service_prefix");
				} else {
					parser.nextText();
				}
			}

			parser.require(XmlPullParser.END_TAG, null, "sim");
			parser.next();
			parser.require(XmlPullParser.END_DOCUMENT, null, null);
			return info;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {

			if (in != null) {
				in.close();
			}

		}

	}
	/**
	 * Delegates parsing to SimpXml, then copies what handleSimpleMessage extracts into a new
	 * BaseInfo.Message set on the result.
	 */
	private BaseInfo parseSetVip(String RequestKey, InputStream in)
			throws IOException {
		// SimpXml takes the stream, and xmlParser runs before the result object is looked up.
		SimpXml sx = new SimpXml(in);
		sx.xmlParser();
		BaseInfo info;

		try {
			info = getBaseInfo(RequestKey);
			info.setRequestKey(RequestKey);
			BaseInfo.Message message = new BaseInfo.Message();
			handleSimpleMessage(sx, message);
			info.setMessageList(message);
		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
			// destroy runs after the stream is closed, whether or not filling the result
			// succeeded.
			sx.destroy();  
		}

		return info;
	}
	/**
	 * Reads a leaderboard reply as text and builds UserInfo entries by parser events. A pker start
	 * tag opens a new entry; rank, name, levelscore and upic text fill it, and level text adds it
	 * to the board. rank text seen before any pker, and all score text, go to the shared
	 * Apis.userInfo instead. Errors are printed and the board built so far is returned.
	 */
	private BaseInfo parseTopBoard(String RequestKey, InputStream in) throws UnsupportedEncodingException {
		byte[] array = null;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try
		{
			while (true)
			{
				int ch = in.read();
				if (ch == -1)
				{
					
					array = buffer.toByteArray();
					buffer.close();
					
					break;
				}
				buffer.write(ch);
			}
		}
		catch (Exception e){}
		String msg="";
		msg = new String(array,"UTF-8");
		System.out.println(msg);
		// Only line breaks are removed; an & in the body is left as is, so a bare one stops the
		// parse with the error printed.
		msg=msg.replace("\n", "").replace("\r", "");
		StringReader srInput = new StringReader(msg);
		TopBoardListInfo TopBoardListInfo = (TopBoardListInfo)getBaseInfo(RequestKey);
		TopBoardListInfo.setRequestKey(RequestKey);
		try
		{
			String name="";
			// imgurl text is kept as a prefix for every later upic value; for a prefix P and upic
			// a.png the entry gets P followed by a.png.
			String imgurl="";
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			
			parser.setInput(srInput);
			int eventType = parser.getEventType();
			// Null until the first pker start tag; name, levelscore, upic and level text are
			// expected only inside a pker.
			UserInfo userInfo=null;
			while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    //文档开始
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    //开始标签开始
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        if(name.equals("pker"))
                        {
                        	userInfo=new UserInfo();
                        }
                        break;
                    //结束标签
                    case XmlPullParser.END_TAG:
                        name = "";
                        break;
                    case XmlPullParser.TEXT:
						if (name.equals("st"))
						{
							// st text is read and dropped.
							parser.getText();
						}
						else if(name.equals("imgurl"))
						{
							imgurl=parser.getText();
						}
						else if(name.equals("rank"))
						{
							if (userInfo!=null) {
								userInfo.setRank(parser.getText());
							}
							else {
								// Before the first pker, rank text belongs to the current user and
								// is written to the shared Apis.userInfo.
								Apis.userInfo.setRank(parser.getText());
							}
						}
						else if(name.equals("name"))
						{
							userInfo.setNickName(parser.getText());
						}
						else if(name.equals("levelscore"))
						{
							userInfo.setHistoryScore(parser.getText());
						}
						else if(name.equals("upic"))
						{
							userInfo.setImgUrl(imgurl+parser.getText());
						}
						else if(name.equals("level"))
						{
							// The level text triggers adding the entry, so each pker must carry
							// non-empty level text after its other fields; an empty level element
							// produces no TEXT event and the entry is not added.
							TopBoardListInfo.AddPlayer(userInfo);
						}
						else if(name.equals("score"))
						{
							// score always updates Apis.userInfo, wherever it appears.
							Apis.userInfo.setHistoryScore(parser.getText());
						}
                        break;
                }

                eventType = parser.next();
            }
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return TopBoardListInfo;
	}

	/**
	 * Reads the reply to a photo update into UserPrivatePicInfo: st, goldaward and isphoto are
	 * stored, other text-only children are skipped, and the document must end after the root.
	 */
	private BaseInfo parseUpdateUserIconMsg(String RequestKey,InputStream in) throws XmlPullParserException, IOException {
		try {
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml")) {
				throw new IllegalArgumentException("xml root node error.");
			}

			UserPrivatePicInfo UserPrivatePicInfo = (UserPrivatePicInfo) getBaseInfo(RequestKey);
			UserPrivatePicInfo.setRequestKey(RequestKey);

			parser.require(XmlPullParser.START_TAG, null, "xml");

			while (parser.nextTag() != XmlPullParser.END_TAG) {
				String name = parser.getName();
				if (name != null && name.equals("st")) {
					parser.require(XmlPullParser.START_TAG, null, "st");
					UserPrivatePicInfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				} else if (name != null && name.equals("goldaward")) {
					parser.require(XmlPullParser.START_TAG, null, "goldaward");
					UserPrivatePicInfo.setGoldaward(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "goldaward");
				} else if (name != null && name.equals("isphoto")) {
					parser.require(XmlPullParser.START_TAG, null, "isphoto");
					UserPrivatePicInfo.setIsphoto(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "isphoto");
				}
				else {
					parser.nextText();
				}
			}

			parser.require(XmlPullParser.END_TAG, null, "xml");
			parser.next();
			parser.require(XmlPullParser.END_DOCUMENT, null, null);
			return UserPrivatePicInfo;

		} catch (Exception e) {
			e.printStackTrace();
			throw e;
		} finally {
			if (in != null) {
				in.close();
			}
		}
	}

	/**
	 * Reads the reply to a profile update as text and fills GauntletResult: success from st equal
	 * to 0, and the isnickname, isemail and ismobile flags as given. goldaward text is matched but
	 * not stored.
	 */
	private BaseInfo parseUpdateUserInfoMsg(String RequestKey, InputStream in) throws UnsupportedEncodingException {
		// Logs a separator line at error level on every call.
		Log.e("parseUpdateUserInfoMsg", "---------------------------");
		byte[] array = null;
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		try
		{
			while (true)
			{
				int ch = in.read();
				if (ch == -1)
				{
					
					array = buffer.toByteArray();
					buffer.close();
					
					break;
				}
				buffer.write(ch);
			}
		}
		catch (Exception e){}
		String msg="";
		msg = new String(array,"UTF-8");
		System.out.println(msg);
		msg=msg.replace("\n", "").replace("\r", "");
		StringReader srInput = new StringReader(msg);
		GauntletResult GauntletResult = (GauntletResult)getBaseInfo(RequestKey);
		GauntletResult.setRequestKey(RequestKey);
		try
		{
			String name="";
			XmlPullParserFactory pullParserFactory;
			pullParserFactory = XmlPullParserFactory.newInstance();
			XmlPullParser parser = pullParserFactory.newPullParser();
			
			parser.setInput(srInput);
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    //文档开始
                    case XmlPullParser.START_DOCUMENT:
                        break;
                    //开始标签开始
                    case XmlPullParser.START_TAG:
                        name = parser.getName();
                        
                        break;
                    //结束标签
                    case XmlPullParser.END_TAG:
                        name = "";
                        break;
                    case XmlPullParser.TEXT:
						if (name.equals("st"))
						{
							// success is true only for text exactly equal to 0.
							GauntletResult.setSuccess(parser.getText().equals("0"));
						}
						else if(name.equals("goldaward"))
						{
						}
						else if(name.equals("isnickname"))
						{
							GauntletResult.setIsNickName(parser.getText());
						}
						else if(name.equals("isemail"))
						{
							GauntletResult.setIsEmail(parser.getText());
						}
						else if(name.equals("ismobile"))
						{
							GauntletResult.setIsMobile(parser.getText());
						}
                        break;
                }

                eventType = parser.next();
            }
		}
		catch (XmlPullParserException e)
		{
			e.printStackTrace();
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		return GauntletResult;
	}
	/**
	 * Parses the reply to a score upload into UploadReturnInfo. Root children give the score
	 * outcome and the battle's fields, and members adds one ContestantListItem per member element,
	 * read from attributes, to getChallengerInfos. The document must end right after the root.
	 */
	private BaseInfo parseUploadScoreMsg(String RequestKey, InputStream in) throws XmlPullParserException, IOException {
		try
		{
			XmlPullParser parser = new KXmlParser();
			parser.setInput(in, null);
			parser.nextTag();
			String rootNode = parser.getName();
			if (rootNode == null || !rootNode.equals("xml"))
			{
				throw new IllegalArgumentException("xml root node error.");
			}
				
			UploadReturnInfo uploadReturnInfo = (UploadReturnInfo) getBaseInfo(RequestKey);
			uploadReturnInfo.setRequestKey(RequestKey);
		
			parser.require(XmlPullParser.START_TAG, null, "xml");
		
			while (parser.nextTag() != XmlPullParser.END_TAG){
				String name = parser.getName();
				if(name != null && name.equals("st")){
					parser.require(XmlPullParser.START_TAG, null, "st");
					uploadReturnInfo.setSt(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "st");
				}else if(name != null && name.equals("ishighestscore")){
					parser.require(XmlPullParser.START_TAG, null, "ishighestscore");
					uploadReturnInfo.setIsHighestScore(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "ishighestscore");
				}else if(name != null && name.equals("percentage")){
					parser.require(XmlPullParser.START_TAG, null, "percentage");
					uploadReturnInfo.setPercentage(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "percentage");
				}else if(name != null && name.equals("isbattle")){
					parser.require(XmlPullParser.START_TAG, null, "isbattle");
					uploadReturnInfo.setIsBattle(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "isbattle");
				}else if(name != null && name.equals("isover")){
					parser.require(XmlPullParser.START_TAG, null, "isover");
					// isover is stored as the game-finished flag.
					uploadReturnInfo.setIsGameFinish(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "isover");
				}else if(name != null && name.equals("iswin")){
					parser.require(XmlPullParser.START_TAG, null, "iswin");
					uploadReturnInfo.setIsWin(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "iswin");
				}else if(name != null && name.equals("battleid")){
					parser.require(XmlPullParser.START_TAG, null, "battleid");
					uploadReturnInfo.setBattleId(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "battleid");
				}else if(name != null && name.equals("name")){
					parser.require(XmlPullParser.START_TAG, null, "name");
					uploadReturnInfo.setBattleName(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "name");
				}else if(name != null && name.equals("owner")){
					parser.require(XmlPullParser.START_TAG, null, "owner");
					uploadReturnInfo.setOwner(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "owner");
				}else if(name != null && name.equals("remaintime")){
					parser.require(XmlPullParser.START_TAG, null, "remaintime");
					uploadReturnInfo.setBattleRemainTime(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "remaintime");
				}else if(name != null && name.equals("award")){
					parser.require(XmlPullParser.START_TAG, null, "award");
					uploadReturnInfo.setBattleAward(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "award");
				}else if(name != null && name.equals("cost")){
					parser.require(XmlPullParser.START_TAG, null, "cost");
					uploadReturnInfo.setBattleCost(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "cost");
				}
				else if(name != null && name.equals("pkrank")){
					parser.require(XmlPullParser.START_TAG, null, "pkrank");
					uploadReturnInfo.setPkRank(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "pkrank");
				}
				else if(name != null && name.equals("upranktimes")){
					parser.require(XmlPullParser.START_TAG, null, "upranktimes");
					uploadReturnInfo.setUpRankTimes(parser.nextText());
					parser.require(XmlPullParser.END_TAG, null, "upranktimes");
				}
				
				else if(name != null && name.equals("members")){
					parser.require(XmlPullParser.START_TAG, null, "members");
					while (parser.nextTag() != XmlPullParser.END_TAG) {
						// A new item is made on each step of the loop but kept only for member
						// elements; member elements must be empty since next() then moves to their
						// end tag.
						ContestantListItem contestantListItem = new ContestantListItem();
						name = parser.getName();
						if(name != null && name.equals("member")){
							contestantListItem.setUid(parser.getAttributeValue(null, "uid"));
							contestantListItem.setNickname(parser.getAttributeValue(null, "nickname"));
							contestantListItem.setSex(parser.getAttributeValue(null, "sex"));
							contestantListItem.setImgurl(parser.getAttributeValue(null, "imgurl"));
							contestantListItem.setScore(parser.getAttributeValue(null, "score"));
							contestantListItem.setIswin(parser.getAttributeValue(null, "iswin"));
							contestantListItem.setIsapplybattle(parser.getAttributeValue(null, "isapplybattle"));
							contestantListItem.setIsapply(parser.getAttributeValue(null, "isapply"));
							uploadReturnInfo.getChallengerInfos().add(contestantListItem);
						}
						parser.next();
					}
					parser.require(XmlPullParser.END_TAG, null, "members");
				}
				else {
					parser.nextText();
				}
			}
			parser.require(XmlPullParser.END_TAG, null, "xml");
			parser.next();
			parser.require(XmlPullParser.END_DOCUMENT, null, null);
			return uploadReturnInfo;
		}
		catch (Exception e)
		{
			e.printStackTrace();
			throw e;
	
		}
		finally
		{
			if (in != null){
				in.close();
			}
	
		}
	}

	/**
	 * Copies the whole body for logging, rewinds, and routes the stream by exact request key to
	 * one parser, returning what it builds. An unmatched key returns null. Key 901010 goes to
	 * parseBinaryPackage when the content type starts with application/srt and to parseLogin
	 * otherwise.
	 */
	@Override 
	protected BaseInfo parseConfirmImpl(Resource res, InputStream in) throws XmlPullParserException, IOException {
		// A null resource is rejected up front with NullPointerException, before the stream is
		// touched.
		if(res == null){
			throw new NullPointerException("resource is null.");
		}else{
			// Wrapped in a BufferedInputStream so mark and reset work whatever the incoming stream
			// supports.
			InputStream stream = new BufferedInputStream(in);

			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Marks the start of the body so it can be replayed after being read in full for the
			// log below. The mark limit is unbounded, so a body of any length can be replayed.
			stream.mark(Integer.MAX_VALUE);

			int num = -1;
			// Reads byte by byte to end of stream; the buffered stream keeps every byte since the
			// mark, so the whole body sits in memory twice while this copy exists.
			while ((num = stream.read()) != -1){
				baos.write(num);
			}
			baos.flush();
			byte[] data = baos.toByteArray();
			baos.close();

			// Decoded as UTF-8 only for the log; parsers get the raw bytes.
			String body = new String(data, "utf-8");
			Log.e("-----inputstream is", body);

			// Rewinds to the mark so the chosen parser reads the body from its first byte.
			stream.reset();

			BaseInfo baseInfo = null;
			System.out.println("(resource.getRequestKey()===================" +res.getRequestKey());
			// Keys are compared as exact strings; a key with no branch leaves baseInfo null.
			if (res.getRequestKey().equals("801000")){
				baseInfo = parseService(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("901010")){
				// A null content type falls through to the XML login parser.
				if (res.getContentType() != null && res.getContentType().startsWith("application/srt")){
					DataInputStream din = new DataInputStream(stream);
					baseInfo = parseBinaryPackage(res.getRequestKey(), din);
				}else{
					baseInfo = parseLogin(res.getRequestKey(), stream);
				}
			}else if(res.getRequestKey().equals("901020")){
				baseInfo = parseHall(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("901030")){
				baseInfo = parseCourseContent(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("901040")){
				baseInfo = parseSetVip(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("901060")){
				baseInfo = parseCourseList(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("901100")){
				baseInfo = parseUploadScoreMsg(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("901110")){
				baseInfo = parseHallApplyBattle(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("902000")){
				baseInfo = parseGauntlet(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("902010")){
				baseInfo = parseGauntletResult(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("902020")){
				baseInfo = parseUpdateUserInfoMsg(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("901120")){
				baseInfo = parsePKBattleResult(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("902030")){
				baseInfo = GamelistDown(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("902040")){
				baseInfo = parseUpdateUserIconMsg(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("903000")){
				baseInfo = parseTopBoard(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("903001")){
				baseInfo = parseDown(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("902011")){
				baseInfo = parseChangeGauntlet(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("901130")){
				baseInfo = parseGuessData(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("901140")){
				baseInfo = parseGuessResult(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("901150")){
				baseInfo = pareGuessHistoryList(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("901160")){
				baseInfo = pareGuessHistoryXiangqing(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("901170")){
				baseInfo = parseGuessListData(res.getRequestKey(), stream);
			}
			else if(res.getRequestKey().equals("903002")){
				// pareNewsList needs the Resource's Context for preferences and the database, so
				// it receives the Resource rather than the key.
				baseInfo = pareNewsList(res,stream);
			}else if(res.getRequestKey().equals("903004")){
				baseInfo = parsePkRank(res.getRequestKey(), stream);
			}
			else if(res.getRequestKey().equals("903003")){
				baseInfo = pareMessageDetails(res,stream);
			}
			else if(res.getRequestKey().equals("901172")){
				baseInfo = parseExploitsResult(res.getRequestKey(), stream);
			}else if(res.getRequestKey().equals("903010")){
				// The PK group parsers also take the Resource, reading only its request key.
				baseInfo = parePKGroupGzList(res,stream);
			}else if(res.getRequestKey().equals("903011")){
				baseInfo = parePKGroupTzList(res, stream);
			}else if(res.getRequestKey().equals("903012")){
				baseInfo = parePKGroupYzList(res, stream);
			}else if(res.getRequestKey().equals("903013")){
				baseInfo = parePKGroupFriendInfo(res, stream);
			}else if(res.getRequestKey().equals("903014")){
				baseInfo = parePKGroupFriendInfoGz(res, stream);
			}
			// Null when the key matched no branch.
			return baseInfo;
		}
	}

}
