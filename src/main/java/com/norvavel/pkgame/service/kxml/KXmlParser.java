package com.norvavel.pkgame.service.kxml;

import java.io.IOException;
import java.io.InputStream;

import org.xmlpull.v1.XmlPullParserFactory;

/**
 * The platform's pull parser (no namespaces) behind the XmlPullParser calls; its parse errors
 * come out as this package's XmlPullParserException.
 */
public class KXmlParser implements XmlPullParser {

	private final org.xmlpull.v1.XmlPullParser parser;

	public KXmlParser() {
		try {
			parser = XmlPullParserFactory.newInstance().newPullParser();
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw new IllegalStateException(e);
		}
	}

	public void setInput(InputStream in, String encoding) throws XmlPullParserException {
		try {
			parser.setInput(in, encoding);
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw new XmlPullParserException(e);
		}
	}

	public int next() throws XmlPullParserException, IOException {
		try {
			return parser.next();
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw new XmlPullParserException(e);
		}
	}

	public int nextTag() throws XmlPullParserException, IOException {
		try {
			return parser.nextTag();
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw new XmlPullParserException(e);
		}
	}

	public String nextText() throws XmlPullParserException, IOException {
		try {
			return parser.nextText();
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw new XmlPullParserException(e);
		}
	}

	public void require(int type, String namespace, String name) throws XmlPullParserException, IOException {
		try {
			parser.require(type, namespace, name);
		} catch (org.xmlpull.v1.XmlPullParserException e) {
			throw new XmlPullParserException(e);
		}
	}

	public String getName() {
		return parser.getName();
	}

	public String getAttributeValue(String namespace, String name) {
		return parser.getAttributeValue(namespace, name);
	}
}
