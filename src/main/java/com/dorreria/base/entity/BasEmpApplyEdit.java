/*
 * Maps a row of BAS_EMP_APPLY_EDIT to a JPA entity with Lombok accessors. Each row pairs an empId
 * and an applyContent text with a processinstid and a workflowStatus string. All links are plain
 * ids, so loading a request never loads the employee or the process.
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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasEmpApplyEdit entity (table BAS_EMP_APPLY_EDIT): an employee's request to change his record, run through a workflow.
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_EMP_APPLY_EDIT")
public class BasEmpApplyEdit implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids are reserved 20 at a time from the generator table, so they may skip values.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_EMP_APPLY_EDIT")
	@TableGenerator(name = "BAS_EMP_APPLY_EDIT", allocationSize = 20)
	@Column(name = "ID")
	private Long id;
	@Column(name = "EMP_ID")
	private Long empId;
	/**
	 * applyContent has the default 255 length in generated DDL.
	 */
	@Column(name = "APPLY_CONTENT")
	private String applyContent;
	@Column(name = "REMARK")
	private String remark;
	@Column(name = "PROCESSINSTID")
	private Long processinstid;
	/**
	 * workflowStatus is a free String, and the mapping fixes no set of allowed values.
	 */
	@Column(name = "WORKFLOW_STATUS")
	private String workflowStatus;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	/**
	 * TIMESTAMP keeps the time of day. Spring binding and fastjson output share the same
	 * second-precision pattern.
	 */
	@Column(name = "CREATE_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date createTime;
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	@Column(name = "MODIFY_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date modifyTime;
	@Column(name = "IS_USE")
	private String isUse;
}
