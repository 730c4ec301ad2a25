/*
 * Codes placed in ResponseResult.code: 200 for success, 1001 to 1003 for login failures.
 */
package com.fentanix.core.web;

/**
 * 返回状态码
 */
public enum ResponseStatus {
	Succeed(200),
	AccountNotExist(1001),
	PasswordError(1002),
	AccountDisabled(1003);

	private final int code;

	ResponseStatus(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}
}
