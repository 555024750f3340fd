package com.norvavel.pkgame.service.kxml;

import java.io.IOException;
import java.io.InputStream;

/**
 * The pull-parser calls the parsers use. The event constants are those of org.xmlpull.v1, so
 * they also serve as case labels over that parser's events.
 */
public interface XmlPullParser {

	int START_DOCUMENT = org.xmlpull.v1.XmlPullParser.START_DOCUMENT;
	int END_DOCUMENT = org.xmlpull.v1.XmlPullParser.END_DOCUMENT;
	int START_TAG = org.xmlpull.v1.XmlPullParser.START_TAG;
	int END_TAG = org.xmlpull.v1.XmlPullParser.END_TAG;
	int TEXT = org.xmlpull.v1.XmlPullParser.TEXT;

	void setInput(InputStream in, String encoding) throws XmlPullParserException, IOException;

	int next() throws XmlPullParserException, IOException;

	int nextTag() throws XmlPullParserException, IOException;

	String nextText() throws XmlPullParserException, IOException;

	void require(int type, String namespace, String name) throws XmlPullParserException, IOException;

	String getName();

	String getAttributeValue(String namespace, String name);
}
