package com.lansabex.mobile.mdm.client.SecurityServiceLib.util;

import android.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class EncryptUtils {

	/**
	 * Decrypts Base64 text that was encrypted with AES under the given key (32 bytes: AES-256).
	 * Throws when the text is not Base64 or the key does not fit it.
	 */
	public static String decrypt(String encrypted, byte[] key) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
		// Whitespace around the text, such as a trailing newline, is trimmed before Base64
		// decoding; the decrypted bytes are read as UTF-8.
		byte[] plain = cipher.doFinal(Base64.decode(encrypted.trim(), Base64.DEFAULT));
		return new String(plain, "UTF-8");
	}
}
