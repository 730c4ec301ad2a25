/*
 * Builds and reads signed JWTs whose login claim holds an object serialized to JSON. The writeJwt
 * variants put that JSON under the login claim, can add a type claim, and sign the token with the
 * shared key. readJwt verifies a token with the same key and turns one claim back into a value.
 * writeUserJwt and writeAppJwt fix the type, and readLoginJwt reads the login claim, so writers
 * and readers must agree on the key and the claim names.
 */
package com.fentanix.shiro.util;

import com.fentanix.util.mapper.JsonMapper;
import com.google.common.collect.Maps;

import io.jsonwebtoken.Claims;
import io.jsonwebtoken.Jwts;
import io.jsonwebtoken.SignatureAlgorithm;

import java.io.Serializable;
import java.util.Map;

/**
 * JWT的生成与解析工具。
 */
public class JwtUtil{

    //登录参数
    public static final String PARAM_LOGIN = "login";
    //用户类型参数
    public static final String PARAM_TYPE = "type";
    // type 用户类型
    public static final String TYPE_USER = "user";
    public static final String TYPE_APP = "app";
    // 签名密钥
    public static final String SIGNATURE = "REPLACE_WITH_JWT_SIGNING_KEY";

    /**
     * Produces a token with only the login claim and the subject, so a later read of the type
     * parameter yields null.
     */
    public static <T extends Serializable> String writeJwt(T obj){
        Map<String,Object> header = Maps.newHashMap();
        //jwt头部：类型与签名算法
        header.put("typ", "jwt");
        header.put("alg", "HS256");

        //可以在这个map里放任意的值，就是用来生成我们的token的
        Map<String, Object> claims = Maps.newHashMap();
        //登录信息以JSON形式存入
        claims.put(PARAM_LOGIN, JsonMapper.toJson(obj));
        // setSubject comes after setClaims because setClaims replaces the whole claims map, which
        // would drop a subject set earlier.
        String compactJws = Jwts.builder()
                .setHeader(header)
                .setClaims(claims)
                /**
                 *  使用签名密钥进行HS512签名，密钥需要保密
                 */
                .setSubject("sky")
                .signWith(SignatureAlgorithm.HS512, SIGNATURE)
                .compact();
        return compactJws;
    }

    /**
     * Same as the one-argument form plus a type claim; the wrappers below pass user or app.
     */
    public static <T extends Serializable> String writeJwt(String type, T obj){
        Map<String,Object> header = Maps.newHashMap();
        //jwt头部：类型与签名算法
        header.put("typ", "jwt");
        header.put("alg", "HS256");

        //可以在这个map里放任意的值，就是用来生成我们的token的
        Map<String, Object> claims = Maps.newHashMap();
        //登录信息以JSON形式存入
        claims.put(PARAM_LOGIN, JsonMapper.toJson(obj));
        claims.put(PARAM_TYPE, type);
        String compactJws = Jwts.builder()
                .setHeader(header)
                .setClaims(claims)
                /**
                 *  使用签名密钥进行HS512签名，密钥需要保密
                 */
                .setSubject("sky")
                .signWith(SignatureAlgorithm.HS512, SIGNATURE)
                .compact();
        return compactJws;
    }

    public static <T extends Serializable> String writeUserJwt(T obj){
        return writeJwt(TYPE_USER, obj);
    }

    public static <T extends Serializable> String writeAppJwt(T obj){
        return writeJwt(TYPE_APP, obj);
    }

    /**
     * 从JWT中读取指定参数的信息
     *
     * @return 参数对应的值
     */
    public static <T extends Serializable> T readJwt(String jwtToken, String param, Class<T> domainClass){
        //用签名密钥校验客户端传递过来的token，得到生成token时传入的claims
        if( domainClass == String.class ){
            // A String target returns the raw claim text without JSON parsing, since every claim
            // written here is stored as a string.
            return (T) Jwts.parser()
                    .setSigningKey(SIGNATURE)
                    .parseClaimsJws(jwtToken)
                    .getBody().get(param, String.class);
        }
        // Any other type is parsed from the claim's JSON into domainClass; parseClaimsJws throws
        // when the signature does not match the key, so a changed token yields no value.
        return JsonMapper.fromJson(
                Jwts.parser()
                        .setSigningKey(SIGNATURE)
                        .parseClaimsJws(jwtToken)
                        .getBody().get(param, String.class), domainClass
        );
    }

    public static <T extends Serializable> T readLoginJwt(String jwtToken, Class<T> domainClass){
        return readJwt(jwtToken, PARAM_LOGIN, domainClass);
    }
}
