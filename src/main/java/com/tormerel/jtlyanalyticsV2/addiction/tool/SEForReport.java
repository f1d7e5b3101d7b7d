/*
 * Encrypts and decrypts report payloads with AES through one lazily created instance. That
 * instance holds an encrypting and a decrypting Cipher, both initialised from the same key. The
 * static DO_ methods convert between strings and bytes in UTF-8, optionally Base64 encoding, and
 * call the instance's encrypt and decrypt. Failures are logged and never thrown: the encrypt side
 * returns null or "", and the decrypt side returns "".
 */
package com.tormerel.jtlyanalyticsV2.addiction.tool;

import android.util.Base64;

import com.tormerel.jtlyanalyticsV2.utils.Log;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class SEForReport {
	// Base64-encoded AES key
	private final static String key = new String(Base64.decode("MDEyMzQ1Njc4OWFiY2RlZg==", 0));
	private Cipher encrypt = null;
	private Cipher decrypt = null;
	private SecretKeySpec skeySpec;

	private static SEForReport instance;

	private SEForReport() {
		init();
	}

	/**
	 * Synchronized so that concurrent first calls create only one instance.
	 */
	public synchronized static SEForReport getInstance() {
		if (instance == null) {
			instance = new SEForReport();
		}
		return instance;
	}

	/**
	 * Null input or any failure during conversion or encryption gives an empty string.
	 */
	public static String DO_ENCRYPT_BASE64(String src) {

		if (src == null)
			return "";
		try {

			byte[] bytes = src.getBytes("utf-8");
			return Base64.encodeToString(getInstance().encrypt(bytes), Base64.DEFAULT);
		} catch (Exception e) {
			Log.e("egmc", "e.printStackTrace ", e);
		}

		return "";

	}

	/**
	 * A null or empty string, or a failed encryption, returns null; LYReport posts this result as
	 * the request body.
	 */
	public static byte[] DO_ENCRYPT(String src) {

		if (src == null)
			return null;
		try {

			byte[] bytes = src.getBytes("utf-8");
			return getInstance().encrypt(bytes);
		} catch (Exception e) {
			Log.e("egmc", "e.printStackTrace ", e);
		}

		return null;

	}

	public static String DO_DECRYPT_BASE64(String enSrc) {

		if (enSrc == null)
			return "";
		String strResult = "";
		try {
			byte[] bytes = Base64.decode(enSrc, Base64.DEFAULT);
			byte[] buff = getInstance().decrypt(bytes, 0, bytes.length);
			return new String(buff, "utf-8");
		} catch (Exception e) {
			Log.e("egmc", "e.printStackTrace ", e);
		}
		return strResult;

	}

	/**
	 * Returns "" for null input or a failed decryption, which callers then see as unparseable
	 * text.
	 */
	public static String DO_DECRYPT(byte[] bytes) {

		if (bytes == null)
			return "";
		String strResult = "";
		try {
			byte[] buff = getInstance().decrypt(bytes, 0, bytes.length);
			return new String(buff, "utf-8");
		} catch (Exception e) {
			Log.e("egmc", "e.printStackTrace ", e);
		}
		return strResult;

	}

	/**
	 * The key text is taken as ASCII bytes, so its byte length sets the AES key size. If any step
	 * throws, the ciphers stay null, and later encrypt or decrypt calls fail inside their try
	 * blocks and return null.
	 */
	private void init() {
		try {
			byte[] data = key.getBytes("ASCII");
			skeySpec = new SecretKeySpec(data, "AES");
			encrypt = Cipher.getInstance("AES");
			encrypt.init(Cipher.ENCRYPT_MODE, skeySpec);
			decrypt = Cipher.getInstance("AES");
			decrypt.init(Cipher.DECRYPT_MODE, skeySpec);
		} catch (Exception e) {
			Log.e("egmc", "e.printStackTrace ", e);
		}
	}

	/**
	 * Each doFinal call is a complete operation that leaves the Cipher ready for the next message,
	 * so one instance serves every call.
	 */
	public byte[] encrypt(byte[] cleartext) {
		byte[] result = null;
		if (cleartext == null || cleartext.length <= 0)
			return result;
		try {
			result = encrypt.doFinal(cleartext);
		} catch (Exception e) {
			Log.e("egmc", "e.printStackTrace ", e);
		}
		return result;
	}

	/**
	 * Decrypts dataLen bytes starting at offset. A null array or a non-positive length returns
	 * null without touching the cipher.
	 */
	public byte[] decrypt(byte[] encrypted, int offset, int dataLen) {
		byte[] result = null;
		if (encrypted == null || dataLen <= 0)
			return result;
		try {
			result = decrypt.doFinal(encrypted, offset, dataLen);
		} catch (Exception e) {
			Log.e("egmc", "e.printStackTrace ", e);
		}
		return result;
	}

}
