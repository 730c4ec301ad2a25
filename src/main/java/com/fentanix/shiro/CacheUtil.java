/*
 * Keeps one shared Shiro cache, taken from the wrapper under the name "token", with two kinds of
 * entries: the token string maps to its LoginAccountToken, and the account id maps back to that
 * token string. cacheToken writes both kinds, and each findToken overload reads one kind and turns
 * a miss into an empty Optional.
 */
package com.fentanix.shiro;

import com.fentanix.shiro.authc.LoginAccountToken;

import java.util.Optional;

import org.apache.shiro.cache.Cache;

/**
 * Static holder for the "token" cache. setCacheManager must run first, or every other method
 * fails on a null cache.
 */
public abstract class CacheUtil {
    private static Cache tokenCache;

    public static final String TOKEN_CACHE_KEY_PREFIX = "token:";

    public static final String ACCOUNT_TOKEN_CACHE_KEY_PREFIX = "account:token:";

    public static void setCacheManager(CacheManagerWrapper cacheManagerWrapper) {
        tokenCache = cacheManagerWrapper.getCache("token");
    }

    public static void cacheToken(LoginAccountToken loginAccountToken) {
        // Example: token "abc" for account 7 stores "token:abc" -> the token object and
        // "account:token:7" -> "abc"; a later token for account 7 replaces only the second entry.
        tokenCache.put(TOKEN_CACHE_KEY_PREFIX + loginAccountToken.getToken(), loginAccountToken);
        tokenCache.put(ACCOUNT_TOKEN_CACHE_KEY_PREFIX + loginAccountToken.getAccountId(), loginAccountToken.getToken());
    }

    public static Optional<LoginAccountToken> findToken(final String token) {
        Object o = tokenCache.get(TOKEN_CACHE_KEY_PREFIX + token);
        return o == null ? Optional.empty() : Optional.of((LoginAccountToken) o);
    }

    public static Optional<String> findToken(final LoginAccountToken loginAccountToken) {
        Object o = tokenCache.get(ACCOUNT_TOKEN_CACHE_KEY_PREFIX + loginAccountToken.getAccountId());
        return o == null ? Optional.empty() : Optional.of((String) o);
    }
}
