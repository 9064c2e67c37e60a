/*
 * Hashes strings with MD5 and renders the 16-byte digest as lower-case hex.
 */
package com.dratera.lib.util;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests.
 */
public class MD5 {

	/** The MD5 of the UTF-8 bytes of s, as 32 lower-case hex digits. */
	public static String getDecMD5(String s) {
		byte[] digest;
		try {
			digest = MessageDigest.getInstance("MD5").digest(s.getBytes(Charset.forName("UTF-8")));
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : digest) {
			// Masking with 0xff makes the byte unsigned and %02x pads it to two digits, so byte -1
			// gives "ff" and byte 10 gives "0a".
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}
}
