package com.norvavel.pkgame.service.net;

/**
 * Makes a whole URL safe to request: characters outside printable ASCII and spaces are
 * percent-encoded as UTF-8; the URL's own separators (: / ? & = # %) stay as they are.
 */
public class UrlUtil {

	public static String encodeUrl(String url) {
		if (url == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder();
		try {
			for (byte b : url.getBytes("UTF-8")) {
				int c = b & 0xff;
				if (c > 0x20 && c < 0x7f) {
					sb.append((char) c);
				} else {
					sb.append('%').append(Character.toUpperCase(Character.forDigit(c >> 4, 16)))
							.append(Character.toUpperCase(Character.forDigit(c & 15, 16)));
				}
			}
		} catch (java.io.UnsupportedEncodingException e) {
			return url;
		}
		return sb.toString();
	}
}
