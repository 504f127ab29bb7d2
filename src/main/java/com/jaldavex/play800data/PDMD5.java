/*
 * Hashes text to a hex MD5 string for the SDK.
 */
package com.jaldavex.play800data;

import java.security.MessageDigest;

public class PDMD5 {
	/**
	 * Lowercase hex MD5 of the string's UTF-8 bytes.
	 */
	public static String toMD5(String plainText) {
		try {
			MessageDigest md = MessageDigest.getInstance("MD5");
			byte[] digest = md.digest(plainText.getBytes("UTF-8"));
			StringBuilder sb = new StringBuilder();
			for (byte b : digest) {
				// b & 0xff turns the signed byte into 0 to 255, so -1 prints as ff, and %02x pads
				// each byte to two digits.
				sb.append(String.format("%02x", b & 0xff));
			}
			return sb.toString();
		} catch (Exception e) {
			LogUtil.d("PDMD5", e.toString());
			return "";
		}
	}
}
