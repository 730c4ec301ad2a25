/*
 * JPA entity for a login account in table user_account, also written to JSON in responses. Date
 * fields go through LocalDateTimePersistenceConverter for storage and use "yyyy-MM-dd HH:mm:ss"
 * text for binding and JSON, while @JsonIdentityInfo keyed on id lets Jackson write later
 * references to the same account as just its id.
 */
package com.fentanix.auth.domain;

import com.fentanix.data.core.JpaDomainEntity;
import com.fentanix.data.jpa.LocalDateTimePersistenceConverter;
import com.fasterxml.jackson.annotation.JsonFormat;
import com.fasterxml.jackson.annotation.JsonIdentityInfo;
import com.fasterxml.jackson.annotation.ObjectIdGenerators;

import java.time.LocalDateTime;

import javax.persistence.Column;
import javax.persistence.Convert;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.validation.constraints.NotBlank;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 登录账户实体
 * userName 登录账号
 * password 登录密码(加密后)
 * enabled 是否可用
 * requirePwsChange 是否需要修改密码
 * lastLoginTime 最后登录时间
 * changePwdTime 密码修改时间
 * personId 对应用户ID
 * orgName 机构名称
 */
@Entity
@Table(name = "user_account")
@JsonIdentityInfo(property = "id", generator = ObjectIdGenerators.PropertyGenerator.class, scope = UserAccount.class)
public class UserAccount extends JpaDomainEntity<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned by the database identity column on insert, so it is null on a new instance until
	 * saved and is never changed by updates.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(updatable = false)
	private Long id;

	/**
	 * Must hold a non-whitespace character (a single space fails validation) and is unique in the
	 * table, so two accounts cannot share a login name.
	 */
	@NotBlank
	@Column(nullable = false, unique = true)
	private String userName;// 登录账号
	@NotBlank
	@Column(nullable = false)
	private String password;// 登录密码
	/**
	 * Field initializers make a new account enabled and not forced to change its password unless
	 * the caller sets otherwise.
	 */
	private Boolean enabled = Boolean.TRUE;// 是否可用
	private Boolean requirePwsChange = Boolean.FALSE;// 是否需要修改密码

	@Convert(converter = LocalDateTimePersistenceConverter.class)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+08:00")
	private LocalDateTime lastLoginTime;// 最后登录时间

	@Convert(converter = LocalDateTimePersistenceConverter.class)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+08:00")
	private LocalDateTime changePwdTime;// 密码修改时间

	private Long personId;// 对应用户ID
	private String orgName;// 机构名称

	@Override
	public Long getId() {
		return this.id;
	}

	@Override
	public void setId(Long id) {
		this.id = id;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public Boolean getEnabled() {
		return enabled;
	}

	public void setEnabled(Boolean enabled) {
		this.enabled = enabled;
	}

	public Boolean getRequirePwsChange() {
		return requirePwsChange;
	}

	public void setRequirePwsChange(Boolean requirePwsChange) {
		this.requirePwsChange = requirePwsChange;
	}

	public LocalDateTime getLastLoginTime() {
		return lastLoginTime;
	}

	public void setLastLoginTime(LocalDateTime lastLoginTime) {
		this.lastLoginTime = lastLoginTime;
	}

	public LocalDateTime getChangePwdTime() {
		return changePwdTime;
	}

	public void setChangePwdTime(LocalDateTime changePwdTime) {
		this.changePwdTime = changePwdTime;
	}

	public Long getPersonId() {
		return personId;
	}

	public void setPersonId(Long personId) {
		this.personId = personId;
	}

	public String getOrgName() {
		return orgName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}
}
