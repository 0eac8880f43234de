package com.lansazo.core.util.base64;

/**
 * Standard Base64 (RFC 4648 alphabet, '=' padding, no line breaks) for Base64Utils, backed by
 * android.util.Base64.
 */
public class Base64 {
	
	public static String encode(byte[] data, int off, int len) {
		return android.util.Base64.encodeToString(data, off, len, android.util.Base64.NO_WRAP);
	}
	
	public static byte[] decode(String data) {
		return android.util.Base64.decode(data, android.util.Base64.DEFAULT);
	}
}
