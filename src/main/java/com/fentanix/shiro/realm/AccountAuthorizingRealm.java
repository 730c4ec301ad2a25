/*
 * Authenticates requests that carry a previously issued login token and supplies authorization
 * data for them. doGetAuthenticationInfo treats the token's credentials as the token string. It
 * accepts that string only while the cache still maps it to a LoginAccountToken, and that cached
 * object becomes the principal. doGetAuthorizationInfo runs only when a role or permission is
 * checked, and it returns an empty SimpleAuthorizationInfo, so this realm grants no roles or
 * permissions.
 */
package com.fentanix.shiro.realm;

import com.fentanix.auth.service.UserAccountService;
import com.fentanix.shiro.CacheUtil;
import com.fentanix.shiro.authc.LoginAccountToken;

import java.util.Optional;

import javax.annotation.Resource;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.ExpiredCredentialsException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authz.AuthorizationInfo;
import org.apache.shiro.authz.SimpleAuthorizationInfo;
import org.apache.shiro.authz.UnauthorizedException;
import org.apache.shiro.realm.AuthorizingRealm;
import org.apache.shiro.subject.PrincipalCollection;
import org.springframework.context.annotation.Lazy;

/**
 * 基于Token的realm：使用LoginAccountToken进行认证与授权。
 */
public class AccountAuthorizingRealm extends AuthorizingRealm {
    @Resource
    @Lazy
    UserAccountService userAccountService;

    @Override
    public boolean supports(AuthenticationToken token) {
        return (token instanceof LoginAccountToken);
    }


    @Override
    public String getName() {
        return "accountAuthorizingRealm";
    }

    /**
     * 基于Token字符串的验证，不使用Usertoken中的password字段，通过缓存中是否存在该token判断是否有效
     *
     * @param authcToken
     * @return
     * @throws AuthenticationException
     */
    @Override
    protected AuthenticationInfo doGetAuthenticationInfo(AuthenticationToken authcToken) throws AuthenticationException {
        if (!(authcToken instanceof LoginAccountToken))
            throw new UnauthorizedException("token认证时请使用LoginAccountToken.");
        // String.valueOf turns a null credential into the text "null", which passes the blank
        // check and then fails the cache lookup.
        String token = String.valueOf(authcToken.getCredentials());
        if(StringUtils.isBlank(token))
            throw new IncorrectCredentialsException("无效的凭证Token");
        Optional<LoginAccountToken> loginAccount = CacheUtil.findToken(token);
        // A missing cache entry is reported as expired credentials, because an unknown token and
        // an evicted one look the same here.
        if( !loginAccount.isPresent() )
            throw new ExpiredCredentialsException("过期的凭证Token");
        return new SimpleAuthenticationInfo(loginAccount.get(), loginAccount.get().getCredentials(), getName());
    }

    /**
     * 执行授权逻辑(仅在检查权限时才会触发)
     * @param principals
     * @return
     */
    @Override
    protected AuthorizationInfo doGetAuthorizationInfo(PrincipalCollection principals ) {
        //获取当前登录的token
        AuthenticationToken token = (AuthenticationToken)principals.getPrimaryPrincipal();

        // The primary principal is the LoginAccountToken stored by doGetAuthenticationInfo, so
        // getCredentials here returns that object's credential value.
        String username = token.getCredentials().toString();
        userAccountService.findByUsername(username);
        SimpleAuthorizationInfo info = new SimpleAuthorizationInfo();
        return info;
    }
}
