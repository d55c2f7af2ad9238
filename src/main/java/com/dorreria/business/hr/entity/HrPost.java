/*
 * JPA entity for a post in HR_POST, scoped to an organisation and a department by id. It carries a
 * code, a display number, a remark, an in-use flag and audit fields, and its ids come from a table
 * generator that reserves 20 values at a time.
 */
package com.dorreria.business.hr.entity;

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

import org.springframework.format.annotation.DateTimeFormat;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "HR_POST")
public class HrPost implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "POST_ID")
	private Long postId;

	@Column(name = "POST_NAME")
	private String postName;

	/**
	 * Organisation and department are raw ids, not relations, so loading a post joins nothing.
	 */
	@Column(name = "ORG_ID")
	private Long orgId;

	@Column(name = "DEPT_ID")
	private Long deptId;

	@Column(name = "POST_CODE")
	private String postCode;

	@Column(name = "DISPLAY_NO")
	private Long displayNo;

	@Column(name = "REMARK")
	private String remark;

	@Column(name = "IS_USE")
	private String isUse;

	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;

	/**
	 * Audit times bind from text with seconds precision through this pattern.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime;

	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;

	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;

}
