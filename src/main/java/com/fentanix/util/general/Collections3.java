/*
 * Treats a null map the same as an empty one.
 */
package com.fentanix.util.general;

import java.util.Map;

public class Collections3 {

	public static boolean isEmpty(Map<?, ?> map) {
		return map == null || map.isEmpty();
	}
}
