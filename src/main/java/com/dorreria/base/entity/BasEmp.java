/*
 * Maps a row of BAS_EMP to a JPA entity with Lombok accessors. Each row is a person with login
 * data, organisation, department and contact-organisation ids, and a lock state. Three transient
 * String fields sit beside orgId, deptId and contactOrgId and are never read from or written to
 * the table.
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
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasEmp entity. 人员
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_EMP")
public class BasEmp implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids are reserved 20 at a time from the generator table. nullable = false appears in
	 * generated DDL.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_EMP")
	@TableGenerator(name = "BAS_EMP", allocationSize = 20)
	@Column(name = "EMP_ID", nullable = false)
	private Long empId;
	@Column(name = "EMP_CODE")
	private String empCode;
	@Column(name = "EMP_NAME")
	private String empName;
	@Column(name = "LOGIN_NAME")
	private String loginName;
	@Column(name = "LOGIN_PASSWORD")
	private String loginPassword;
	@Column(name = "ORG_ID")
	private Long orgId;
	@Column(name = "DEPT_ID")
	private Long deptId;
	@Column(name = "CONTACT_ORG_ID")
	private Long contactOrgId;
	@Column(name = "HR_EMP_ID")
	private Long hrEmpId;
	@Column(name = "CA_ID")
	private String caId;
	@Column(name = "MOBILEPHONE")
	private String mobilephone;
	/** 状态: 1-正常 2-锁定 */
	@Column(name = "STATUS")
	private String status;
	/**
	 * lockCount and lockTime sit beside status, but the mapping holds no rule linking the three.
	 * Any counting toward a lock is done by the code that sets these fields.
	 */
	@Column(name = "LOCK_COUNT")
	private Long lockCount;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "LOCK_TIME")
	private Date lockTime;
	/**
	 * isVisual and isApp are String flags with no default value, so a new object holds null in
	 * both until they are set.
	 */
	@Column(name = "IS_VISUAL")
	private String isVisual;
	@Column(name = "IS_APP")
	private String isApp;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	@Column(name = "IS_USE")
	private String isUse;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime;
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;

	/**
	 * These three fields have no columns, so they are null after a load until other code fills
	 * them, and saving never stores them.
	 */
	@Transient
	private String orgId_TEXT_;
	@Transient
	private String deptId_TEXT_;
	@Transient
	private String contactOrgId_TEXT_;
}
