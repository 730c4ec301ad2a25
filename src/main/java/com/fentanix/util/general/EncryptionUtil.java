/*
 * Hashes text with Guava's SHA-256 over its UTF-8 bytes, returning 64 lowercase hex characters;
 * equal input always gives equal output.
 */
package com.fentanix.util.general;

import com.google.common.hash.Hashing;

import java.nio.charset.StandardCharsets;

public class EncryptionUtil {

	/**
	 * 密码单向加密(SHA-256, 十六进制)
	 */
	public static String encryptPassword(String password) {
		return Hashing.sha256().hashString(password, StandardCharsets.UTF_8).toString();
	}
}
