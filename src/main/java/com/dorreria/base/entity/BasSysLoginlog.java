/*
 * Maps a row of BAS_SYS_LOGINLOG, which records a session id, account and employee ids, login
 * type, IP address, and login and logout times. Lombok generates the accessors, and no association
 * is mapped. Both times use one second-precision pattern for request binding and JSON output.
 */
package com.dorreria.base.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasSysLoginlog entity. 登录日志
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_SYS_LOGINLOG")
public class BasSysLoginlog implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids are reserved 20 at a time from a generator table, so log ids rise but can skip values.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_SYS_LOGINLOG")
	@TableGenerator(name = "BAS_SYS_LOGINLOG", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	/**
	 * sessionId is kept as a String beside the numeric account and employee ids.
	 */
	@Column(name = "SESSION_ID")
	private String sessionId;
	@Column(name = "ACCOUNT_ID")
	private Long accountId;
	@Column(name = "EMP_ID")
	private Long empId;
	@Column(name = "LOGIN_TYPE")
	private String loginType;
	@Column(name = "LOGIN_IP")
	private String loginIp;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "LOGIN_TIME")
	private Date loginTime;
	/**
	 * logoutTime is a separate nullable column, so a row can be saved at login and have logoutTime
	 * filled in later.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "LOGOUT_TIME")
	private Date logoutTime;
}
