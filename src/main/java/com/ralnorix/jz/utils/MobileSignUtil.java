package com.ralnorix.jz.utils;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.UnsupportedEncodingException;

public final class MobileSignUtil {

	/** MD5 hex (lower case) of text followed by key, encoded in charset. */
	public static String sign(String text, String key, String charset) {
		return DigestUtils.md5Hex(getContentBytes(text + key, charset));
	}

	/** The text's bytes in charset, or in the platform charset when charset is empty. */
	public static byte[] getContentBytes(String text, String charset) {
		if (charset == null || "".equals(charset)) {
			return text.getBytes();
		}
		try {
			return text.getBytes(charset);
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException("unsupported charset: " + charset, e);
		}
	}
}
