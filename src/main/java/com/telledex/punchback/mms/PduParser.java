package com.telledex.punchback.mms;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Reads the header part of a binary MMS PDU (the "data" of a WAP push) into a PduHeaders. Each
 * header is a field byte of 0x80 or more followed by its value. Reading stops at the
 * Content-Type header, where the body begins, or at the first field it does not know. Returns
 * null when the bytes can't be read as MMS headers.
 */
public final class PduParser {

	private static final int CONTENT_TYPE = 0x84;
	private static final int FROM = 0x89;
	private static final int MESSAGE_TYPE = 0x8C;

	public static PduHeaders parse(InputStream in) {
		PduHeaders headers = new PduHeaders();
		if (!in.markSupported()) {
			in = new BufferedInputStream(in);
		}
		try {
			// The message type comes first in every MMS PDU.
			if (readByte(in) != MESSAGE_TYPE) {
				return null;
			}
			headers.setOctet(readByte(in), MESSAGE_TYPE);
			while (true) {
				int field = in.read();
				if (field < 0 || field == CONTENT_TYPE) {
					break;
				}
				if (!parseField(in, field, headers)) {
					break;
				}
			}
		} catch (IOException e) {
			return null;
		} catch (RuntimeException e) {
			return null;
		}
		return headers;
	}

	// Reads the value of one field into headers; false for a field this parser does not know.
	private static boolean parseField(InputStream in, int field, PduHeaders headers) throws IOException {
		switch (field) {
		case 0x86: case 0x8C: case 0x8D: case 0x8F: case 0x90: case 0x91: case 0x92: case 0x94:
		case 0x95: case 0x99: case 0x9B: case 0x9C: case 0xA2: case 0xA3: case 0xA5: case 0xA7:
		case 0xA9: case 0xAB: case 0xB1: case 0xB4: case 0xBA: case 0xBB: case 0xBC: case 0xBF:
			headers.setOctet(readByte(in), field);
			return true;
		case 0x83: case 0x8B: case 0x98: case 0x9E: case 0xB7: case 0xB8: case 0xB9: case 0xBD: case 0xBE:
			headers.setTextString(readTextString(in), field);
			return true;
		case 0x8A:
			// Message class: a short-integer class token (0x80..0x83) or a text
			int first = peek(in);
			if (first >= 0x80) {
				byte[] token = { (byte) readByte(in) };
				headers.setTextString(token, field);
			} else {
				headers.setTextString(readTextString(in), field);
			}
			return true;
		case FROM:
			// Value-length, then 0x80 and the address, or 0x81 when the relay inserts it
			readValueLength(in);
			int token = readByte(in);
			if (token == 0x80) {
				headers.setEncodedString(readEncodedString(in, true), FROM);
			} else if (token != 0x81) {
				throw new IOException("bad From token");
			}
			return true;
		case 0x93: case 0x96: case 0x9A: case 0xA0: case 0xA4: case 0xA6: case 0xB5: case 0xB6:
			headers.setEncodedString(readEncodedString(in, false), field);
			return true;
		case 0x81: case 0x82: case 0x97:
			headers.addEncodedString(readEncodedString(in, false), field);
			return true;
		case 0x85: case 0x8E: case 0xA1:
			headers.setLongInteger(readLongInteger(in), field);
			return true;
		case 0x9F: case 0xAD: case 0xAF: case 0xB3:
			headers.setLongInteger(readIntegerValue(in), field);
			return true;
		case 0x87: case 0x88: case 0x9D:
			// Value-length, absolute (0x80) or relative (0x81) token, then a Long-integer
			readValueLength(in);
			readByte(in);
			headers.setLongInteger(readLongInteger(in), field);
			return true;
		default:
			return false;
		}
	}

	private static int readByte(InputStream in) throws IOException {
		int b = in.read();
		if (b < 0) {
			throw new IOException("unexpected end of PDU");
		}
		return b;
	}

	private static int peek(InputStream in) throws IOException {
		in.mark(1);
		int b = readByte(in);
		in.reset();
		return b;
	}

	// Value-length: 0-30 in one byte, or 31 followed by a uintvar
	private static int readValueLength(InputStream in) throws IOException {
		int b = readByte(in);
		if (b <= 30) {
			return b;
		}
		if (b == 31) {
			return (int) readUintvar(in);
		}
		throw new IOException("bad value length");
	}

	// Seven bits a byte, high bit set on every byte but the last
	private static long readUintvar(InputStream in) throws IOException {
		long value = 0;
		for (int i = 0; i < 5; i++) {
			int b = readByte(in);
			value = (value << 7) | (b & 0x7F);
			if ((b & 0x80) == 0) {
				return value;
			}
		}
		throw new IOException("uintvar too long");
	}

	// Long-integer: a length byte (1-30), then that many big-endian bytes
	private static long readLongInteger(InputStream in) throws IOException {
		int length = readByte(in);
		if (length < 1 || length > 8) {
			throw new IOException("bad long integer");
		}
		long value = 0;
		for (int i = 0; i < length; i++) {
			value = (value << 8) | readByte(in);
		}
		return value;
	}

	// Integer-value: a short-integer (byte | 0x80) or a Long-integer
	private static long readIntegerValue(InputStream in) throws IOException {
		int b = peek(in);
		if (b >= 0x80) {
			return readByte(in) & 0x7F;
		}
		return readLongInteger(in);
	}

	// Text-string: bytes up to 0x00, without a leading 0x7F quote
	private static byte[] readTextString(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		int b = readByte(in);
		if (b == 0x7F) {
			b = readByte(in);
		}
		while (b != 0) {
			out.write(b);
			b = readByte(in);
		}
		return out.toByteArray();
	}

	/**
	 * Encoded-string-value: a Text-string, or Value-length, charset and Text-string. An address
	 * reads "+15551234567/TYPE=PLMN"; for one the type suffix, which is no part of the number, is
	 * dropped.
	 */
	private static EncodedString readEncodedString(InputStream in, boolean address) throws IOException {
		int charset = 0;
		if (peek(in) <= 31) {
			readValueLength(in);
			charset = (int) readIntegerValue(in);
		}
		byte[] text = readTextString(in);
		if (address) {
			for (int i = 0; i < text.length; i++) {
				if (text[i] == '/') {
					byte[] number = new byte[i];
					System.arraycopy(text, 0, number, 0, i);
					text = number;
					break;
				}
			}
		}
		return new EncodedString(charset, text);
	}
}
