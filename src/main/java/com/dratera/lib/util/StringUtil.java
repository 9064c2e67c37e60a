/*
 * Static helpers for empty checks and lenient int parsing.
 */
package com.dratera.lib.util;

/**
 * String helpers.
 */
public class StringUtil {

	/** True for null or "", with no trimming. */
	public static boolean isNullOrEmpty(String s) {
		return s == null || s.length() == 0;
	}

	/** The int value of s, or def when s is null or not an int. */
	public static int toInt(String s, int def) {
		try {
			// parseInt throws NumberFormatException for null, untrimmed or overflowing text too,
			// so " 12" and "3000000000" both give def.
			return Integer.parseInt(s);
		} catch (NumberFormatException e) {
			return def;
		}
	}
}
