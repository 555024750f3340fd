package com.norvavel.pkgame.service.kxml;

/**
 * A reply that is not the XML the parser expects.
 */
public class XmlPullParserException extends Exception {

	private static final long serialVersionUID = 1L;

	public XmlPullParserException(Throwable cause) {
		super(cause.getMessage(), cause);
	}
}
