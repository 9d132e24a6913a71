/*
 * Encrypts and decrypts protocol text with Triple DES in CBC mode, using the key and IV from the
 * class constants. Each call builds its own Cipher, and text passes through UTF-8 and Base64; any
 * failure returns null.
 */
package com.alrinor.security;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESedeKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * 3DES加密（与服务器通讯协议的加解密）<br>
 * DESede/CBC/PKCS5Padding，UTF-8 文本，密文为 Base64 字符串
 */
public class Des3Encrypt implements Security {

	/** 协议密钥（24字节） */
	private static final String SECRET_KEY = "alhjwhu4umcrq2ihuhvnw8i6";
	/** 向量（8字节） */
	private static final String IV = "a1r1n0r8";
	private static final String ENCODING = "UTF-8";

	/**
	 * A fresh Cipher on each call means no cipher state is shared between callers; DESedeKeySpec
	 * takes the first 24 bytes of the key.
	 */
	private Cipher getCipher(int mode) throws Exception {
		DESedeKeySpec spec = new DESedeKeySpec(SECRET_KEY.getBytes(ENCODING));
		Cipher cipher = Cipher.getInstance("DESede/CBC/PKCS5Padding");
		cipher.init(mode, SecretKeyFactory.getInstance("desede").generateSecret(spec),
				new IvParameterSpec(IV.getBytes(ENCODING)));
		return cipher;
	}

	/**
	 * 加密，失败时返回null
	 */
	@Override
	public String encryptStr(String str) {
		try {
			byte[] data = getCipher(Cipher.ENCRYPT_MODE).doFinal(str.getBytes(ENCODING));
			// NO_WRAP keeps the Base64 output on one line, with no line breaks.
			return Base64.encodeToString(data, Base64.NO_WRAP);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 解密，内容不是本协议的密文时返回null
	 */
	@Override
	public String decryptStr(String str) {
		try {
			// DEFAULT decoding also accepts line-wrapped input; a wrong key, damaged data or bad
			// padding throws, and the method then returns null.
			byte[] data = getCipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(str, Base64.DEFAULT));
			return new String(data, ENCODING);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
