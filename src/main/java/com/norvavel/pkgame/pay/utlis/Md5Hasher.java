/*
 * Computes the lowercase hex MD5 of the text given to the constructor, using a digest created once
 * per object.
 */
package com.norvavel.pkgame.pay.utlis;

import java.security.MessageDigest;

// MD5加密
public class Md5Hasher {
	private String text;
	private MessageDigest digest;
	public Md5Hasher(String text){
		this.text = text ;
		try {
			this.digest= MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public  String toMd5Hex(){
		// Each char is narrowed to its low 8 bits rather than encoded, so only single-byte
		// characters hash as their usual byte values.
		char chars[] = text.toCharArray();
		byte data[] = new byte[chars.length];
		for(int i=0; i<chars.length; i++) {
			data[i] = (byte)chars[i];
		}
		byte dataMd5[] = digest.digest(data);
		StringBuffer buffer = new StringBuffer();
		for ( int i = 0 ; i<dataMd5.length ; i++ ){
			int value = (int)dataMd5[i] & 0xff ;
			// Pads each byte to two hex digits, so 0x0a becomes "0a" and the result always has 32
			// characters.
			if(value < 16)	{
				buffer.append("0");
			}
			buffer.append(Integer.toHexString(value));
		}
		return buffer.toString();
	}
}
