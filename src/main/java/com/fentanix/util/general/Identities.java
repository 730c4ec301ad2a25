/*
 * Makes a random UUID as 32 hex characters, with the dashes removed.
 */
package com.fentanix.util.general;

import java.util.UUID;

public class Identities {

	/**
	 * 随机UUID, 去掉中划线
	 */
	public static String uuid2() {
		return UUID.randomUUID().toString().replace("-", "");
	}
}
