/*
 * DEFAULT reads the system clock; a subclass can override getCurrentDate to supply another time.
 */
package com.fentanix.util.general;

import java.time.LocalDateTime;

public class Clock {

	public static final Clock DEFAULT = new Clock();

	public LocalDateTime getCurrentDate() {
		return LocalDateTime.now();
	}
}
