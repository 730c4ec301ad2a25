/*
 * JPA entity stored in table login_log, holding one login attempt: when and from which IP it
 * happened, the outcome code and message, and the account's id, name and organisation.
 * UserAccountService.login fills a new instance step by step and saves it through
 * LoginLogRepository, and LoginLogRestController reads these records back in pages. Jackson
 * identity info writes repeated references to the same record as its id.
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

import org.springframework.format.annotation.DateTimeFormat;

/**
 * 登陆日志实体
 * loginTime 登陆 时间
 * loginIp 登陆IP
 * statusCode 状态代码
 * content 登陆信息
 * remark 备注
 * userId 登陆 账号ID
 * userName 登陆账号
 * orgName 登陆者部门
 */
@Entity
@Table(name = "login_log")
@JsonIdentityInfo(property = "id", generator = ObjectIdGenerators.PropertyGenerator.class, scope = LoginLog.class)
public class LoginLog extends JpaDomainEntity<Long> {

	private static final long serialVersionUID = 1L;

	/**
	 * The database generates the key through an identity column, and updatable = false keeps
	 * updates from ever writing it; setId exists because the base class requires it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.IDENTITY)
	@Column(updatable = false)
	private Long id;
    
    /**
     * The converter maps the value to a column type. Spring form binding and Jackson both use the
     * pattern yyyy-MM-dd HH:mm:ss, and the JSON format also declares a GMT+08:00 time zone.
     */
    @Convert(converter = LocalDateTimePersistenceConverter.class)
    @DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
    @JsonFormat(shape = JsonFormat.Shape.STRING, pattern = "yyyy-MM-dd HH:mm:ss", timezone = "GMT+08:00")
    private LocalDateTime loginTime; // 登陆时间
    private String loginIp; // 登陆IP
    /**
     * Holds the string form of the code that UserAccountService.login returns: "0", "-1", "-2" or
     * "-3".
     */
    private String statusCode; // 状态代码
    private String content; // 登陆信息
	private String remark;// 备注
    
    /**
     * A required column. login only saves a record after the account is found, so userId is filled
     * on every record it writes.
     */
    @Column(nullable = false, length = 20)
    private Long userId;//登陆账号ID
    @Column(nullable = false)
    private String userName;//登陆账号
    /**
     * Copied from the account's orgName when the account is found.
     */
    private String orgName;// 机构名称
	
	@Override
	public Long getId() {
		return this.id;
	}

	public LocalDateTime getLoginTime() {
		return loginTime;
	}

	public String getLoginIp() {
		return loginIp;
	}

	public String getStatusCode() {
		return statusCode;
	}

	public String getContent() {
		return content;
	}

	public String getRemark() {
		return remark;
	}

	public Long getUserId() {
		return userId;
	}

	public String getUserName() {
		return userName;
	}

	public String getOrgName() {
		return orgName;
	}

	@Override
	public void setId(Long id) {
		this.id = id;		
	}

	public void setLoginTime(LocalDateTime loginTime) {
		this.loginTime = loginTime;
	}

	public void setLoginIp(String loginIp) {
		this.loginIp = loginIp;
	}

	public void setStatusCode(String statusCode) {
		this.statusCode = statusCode;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setUserId(Long userId) {
		this.userId = userId;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setOrgName(String orgName) {
		this.orgName = orgName;
	}

	/**
	 * Builds the text through the getters and includes every field, content and remark among them.
	 */
	@Override
	public String toString() {
		return "LoginLog(id=" + this.getId() + ", loginTime=" + this.getLoginTime() + ", loginIp=" + this.getLoginIp() + ", statusCode=" + this.getStatusCode() + ", content=" + this.getContent() + ", remark=" + this.getRemark() + ", userId=" + this.getUserId() + ", userName=" + this.getUserName() + ", orgName=" + this.getOrgName() + ")";
	}

	
}
