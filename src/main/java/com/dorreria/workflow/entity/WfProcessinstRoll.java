/*
 * JPA entity that records a process rollback or withdrawal. It names the process instance,
 * business key and form. A null msgId marks a rollback of the whole process, not of a single
 * to-do. It also holds creation and modification audit fields.
 */
package com.dorreria.workflow.entity;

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
 * WfProcessinstRoll entity. 流程撤回/撤销记录
 */
@Getter
@Setter
@Entity
@Table(name = "WF_PROCESSINST_ROLL")
public class WfProcessinstRoll implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id comes from a table generator that reserves 20 values at a time.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "WF_PROCESSINST_ROLL")
	@TableGenerator(name = "WF_PROCESSINST_ROLL", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	/** 撤回的流程实例 */
	@Column(name = "PROCESSINSTID")
	private Long processinstid;
	/** 业务主键 */
	@Column(name = "BUSI_MAIN_ID")
	private String busiMainId;
	/** 撤销的待办（为空时为整个流程撤回） */
	@Column(name = "MSG_ID")
	private Long msgId;
	/**
	 * Code of the form the rolled-back business data belongs to.
	 */
	@Column(name = "FORM_CODE")
	private String formCode;
	/**
	 * Account that created the record.
	 */
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	/**
	 * Both dates use "yyyy-MM-dd HH:mm:ss" for form binding and JSON output.
	 */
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
}
