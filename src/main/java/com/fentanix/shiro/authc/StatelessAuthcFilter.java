/*
 * Authenticates each API request from its Authorization header. Because isAccessAllowed always
 * refuses, Shiro always calls onAccessDenied. That method lets OPTIONS requests through, then logs
 * in with a LoginAccountToken that holds only the header value. On any failure it writes a JSON
 * body with an error code and message and stops the filter chain; on success the request goes on.
 */
package com.fentanix.shiro.authc;

import com.fentanix.core.web.ResponseResult;
import com.fentanix.core.web.Servlets;
import com.fentanix.util.mapper.JsonMapper;

import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.authc.ExpiredCredentialsException;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.subject.Subject;
import org.apache.shiro.web.filter.AccessControlFilter;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.http.HttpMethod;

/**
 * <p>
 * 无状态认证过滤器: 每次请求从请求头Authorization中读取Token并登录,
 * 失败时以JSON返回错误码和信息.
 */
public class StatelessAuthcFilter extends AccessControlFilter {

    private static Logger logger = LoggerFactory.getLogger(StatelessAuthcFilter.class);

    // 定义name名
    @Override
    protected String getName() {
        return "authcApi";
    }

    @Override
    protected boolean isAccessAllowed(ServletRequest request, ServletResponse response, Object mappedValue) throws Exception {

        // Returning false sends every request through onAccessDenied, even for a subject already
        // logged in, so the header is checked on every call.
        return false;
    }

    @Override
    protected boolean onAccessDenied(ServletRequest request, ServletResponse response) throws Exception {

        // OPTIONS, 让option请求打过去
        HttpServletRequest httpRequest = (HttpServletRequest)request;
        // Browser CORS preflight requests carry no Authorization header, so without this early
        // pass they would fail with 401003.
        if (StringUtils.equalsIgnoreCase(httpRequest.getMethod(), HttpMethod.OPTIONS.name())) {
            return true;
        }

        // 读取Token
        String token = httpRequest.getHeader("Authorization");
        if (StringUtils.isBlank(token)) {

            onLoginFail(response, 401003, "无Token");
            return false;
        }

        try {
            LoginAccountToken login = new LoginAccountToken();
            login.setToken(token);

            Subject subject = getSubject(request, response);
            // A failed login raises an exception that the catches below map to codes: 401002 for
            // incorrect credentials, 401001 for expired ones, and 401 with a fixed message for
            // anything else, including other authentication exceptions.
            subject.login(login);
            return true;
        } catch (IncorrectCredentialsException e) {

            // 登录失败
            onLoginFail(response, 401002, e.getMessage());
        } catch (ExpiredCredentialsException e) {

            // 过期
            onLoginFail(response, 401001, e.getMessage());
        } catch (Exception e) {

            onLoginFail(response, 401, "凭证Token验证失败");
        }
        // Returning false after onLoginFail ends the chain, so the JSON written there is the whole
        // response body.
        return false;
    }

    /**
     * 登录失败
     */
    private void onLoginFail(ServletResponse response, int code, String errMsg) {
        // Sets no status code here; it only fills a ResponseResult with the code and message and
        // writes it as UTF-8 JSON.
        HttpServletResponse httpResponse = (HttpServletResponse) response;

        ResponseResult ro = new ResponseResult();
        ro.setCode(code);
        ro.setMsg(errMsg);
        Servlets.responseJsonUtf8Value(httpResponse, JsonMapper.toJson(ro));
    }
}
