/*
 * Used as the token passed to Shiro's login and, as ShiroLoginAccountContext expects, as the
 * subject's principal afterwards. Shiro reads account as the principal and the token string as the
 * credentials; the other fields travel only through the Lombok getters and setters.
 */
package com.fentanix.shiro.authc;

import java.time.LocalDateTime;

import lombok.Getter;
import lombok.Setter;
import lombok.ToString;

import org.apache.shiro.authc.AuthenticationToken;

/**
 * 登录令牌
 */
@Setter
@Getter
@ToString
public class LoginAccountToken implements AuthenticationToken {

    /**
     * 登录账户
     */
    private String account;

    /**
     * 账户Id
     */
    private Long accountId;

    /**
     * 登录密钥
     */
    private String secret;

    /**
     * 登录令牌
     */
    private String token;

    /**
     * 对应用户ID
     */
    private Long userId;

    /**
     * 生成时间
     */
    private LocalDateTime createTime;

    @Override
    public String getPrincipal() {
        return this.account;
    }

    @Override
    public Object getCredentials() {
        return this.token;
    }
}
