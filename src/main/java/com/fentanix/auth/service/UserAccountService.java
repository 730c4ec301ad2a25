/*
 * Manages user accounts: lookup by exact userName through an "EQ_userName" search map, enabling
 * and disabling, registration, password change and reset, and login checks. Passwords are stored
 * as EncryptionUtil.encryptPassword output and checked by comparing that output, so every write
 * and every comparison must go through the same function. login also records its outcome in
 * login_log through LoginLogRepository. Each public method runs in a transaction.
 */
package com.fentanix.auth.service;

import com.fentanix.auth.domain.LoginLog;
import com.fentanix.auth.domain.UserAccount;
import com.fentanix.auth.repository.LoginLogRepository;
import com.fentanix.auth.repository.UserAccountRepository;
import com.fentanix.core.beanvalidator.BeanValidators;
import com.fentanix.core.data.LinkType;
import com.fentanix.core.exception.ServiceException;
import com.fentanix.core.service.BaseDomainService;
import com.fentanix.core.service.GeneralService;
import com.fentanix.data.util.SpecificationUtil;
import com.fentanix.util.general.Clock;
import com.fentanix.util.general.EncryptionUtil;
import com.google.common.collect.Maps;

import java.util.HashMap;
import java.util.Map;

import javax.annotation.Resource;
import javax.transaction.Transactional;

import org.apache.commons.lang3.Validate;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.data.jpa.domain.Specification;
import org.springframework.stereotype.Service;

@Service
@Transactional
public class UserAccountService extends BaseDomainService<UserAccount, Long>
		implements GeneralService<UserAccount, Long> {
	private static final Logger log = LoggerFactory.getLogger(UserAccountService.class);

	@Resource
	private UserAccountRepository userAccountRepository;
	
	@Resource
	private LoginLogRepository logRepository;
	
	/**
	 * 绑定 JpaRepository
	 */
	@Override
	public UserAccountRepository getRepository() {
		return userAccountRepository;
	}

	public Specification<UserAccount> buildSpecification(Class<UserAccount> classz, Map<String, Object> searchParams,
			LinkType type) {
		return SpecificationUtil.buildSpecification(classz, searchParams, type);
	}

	/**
	 * The "EQ_userName" key asks SpecificationUtil for an equality match on userName. The other
	 * methods here treat a null result from findOne as no account.
	 */
	public UserAccount findByUsername(String userName) {
		Map<String, Object> searchParams = Maps.newHashMap();
		searchParams.put("EQ_userName", userName);
		return this.findOne(searchParams);
	}
	
	/*
	 * 禁用用户的登陆权限
	 */
	public void disabled(String userName) {
		Map<String, Object> searchParams = new HashMap<>();
		searchParams.put("EQ_userName", userName);
		UserAccount user = findOne(searchParams);
		// A missing account throws a ServiceException with errCode "1002"; enabled uses the same
		// code.
		if (user == null) {
			ServiceException se = new ServiceException("未查询到登录账户");
			se.setErrCode("1002");
			throw se;
		}
		// Only the enabled flag changes, and edit persists the whole entity.
		user.setEnabled(false);
		this.edit(user);
	}
	
	/*
	 * 恢复用户的登录权限
	 */
	public void enabled(String userName) {
		Map<String, Object> searchParams = new HashMap<>();
		searchParams.put("EQ_userName", userName);
		UserAccount user = findOne(searchParams);
		if (user == null) {
			ServiceException se = new ServiceException("未查询到登录账户");
			se.setErrCode("1002");
			throw se;
		}
		user.setEnabled(true);//恢复用户登录权限
		this.edit(user);
	}
	
	/**
	 * <p>注册用户信息</p>
	 * @param userAccount
	 * @return userAccount
	 */
	public UserAccount createUserAccount(UserAccount userAccount) {
		Validate.notNull(userAccount, "注册用户信息不能为空！");
		// Bean validation runs first, using the inherited validator, so an invalid account fails
		// before the duplicate-name lookup.
		BeanValidators.validateWithException(validator, userAccount);
		// 校验是否有重复账号
		Map<String, Object> searchParams = new HashMap<>();
		searchParams.put("EQ_userName", userAccount.getUserName());
		UserAccount user = findOne(searchParams);
		// An existing account with the same userName ends registration with errCode "1004".
		if (user != null) {
			ServiceException se = new ServiceException("此登录账号已存在！");
			se.setErrCode("1004");
			throw se;
		}
		// 加密	
		userAccount.setPassword(EncryptionUtil.encryptPassword(userAccount.getPassword()));
		// 使用基本info信息注册用户
		this.add(userAccount);
		// The same instance comes back, with its password field now holding the encrypted form.
		return userAccount;
	}
	
	/**
	 * 修改账号密码
	 */
	public void updatePassword(Long id, String oldPwd, String newPwd) {
		Validate.notNull(id, "账号id不能为空！");
		Validate.notNull(oldPwd, "旧密码不能为空！");
		Validate.notNull(newPwd, "新密码不能为空！");
		// 获取用户信息
		UserAccount userAccount = findByPK(id);
		if (userAccount == null) {
			ServiceException se = new ServiceException("此登录账号不存在！");
			se.setErrCode("1001");
			throw se;
		}
		// 判断旧密码是否正确
		if (!userAccount.getPassword().equals(EncryptionUtil.encryptPassword(oldPwd))) {
			ServiceException se = new ServiceException("旧密码错误！");
			se.setErrCode("1001");
			throw se;
		}
		
		//修改为不用强制修改密码
        if(userAccount.getRequirePwsChange()){
            // Clearing the flag makes auth report requirePwdChange as false from the next login
            // on.
            userAccount.setRequirePwsChange(Boolean.FALSE);
        }
		
		// 加密新密码
		userAccount.setPassword(EncryptionUtil.encryptPassword(newPwd));
		// 设置密码修改时间
		userAccount.setChangePwdTime(Clock.DEFAULT.getCurrentDate());
		// Saves the new hash and the change time in one edit.
		super.edit(userAccount);
	}

	/**
	 * 重新设置密码
	 * @param userName
	 * @param pwd
	 */
	public void resetPassword(String userName, String pwd) {
		//查找该登陆账号是否存在
		Map<String, Object> searchParams = Maps.newHashMap();
		searchParams.put("EQ_userName", userName);
		UserAccount userAccount = findOne(searchParams);
		// No old-password check here, and no errCode on the exception. requirePwsChange is left as
		// it is.
		if(userAccount == null) {
			throw new ServiceException("账号不存在");
		}
		userAccount.setPassword(EncryptionUtil.encryptPassword(pwd));
		userAccount.setChangePwdTime(Clock.DEFAULT.getCurrentDate());
		super.edit(userAccount);
	}
	
	/**
	 * 登录信息编码返回值<br>
	 * -3--登陆账号不存在 （status:1001）；<br>
	 * -2--登陆密码错误 （status:1002）；<br>
	 * -1--账号已被禁用 （status:1003）；<br>
	 * 0--登录成功<br>
	 * @param userName
	 * @param pwd
	 * @param ip
	 * @return int
	 */
	public int login(String userName, String pwd, String ip) {
		//日志记录
		LoginLog loginLog = new LoginLog();
		// The record is timestamped before the lookup, so the time marks when the attempt started.
		loginLog.setLoginTime(Clock.DEFAULT.getCurrentDate());
		loginLog.setLoginIp(ip);
		
		//查询登录账号存在
		Map<String, Object> searchParams = new HashMap<>();
		searchParams.put("EQ_userName", userName);
		UserAccount user = findOne(searchParams);
		// The unknown-name branch copies the name the caller supplied, because there is no account
		// to take it from.
		if (user == null) {
			loginLog.setUserName(userName);
			loginLog.setContent("登陆账户不存在");
			loginLog.setStatusCode("-3");
			return -3;
		}
		loginLog.setUserId(user.getId());
		loginLog.setUserName(user.getUserName());
		loginLog.setOrgName(user.getOrgName());
		//验证密码正确
		String encryPwd = EncryptionUtil.encryptPassword(pwd);
		// The password is checked before the enabled flag. A disabled account given a wrong
		// password therefore returns -2 with status "-2", and only a correct password on a
		// disabled account returns -1.
		if (!user.getPassword().equals(encryPwd)) {
			loginLog.setContent("密码错误");
			loginLog.setStatusCode("-2");
			logRepository.save(loginLog);
			return -2;
		}
		//验证账户是否可用
		if (user.getEnabled().equals(Boolean.FALSE)) {
			loginLog.setContent("登录账户已被禁用");
			loginLog.setStatusCode("-1");
			logRepository.save(loginLog);
			return -1;
		}
		//日志记录账户、权限信息
		loginLog.setContent("登录成功");
		loginLog.setStatusCode("0");
		// The success record stores status "0", which matches the return value.
		logRepository.save(loginLog);
		return 0;
	}
}
