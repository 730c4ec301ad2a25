/*
 * Registered under the name from getName; for each request Shiro passes the bracketed role list of
 * the matching URL rule as mappedValue, which is checked against the current subject.
 */
package com.fentanix.shiro.authz;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.filter.authz.AuthorizationFilter;

/**
 * 角色授权过滤器: 拥有所列角色中的任意一个即可通过, 如 roleOr[admin,user]
 */
public class RolesOrAuthorizationFilter extends AuthorizationFilter {

    // 定义name名
    @Override
    protected String getName() {
        return "roleOr";
    }

    @Override
    protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) {
        // A rule with no list gives null or an empty array and allows every request; otherwise the
        // loop stops at the first role held, so roleOr[admin,user] passes a user-only subject on
        // the second check.
        String[] roles = (String[]) mappedValue;
        if (roles == null || roles.length == 0) {
            return true;
        }
        Subject subject = getSubject(request, response);
        for (String role : roles) {
            if (subject.hasRole(role)) {
                return true;
            }
        }
        return false;
    }
}
