package com.norvavel.pkgame.util;

import java.io.DataInputStream;
import java.io.IOException;

/**
 * Fields of the server's binary packages (big-endian, as DataInputStream reads them).
 */
public class BinaryUtil {

	/**
	 * A name in a fixed-width field of len bytes: UTF-8, padded with NULs.
	 */
	public static String readDisString(DataInputStream in, int len) throws IOException {
		byte[] b = new byte[len];
		in.readFully(b);
		int end = 0;
		while (end < len && b[end] != 0) {
			end++;
		}
		return new String(b, 0, end, "UTF-8");
	}

	public static int readDisInt(DataInputStream in) throws IOException {
		return in.readInt();
	}
}
