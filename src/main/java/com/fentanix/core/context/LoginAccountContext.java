/*
 * Supplies the id of the account behind the current request.
 */
package com.fentanix.core.context;

/**
 * 当前登录账户
 */
public interface LoginAccountContext {

	Long currentLoginAccountId();
}
