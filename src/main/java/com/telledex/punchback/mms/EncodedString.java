package com.telledex.punchback.mms;

import java.io.UnsupportedEncodingException;

/**
 * An Encoded-string-value of an MMS header: the text bytes and the MIBenum number of their
 * character set (0 when the header names none).
 */
public final class EncodedString {

	private final int charset;
	private final byte[] text;

	EncodedString(int charset, byte[] text) {
		this.charset = charset;
		this.text = text;
	}

	/**
	 * Decodes the bytes: 3 is US-ASCII, 4 ISO-8859-1, 106 and any other value UTF-8.
	 */
	public final String getString() {
		String name;
		switch (charset) {
		case 3:
			name = "US-ASCII";
			break;
		case 4:
			name = "ISO-8859-1";
			break;
		default:
			name = "UTF-8";
			break;
		}
		try {
			return new String(text, name);
		} catch (UnsupportedEncodingException e) {
			return new String(text);
		}
	}
}
