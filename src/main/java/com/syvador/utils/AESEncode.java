/*
 * Uses AES in ECB mode with PKCS5 padding, keyed with the UTF-8 bytes of SLFunc's key; the Base64
 * output has no line breaks.
 */
package com.syvador.utils;

import android.util.Base64;

import com.syvador.account.SLFunc;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES with the key that the SLFunc library holds; Base64 text.
 */
public class AESEncode {

	public String encrypt(String text) throws Exception {
		return Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes("UTF-8")), Base64.NO_WRAP);
	}

	public String decrypt(String text) throws Exception {
		return new String(cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(text, Base64.NO_WRAP)), "UTF-8");
	}

	private static Cipher cipher(int mode) throws Exception {
		Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
		// The key must be 16, 24 or 32 bytes in UTF-8, or init throws. A new Cipher is built on
		// every call.
		cipher.init(mode, new SecretKeySpec(SLFunc.getEnKey().getBytes("UTF-8"), "AES"));
		return cipher;
	}
}
