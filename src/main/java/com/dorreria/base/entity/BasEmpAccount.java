/*
 * Maps a row of BAS_EMP_ACCOUNT to a JPA entity with Lombok accessors. Each row carries an empId
 * plus orgId and deptId as plain ids, along with per-account display settings such as menu style,
 * themes and font size. orgName and deptName stay outside the table.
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
 * BasEmpAccount entity. 人员账号(一个人员在某个机构部门下的岗位账号)
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_EMP_ACCOUNT")
public class BasEmpAccount implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator in blocks of 20. nullable = false appears in generated DDL.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_EMP_ACCOUNT")
	@TableGenerator(name = "BAS_EMP_ACCOUNT", allocationSize = 20)
	@Column(name = "ACCOUNT_ID", nullable = false)
	private Long accountId;
	@Column(name = "ACCOUNT_NAME")
	private String accountName;
	@Column(name = "EMP_ID")
	private Long empId;
	@Column(name = "ORG_ID")
	private Long orgId;
	@Column(name = "DEPT_ID")
	private Long deptId;
	/**
	 * isDefault is a String flag, and nothing here limits it to one row per empId, so several
	 * accounts of the same person may carry it.
	 */
	@Column(name = "IS_DEFAULT")
	private String isDefault;
	@Column(name = "MENU_STYLE")
	private String menuStyle;
	@Column(name = "THEMES")
	private String themes;
	/**
	 * fontSize is numeric, unlike the String settings menuStyle and themes beside it.
	 */
	@Column(name = "FONT_SIZE")
	private Long fontSize;
	/**
	 * length = 4000 widens the generated column beyond the 255 default for Strings, so a long
	 * value fits.
	 */
	@Column(name = "SIGN", length = 4000)
	private String sign;
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	/**
	 * This is a String flag with no default, so a new account holds null until it is set.
	 */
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

	/** 机构名称, 部门名称: 不入库, 由查询填充 */
	@Transient
	private String orgName;
	@Transient
	private String deptName;
}
