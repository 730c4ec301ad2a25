/*
 * Answers who is logged in by reading the current Shiro subject's principal, which must be the
 * LoginAccountToken used to log in, and returning its account name, account id or user id. Without
 * a subject principal, the name method returns an empty string and the id methods return null.
 */
package com.fentanix.shiro;

import com.fentanix.core.context.LoginAccountContext;
import com.fentanix.shiro.authc.LoginAccountToken;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationToken;

public class ShiroLoginAccountContext implements LoginAccountContext {

    public String currentLoginAccount() {
        if (null != SecurityUtils.getSubject() && null != SecurityUtils.getSubject().getPrincipal()) {
            // A principal that is not a token fails this cast with a ClassCastException; a token's
            // own getPrincipal gives the account.
            AuthenticationToken token = (AuthenticationToken) SecurityUtils.getSubject().getPrincipal();
            if (token.getPrincipal() != null) {
                return token.getPrincipal().toString();
            }
        }
        return "";
    }

    @Override
    public Long currentLoginAccountId() {
        if (null != SecurityUtils.getSubject() && null != SecurityUtils.getSubject().getPrincipal()){
            LoginAccountToken token = (LoginAccountToken) SecurityUtils.getSubject().getPrincipal();
            return token.getAccountId();
        }
        return null;
    }

    public Long currentLoginUserId() {
        if (null != SecurityUtils.getSubject() && null != SecurityUtils.getSubject().getPrincipal()){
            LoginAccountToken token = (LoginAccountToken) SecurityUtils.getSubject().getPrincipal();
            return token.getUserId();
        }
        return null;
    }
}
