/*
 * JPA entity for a countersign added to a work item. It links the work item, its process instance
 * and its to-do, and stores the added accounts as a comma-separated list. IS_USE drops to N once
 * the countersign has been handled or deleted, and audit fields record who created or changed it.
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
 * WfWorkitemAdd entity. 工作项加签记录
 */
@Getter
@Setter
@Entity
@Table(name = "WF_WORKITEM_ADD")
public class WfWorkitemAdd implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The id comes from a table generator in blocks of 20.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "WF_WORKITEM_ADD")
	@TableGenerator(name = "WF_WORKITEM_ADD", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	/** 加签的工作项 */
	@Column(name = "WORKITEMID")
	private Long workitemid;
	/**
	 * Process instance that owns the countersigned work item.
	 */
	@Column(name = "PROCESSINSTID")
	private Long processinstid;
	/** 加签的待办 */
	@Column(name = "MSG_ID")
	private Long msgId;
	/** 加签类型: 1 返签（本工作项完成后才生成加签工作项） */
	@Column(name = "ADD_TYPE")
	private String addType;
	/** 加签人员账号id，逗号分隔 */
	@Column(name = "ADD_PERSONS", length = 2000)
	private String addPersons;
	/** Y 有效，N 已处理或已删除 */
	@Column(name = "IS_USE")
	private String isUse;
	/**
	 * Account that created the countersign.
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
