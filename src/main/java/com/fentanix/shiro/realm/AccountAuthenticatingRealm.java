/*
 * Checks a username and password login against the stored account, then issues a login token for
 * it. getAuthenticationInfo loads the account through the user service and compares the stored
 * password with the encrypted form of the submitted one. It then builds a LoginAccountToken for
 * the account. A token the cache already holds for that account is reused; otherwise a new one is
 * generated and cached, so repeated logins share one token.
 */
package com.fentanix.shiro.realm;

import com.fentanix.auth.domain.UserAccount;
import com.fentanix.auth.service.UserAccountService;
import com.fentanix.shiro.CacheManagerWrapper;
import com.fentanix.shiro.CacheUtil;
import com.fentanix.shiro.authc.LoginAccountToken;
import com.fentanix.util.general.EncryptionUtil;
import com.fentanix.util.general.Identities;

import java.time.LocalDateTime;
import java.util.Optional;

import javax.annotation.Resource;

import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.AuthenticationInfo;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.SimpleAuthenticationInfo;
import org.apache.shiro.authc.UnknownAccountException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.apache.shiro.authz.UnauthorizedException;
import org.apache.shiro.realm.Realm;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.context.annotation.Lazy;

/**
 * 基于用户名的登录认证realm，认证成功后生成或复用登录Token。
 */
public class AccountAuthenticatingRealm implements Realm {

    private static final Logger log = LoggerFactory.getLogger(AccountAuthenticatingRealm.class);

    @Resource
    @Lazy
    UserAccountService userAccountService;

    @Resource(name = "shiroCacheManager")
    CacheManagerWrapper cacheManagerWrapper;

    /**
     * Accepts only UsernamePasswordToken instances and their subclasses.
     */
    @Override
    public boolean supports(AuthenticationToken token) {
        return (token instanceof UsernamePasswordToken);
    }

    @Override
    public String getName() {
        return "accountAuthenticatingRealm";
    }

    @Override
    public AuthenticationInfo getAuthenticationInfo(AuthenticationToken authcToken) throws AuthenticationException {
        // Repeats the supports check because a direct call could pass another token type, which
        // then fails with UnauthorizedException instead of a cast error.
        if(!(authcToken instanceof UsernamePasswordToken))
            throw new UnauthorizedException("用户登录认证时请使用UsernamePasswordToken.");
        UsernamePasswordToken usernamePasswordToken = (UsernamePasswordToken) authcToken;
        UserAccount account = userAccountService.findByUsername(usernamePasswordToken.getUsername());
        if(account == null )
            throw new UnknownAccountException("账号无效!系统中无此账号");
        // As a plain Realm there is no credentials matcher, so the password is checked here: the
        // submitted chars are encrypted and must equal the stored value exactly.
        if(!account.getPassword().equals(EncryptionUtil.encryptPassword(new String(usernamePasswordToken.getPassword()))))
            throw new IncorrectCredentialsException("密码错误");

        LoginAccountToken loginAccount = new LoginAccountToken();
        loginAccount.setAccount(account.getUserName());
        loginAccount.setAccountId(account.getId());
        loginAccount.setUserId(account.getPersonId());
        // The creation time is set on every login, even when the cached token below is reused.
        loginAccount.setCreateTime(LocalDateTime.now());
        Optional<String> token = CacheUtil.findToken(loginAccount);//从缓存中查找该用户已生成的登录Token，如果存在则不需要再次生成。
        if( token.isPresent() ){
            loginAccount.setToken(token.get());//保持token不变
        } else {
            loginAccount.setToken(Identities.uuid2());//重新生成Token
            CacheUtil.cacheToken(loginAccount);
            log.info("生成新的token");
        }
        // The LoginAccountToken becomes the principal, so code that reads the primary principal
        // gets the account name, account id, user id and token.
        return new SimpleAuthenticationInfo(loginAccount, loginAccount.getCredentials(), getName());
    }

}
