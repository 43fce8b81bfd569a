/*
 * Encrypts a string with AES in ECB mode with PKCS5 padding, using a 16-character key. The cipher
 * bytes go through CipherBytesEncoder.encode to become text, and any rejected key or failure gives
 * null instead.
 */
package app.util;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES ECB 加密工具类
 * 
 */
public class AesCrypto {

	/**
	 * 对给定字符串进行AES加密，密钥为空或长度不为16时返回null
	 * 
	 * @param source 明文
	 * @param key 16位密钥
	 * @return 编码后的密文，失败时为null
	 */
	public static String encryptAes(String source, String key) {
		if (key == null)
			return null;

		// The check counts chars, not bytes, so a key with multibyte characters passes here and
		// then fails in SecretKeySpec or init with a non-AES length.
		if (key.length() != 16)
			return null;

		try {
			byte[] keyData = key.getBytes(StandardCharsets.UTF_8);
			SecretKeySpec skey = new SecretKeySpec(keyData, "AES"); // 生成密匙
			Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding"); // 创建密码器
			cipher.init(Cipher.ENCRYPT_MODE, skey); // 初始化为加密模式
			byte[] encrypted = cipher.doFinal(source.getBytes(StandardCharsets.UTF_8));
			return CipherBytesEncoder.encode(encrypted);
		} catch (Exception e) {
		}

		// This line is reached after a caught exception, for example when source is null or the
		// key bytes are not a valid AES key length.
		return null;
	}

}
