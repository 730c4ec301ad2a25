/*
 * Integration tests that start the whole application with MockMvc and check login, token
 * filtering, password changes, log paging and the roleOr filter through HTTP calls and direct
 * service calls. All methods run against one application context with a seeded "admin"/"admin123"
 * account. For that reason, each test creates its own account names, and the log queries filter by
 * them.
 */
package com.fentanix;

import static org.assertj.core.api.Assertions.assertThat;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.get;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.post;
import static org.springframework.test.web.servlet.request.MockMvcRequestBuilders.put;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.jsonPath;
import static org.springframework.test.web.servlet.result.MockMvcResultMatchers.redirectedUrl;

import com.fentanix.auth.domain.LoginLog;
import com.fentanix.auth.domain.UserAccount;
import com.fentanix.auth.service.LoginLogService;
import com.fentanix.auth.service.UserAccountService;
import com.fentanix.core.exception.ServiceException;
import com.fentanix.shiro.authc.LoginAccountToken;
import com.fentanix.shiro.util.JwtUtil;
import com.jayway.jsonpath.JsonPath;

import java.time.LocalDateTime;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.ServletException;
import javax.validation.ConstraintViolationException;

import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.IncorrectCredentialsException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.junit.jupiter.api.Test;
import org.springframework.boot.test.autoconfigure.web.servlet.AutoConfigureMockMvc;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.http.MediaType;
import org.springframework.test.web.servlet.MockMvc;
import org.springframework.test.web.servlet.ResultActions;

@SpringBootTest(properties = "shiro.ini.urls[/roleOr/**]=authcApi, roleOr[admin]")
@AutoConfigureMockMvc
class SecurityApplicationTests {

	@Resource
	private MockMvc mvc;

	@Resource
	private UserAccountService userAccountService;

	@Resource
	private LoginLogService loginLogService;

	/**
	 * Returns the saved account, whose id later tests compare against JSON output.
	 */
	private UserAccount newAccount(String userName, String pwd) {
		UserAccount account = new UserAccount();
		account.setUserName(userName);
		account.setPassword(pwd);
		return userAccountService.createUserAccount(account);
	}

	private ResultActions login(String userName, String pwd) throws Exception {
		return mvc.perform(post("/userAccounts/auth").contentType(MediaType.APPLICATION_FORM_URLENCODED)
				.param("userName", userName).param("pwd", pwd));
	}

	/**
	 * Reads the token from a successful login body; a failed login has no $.data.token, and
	 * JsonPath then throws.
	 */
	private String token(String userName, String pwd) throws Exception {
		String body = login(userName, pwd).andReturn().getResponse().getContentAsString();
		return JsonPath.read(body, "$.data.token");
	}

	/**
	 * The "auto" sort gives newest-first order by id, so index 0 is the latest attempt.
	 */
	private List<LoginLog> logsOf(String userName) {
		return loginLogService.findPage(Map.of("EQ_userName", userName), 1, 100, "auto").getContent();
	}

	@Test
	void seededAdminLogsInWithTokenAndLastLoginTime() throws Exception {
		login("admin", "admin123").andExpect(jsonPath("$.code").value(200))
				.andExpect(jsonPath("$.data.userName").value("admin"))
				.andExpect(jsonPath("$.data.token").isNotEmpty());
		assertThat(userAccountService.findByUsername("admin").getLastLoginTime()).isNotNull();
	}

	@Test
	void failedLoginsAnswerTheirCodesAndLeaveLogRows() throws Exception {
		newAccount("failing", "pwd1");
		login("nobody", "pwd1").andExpect(jsonPath("$.code").value(1001));
		login("failing", "wrong").andExpect(jsonPath("$.code").value(1002));
		assertThrows(IncorrectCredentialsException.class,
				() -> SecurityUtils.getSecurityManager().authenticate(new UsernamePasswordToken("failing", "wrong")));
		userAccountService.disabled("failing");
		login("failing", "pwd1").andExpect(jsonPath("$.code").value(1003));
		assertThat(logsOf("failing")).extracting(LoginLog::getStatusCode).containsExactly("-1", "-2");
		assertThat(logsOf("nobody")).isEmpty();
		ServletException e = assertThrows(ServletException.class, () -> mvc.perform(
				post("/userAccounts/auth").contentType(MediaType.APPLICATION_FORM_URLENCODED).param("pwd", "x")));
		assertThat(e.getCause()).hasMessage("登录账户不能为空");
	}

	@Test
	void tokenFilterAnswersMissingAndUnknownTokensAndPassesAKnownOne() throws Exception {
		mvc.perform(get("/loginLogs")).andExpect(jsonPath("$.code").value(401003))
				.andExpect(jsonPath("$.msg").value("无Token"));
		mvc.perform(get("/loginLogs").header("Authorization", "unknown")).andExpect(jsonPath("$.code").value(401001));
		mvc.perform(get("/loginLogs").header("Authorization", token("admin", "admin123")))
				.andExpect(jsonPath("$.code").value(200));
	}

	@Test
	void currentAccountIsTheTokensAccountWithoutPassword() throws Exception {
		UserAccount account = newAccount("current", "pwd1");
		mvc.perform(get("/userAccounts/current/account").header("Authorization", token("current", "pwd1")))
				.andExpect(jsonPath("$.data.id").value(account.getId()))
				.andExpect(jsonPath("$.data.userName").value("current"))
				.andExpect(jsonPath("$.data.password").value(""));
	}

	@Test
	void currentAccountChangesItsPassword() throws Exception {
		UserAccount account = newAccount("changer", "pwd1");
		account.setRequirePwsChange(true);
		userAccountService.edit(account);
		String token = token("changer", "pwd1");
		mvc.perform(put("/userAccounts/current/pwd").header("Authorization", token).param("oldPwd", "wrong")
				.param("newPwd", "pwd2")).andExpect(jsonPath("$.code").value(1001))
				.andExpect(jsonPath("$.msg").value("旧密码错误！"));
		mvc.perform(put("/userAccounts/current/pwd").header("Authorization", token).param("oldPwd", "pwd1")
				.param("newPwd", "pwd2")).andExpect(jsonPath("$.code").value(200));
		login("changer", "pwd2").andExpect(jsonPath("$.code").value(200))
				.andExpect(jsonPath("$.data.requirePwdChange").value(false));
	}

	@Test
	void passwordChangesById() throws Exception {
		UserAccount account = newAccount("byId", "pwd1");
		mvc.perform(put("/userAccounts/" + account.getId() + "/pwd").header("Authorization", token("admin", "admin123"))
				.param("oldPwd", "pwd1").param("newPwd", "pwd2")).andExpect(jsonPath("$.code").value(200));
		login("byId", "pwd2").andExpect(jsonPath("$.code").value(200));
	}

	@Test
	void loginLogsArePagedAndFiltered() throws Exception {
		newAccount("paged", "pwd1");
		for (int i = 0; i < 3; i++) {
			login("paged", "wrong");
		}
		String token = token("paged", "pwd1");
		List<LoginLog> failed = logsOf("paged").subList(1, 4);
		mvc.perform(get("/loginLogs").header("Authorization", token).param("sEcho", "3").param("iDisplayStart", "2")
				.param("iDisplayLength", "2").param("search_EQ_userName", "paged").param("search_EQ_statusCode", "-2"))
				.andExpect(jsonPath("$.data.sEcho").value(3)).andExpect(jsonPath("$.data.iTotalRecords").value(3))
				.andExpect(jsonPath("$.data.aaData.length()").value(1))
				.andExpect(jsonPath("$.data.aaData[0].id").value(failed.get(2).getId()));
		mvc.perform(get("/loginLogs").header("Authorization", token).param("search_LIKE_userName", "age"))
				.andExpect(jsonPath("$.data.iTotalRecords").value(4))
				.andExpect(jsonPath("$.data.aaData[1].id").value(failed.get(0).getId()));
		mvc.perform(get("/loginLogs").header("Authorization", token))
				.andExpect(jsonPath("$.data.iTotalRecords").value(loginLogService.getRepository().count()))
				.andExpect(jsonPath("$.data.aaData[0].userName").value("paged"));
	}

	@Test
	void userAccountServiceCreatesDisablesEnablesAndResetsAccounts() throws Exception {
		newAccount("created", "pwd1");
		login("created", "pwd1").andExpect(jsonPath("$.code").value(200));
		ServiceException duplicate = assertThrows(ServiceException.class, () -> newAccount("created", "pwd1"));
		assertThat(duplicate.getErrCode()).isEqualTo("1004");
		assertThrows(ConstraintViolationException.class, () -> newAccount(" ", "pwd1"));
		userAccountService.disabled("created");
		login("created", "pwd1").andExpect(jsonPath("$.code").value(1003));
		userAccountService.enabled("created");
		userAccountService.resetPassword("created", "pwd2");
		login("created", "pwd2").andExpect(jsonPath("$.code").value(200));
		assertThat(userAccountService.findByUsername("created").getUserName()).isEqualTo("created");
	}

	@Test
	void roleOrTurnsAwayAnAccountWithoutTheRole() throws Exception {
		mvc.perform(get("/roleOr/x").header("Authorization", token("admin", "admin123")))
				.andExpect(redirectedUrl("/auth/unauthorized"));
	}

	@Test
	void jwtGivesBackTheLoginToken() {
		LoginAccountToken token = new LoginAccountToken();
		token.setAccount("admin");
		token.setAccountId(1L);
		token.setToken("abc");
		token.setCreateTime(LocalDateTime.now());
		String jwt = JwtUtil.writeUserJwt(token);
		assertThat(JwtUtil.readLoginJwt(jwt, LoginAccountToken.class)).usingRecursiveComparison().isEqualTo(token);
		assertThat(JwtUtil.readJwt(jwt, JwtUtil.PARAM_TYPE, String.class)).isEqualTo("user");
	}
}
