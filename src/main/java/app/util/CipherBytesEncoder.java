package app.util;

import android.util.Base64;

/**
 * 密文字节编码为文本
 */
public class CipherBytesEncoder {

	/**
	 * @param data 密文字节
	 * @return 不换行的Base64文本
	 */
	public static String encode(byte[] data) {
		// NO_WRAP keeps the whole text on one line, with no line breaks.
		return Base64.encodeToString(data, Base64.NO_WRAP);
	}

}
