/*
 * Handles login and password endpoints under /userAccounts. auth first checks credentials with
 * UserAccountService.login, which also records the attempt, and maps its negative codes to error
 * responses. Only then does it log the Shiro subject in, return the token and the forced-change
 * flag, and store the last login time. The two password updates delegate to updatePassword, and
 * the current-account lookup returns the entity with its password blanked.
 */
package com.fentanix.auth.rest;

import com.fentanix.auth.domain.UserAccount;
import com.fentanix.auth.service.UserAccountService;
import com.fentanix.core.context.LoginAccountContext;
import com.fentanix.core.web.ResponseResult;
import com.fentanix.core.web.ResponseStatus;
import com.fentanix.util.general.Clock;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.Validate;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationToken;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.PostMapping;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RestController;

@RestController
@RequestMapping(value = "/userAccounts")
public class UserAccountRestController {
	private static final Logger log = LoggerFactory.getLogger(UserAccountRestController.class);
	@Resource
	private UserAccountService userAccountService;

	@PostMapping(value = "/auth", consumes = "application/x-www-form-urlencoded")
	public ResponseResult auth(String userName, String pwd, String verCode, HttpServletRequest request) {
		// Validate.notNull rejects only null, with a NullPointerException, so empty strings still
		// reach the service.
		Validate.notNull(userName, "登录账户不能为空");
		Validate.notNull(pwd, "登录密码不能为空");
		//后台直接调用登录方法,验证密码,返回状态
		String ip = request.getRemoteAddr();
		// Codes: -1 disabled, -2 wrong password, -3 unknown account. Any other value, including
		// the 0 for success, falls through to the success path.
		int result = userAccountService.login(userName, pwd, ip);
		if (result == -1) {
			return new ResponseResult(ResponseStatus.AccountDisabled, "账户已被禁用");
		}
		if (result == -2) {
			return new ResponseResult(ResponseStatus.PasswordError, "登录密码错误");
		}
		if (result == -3) {
			return new ResponseResult(ResponseStatus.AccountNotExist, "登陆账户不存在");
		}
		// The account is loaded again by exact userName, because login returns only a code.
		Map<String, Object> params = new HashMap<>();
		params.put("EQ_userName", userName);
		UserAccount user = userAccountService.findOne(params);
		UsernamePasswordToken login = new UsernamePasswordToken(userName, pwd);
		// The Shiro login runs after the service check. If it throws, no response is built here
		// and the last login time stays unchanged.
		SecurityUtils.getSubject().login(login);
		// The subject's principal is cast to AuthenticationToken, and its credentials are sent to
		// the client as the token string.
		AuthenticationToken token = (AuthenticationToken) SecurityUtils.getSubject().getPrincipal();
		ResponseResult responseResult = new ResponseResult(ResponseStatus.Succeed, "登录成功");
        Map resMap = Maps.newHashMap();
		resMap.put("token", String.valueOf(token.getCredentials()));
		resMap.put("userName", user.getUserName());
        resMap.put("requirePwdChange",user.getRequirePwsChange());
		responseResult.setData(resMap);
		//登录成功更新最后登录时间
		user.setLastLoginTime(Clock.DEFAULT.getCurrentDate());
		// Only reached after a successful Shiro login. edit persists the new last login time
		// together with the rest of the entity.
		userAccountService.edit(user);
		return responseResult;
	}

	/**
	 * The account id comes from the path, and the service checks the old password before it
	 * changes anything.
	 */
	@RequestMapping(value = "/{id}/pwd", method = RequestMethod.PUT)
	public ResponseResult update(@PathVariable Long id, String oldPwd, String newPwd) {
		userAccountService.updatePassword(id, oldPwd, newPwd);
		return ResponseResult.success();
	}

	/**
	 * An overload with a different signature. The id comes from LoginAccountContext rather than
	 * from the path.
	 */
	@RequestMapping(value = "/current/pwd", method = RequestMethod.PUT)
	public ResponseResult update(LoginAccountContext context, String oldPwd, String newPwd) {
		userAccountService.updatePassword(context.currentLoginAccountId(), oldPwd, newPwd);
		return ResponseResult.success();
	}

	@RequestMapping(value = "/current/account", method = RequestMethod.GET)
	public ResponseResult<UserAccount> findCurrentUserAccount(LoginAccountContext loginAccountContext) {
		Long id = loginAccountContext.currentLoginAccountId();
		UserAccount userAccount = userAccountService.findByPK(id);
		// The password is cleared on the returned entity so the stored hash does not appear in the
		// response body.
		userAccount.setPassword("");//去掉密码字段的值
		return ResponseResult.success(userAccount);
	}

}
