/*
 * Reads an XML stream into a map from element name to the first text that follows that element's
 * start tag. xmlParser must run before getText returns anything; destroy empties the map and drops
 * the stream.
 */
package com.norvavel.pkgame.util;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * A small XML reply read whole: the text of each element by name (the first one wins).
 */
public class SimpXml {

	private InputStream in;
	private Map<String, String> texts = new HashMap<String, String>();

	public SimpXml(InputStream in) {
		this.in = in;
	}

	public void xmlParser() throws IOException {
		try {
			XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
			parser.setInput(in, null);
			String name = null;
			for (int e = parser.getEventType(); e != XmlPullParser.END_DOCUMENT; e = parser.next()) {
				if (e == XmlPullParser.START_TAG) {
					name = parser.getName();
				} else if (e == XmlPullParser.TEXT && name != null && !texts.containsKey(name)) {
					texts.put(name, parser.getText());
				}
			}
		} catch (XmlPullParserException e) {
			// Parse errors are wrapped, so callers handle IOException alone.
			throw new IOException(e);
		}
	}

	public String getText(String name) {
		return texts.get(name);
	}

	public void destroy() {
		texts.clear();
		in = null;
	}
}
