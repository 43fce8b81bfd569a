/*
 * Derives tokens that change each minute. A timestamp is formatted as a 12-digit yyyyMMddHHmm
 * string, and one character of a fixed 16-character string is chosen by that number modulo 16. The
 * pieces are joined, and the MD5 of the result is cut to its middle 16 hex digits. currentToken
 * encrypts the fixed string under the wrapped block for the present minute. isTokenValid compares
 * the token against the fixed string encrypted under the infix block for the previous, current and
 * next minute.
 */
package app.util;

import android.text.format.DateFormat;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * TOKEN 生成器
 * 
 *
 */
public class TimeTokenGenerator {

	/**
	 * 获取头部block
	 */
	public static String buildWrappedToken(long dataTimestamp) {
		String date = DateFormat.format("yyyyMMddHHmm", dataTimestamp).toString();
		char[] charCode = "SECRET_KEY_16CHR".toCharArray();
		// The same index expression appears at both ends, so one character wraps the date on each
		// side.
		String md5 = md5Upper(charCode[(int) (Long.parseLong(date) % charCode.length)] + date
				+ charCode[(int) (Long.parseLong(date) % charCode.length)]);
		if (md5 == null)
			return "SECRET_KEY_16CHR";
		// Keeping characters 8 to 23 of the 32-digit hex gives exactly 16 ASCII characters, which
		// passes the length check in encryptAes. The fallback string is also 16 characters long.
		return md5.substring(8, 24);
	}

	/**
	 * 获取中部block
	 */
	public static String buildInfixToken(long dataTimestamp) {
		String date = DateFormat.format("yyyyMMddHHmm", dataTimestamp).toString();
		char[] charCode = "SECRET_KEY_16CHR".toCharArray();
		// Unlike the wrapped block, the chosen character sits between two copies of the date
		// string.
		String md5 = md5Upper(date + charCode[(int) (Long.parseLong(date) % charCode.length)] + date);
		if (md5 == null)
			return "SECRET_KEY_16CHR";
		return md5.substring(8, 24);
	}

	/**
	 * 当前token
	 */
	public static String currentToken() {
		long dataTimestamp = System.currentTimeMillis();
		return AesCrypto.encryptAes("SECRET_KEY_16CHR", buildWrappedToken(dataTimestamp));
	}

	/**
	 * 验证，接受前一分钟、当前分钟和后一分钟的token
	 * 
	 * @param token 待验证的token
	 */
	public static boolean isTokenValid(String token) {
		long time = System.currentTimeMillis();
		// Offsets of 60000 ms shift the formatted minute by one either way, accepting a
		// three-minute window around the local clock.
		String last = AesCrypto.encryptAes("SECRET_KEY_16CHR", buildInfixToken(time - 1 * 60 * 1000));
		String now = AesCrypto.encryptAes("SECRET_KEY_16CHR", buildInfixToken(time));
		String next = AesCrypto.encryptAes("SECRET_KEY_16CHR", buildInfixToken(time + 1 * 60 * 1000));
		// A null token throws a NullPointerException at this equals call.
		if (token.equals(last) || token.equals(now) || token.equals(next)) {
			return true;
		}
		return false;
	}

	/**
	 * MD5 = Message-Digest Algorithm 5，返回大写十六进制摘要，空输入返回null
	 * 
	 * @param plainText 原文
	 */
	public static String md5Upper(String plainText) {
		// Null or empty input returns null, and both block builders then fall back to the fixed
		// 16-character string.
		if (plainText == null || "".equals(plainText))
			return null;
		try {
			MessageDigest md = java.security.MessageDigest.getInstance("MD5");
			// The text is converted with the platform default charset before hashing.
			byte[] b = md.digest(plainText.getBytes());
			int i;
			StringBuilder buf = new StringBuilder();
			for (int offset = 0; offset < b.length; offset++) {
				// Java bytes are signed, so adding 256 maps -1 to 255. Values below 16 get a
				// leading zero, so each byte always yields two hex digits.
				i = b[offset];
				if (i < 0)
					i += 256;
				if (i < 16)
					buf.append("0");
				buf.append(Integer.toHexString(i));
			}
			// 32位十六进制
			return buf.toString().toUpperCase();
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		}
		return null;
	}
}
