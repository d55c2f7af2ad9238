/*
 * JPA entity for an external person's account application. It carries the applicant's name and
 * reason, the id of its workflow process instance and that process's status, plus an in-use flag
 * and creation and modification audit fields.
 */
package com.dorreria.sys.entity;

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

/** 外来人员账号申请 */
@Getter
@Setter
@Entity
@Table(name = "SYS_EXTERNAL_ACCOUNT_APPLY")
public class SysExternalAccountApply implements Serializable {

	/**
	 * Id from a table generator that reserves 20 values at a time, so gaps between ids are normal.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "EXTERNAL_ACCOUNT_APPLY_ID")
	private Long externalAccountApplyId;

	@Column(name = "EXTERNAL_NAME", length = 100)
	private String externalName; // 外来人员姓名

	@Column(name = "APPLY_REASON", length = 1000)
	private String applyReason; // 申请事由

	@Column(name = "PROCESSINSTID")
	private Long processinstid; // 流程实例

	@Column(name = "WORKFLOW_STATUS", length = 10)
	private String workflowStatus; // 流程状态

	@Column(name = "IS_USE", length = 1)
	private String isUse;

	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;

	@Column(name = "CREATE_TIME")
	private Date createTime;

	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;

	@Column(name = "MODIFY_TIME")
	private Date modifyTime;
}
