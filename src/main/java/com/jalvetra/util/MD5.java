/*
 * Hashes text to lower-case hex through MessageDigest and ByteUtil.
 */
package com.jalvetra.util;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5 {
	/**
	 * Lower-case hex MD5 of the UTF-8 text.
	 */
	public static String MD52String(String text) {
		try {
			MessageDigest digest = MessageDigest.getInstance("MD5");
			return ByteUtil.byteArrayToHexString(digest.digest(text.getBytes(StandardCharsets.UTF_8)));
		} catch (NoSuchAlgorithmException e) {
			// MD5 is an algorithm every Java platform must provide, so this checked exception is
			// rethrown as unchecked instead of being declared.
			throw new IllegalStateException(e);
		}
	}
}
