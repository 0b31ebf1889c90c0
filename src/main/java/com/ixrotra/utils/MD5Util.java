/*
 * Hashes a string with MD5 and writes the 16 digest bytes as hex, two digits per byte, high half
 * first.
 */
package com.ixrotra.utils;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 of a string's UTF-8 bytes, as 32 lower-case hex digits.
 */
public class MD5Util {

	public static String getMd5Value(String value) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			byte[] bytes = digest.digest(value.getBytes("UTF-8"));
			StringBuilder hex = new StringBuilder(32);
			for (byte b : bytes) {
				// The & 0xf drops the sign bits that >> copies from a negative byte, so byte 0xA3
				// gives 'a' and then '3'.
				hex.append(Character.forDigit((b >> 4) & 0xf, 16));
				hex.append(Character.forDigit(b & 0xf, 16));
			}
			return hex.toString();
		} catch (NoSuchAlgorithmException e) {
			throw new IllegalStateException(e);
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
	}
}
