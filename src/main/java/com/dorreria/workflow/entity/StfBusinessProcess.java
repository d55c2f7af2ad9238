/*
 * JPA entity for one registered business process. It holds a category, a display name (stored in
 * FLOW_NAME but exposed as text), a type, and the design code that links it to its
 * process-definition versions. Sharing rules and authorised orgs limit which units may use it.
 * businessTypeName is not stored and is filled by queries that join the category.
 */
package com.dorreria.workflow.entity;

import java.io.Serializable;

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

/**
 * StfBusinessProcess entity. 业务流程（流程设计的登记信息）
 */
@Getter
@Setter
@Entity
@Table(name = "STF_BUSINESS_PROCESS")
public class StfBusinessProcess implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator that reserves 20 at a time, so ids can jump when a block is
	 * left unused.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "STF_BUSINESS_PROCESS")
	@TableGenerator(name = "STF_BUSINESS_PROCESS", allocationSize = 20)
	@Column(name = "ID", nullable = false)
	private Long id;
	/** 流程分类（STF_BUSINESS_TYPE） */
	@Column(name = "BUSINESS_TYPE_ID")
	private Long businessTypeId;
	/** 流程名称 */
	@Column(name = "FLOW_NAME")
	private String text;
	/** 类型: flow 流程, subflow 子流程, feiflow */
	@Column(name = "TYPE")
	private String type;
	/** 流程编码（WF_PROCESSDEFINE.PROCESSDEFNAME），如 flow.42 */
	@Column(name = "DESIGN_NAME")
	private String designName;
	/** 共享方式: 1 共享，2、3 隔离（只用于授权单位） */
	@Column(name = "SHARE_TYPE")
	private String shareType;
	/** 授权单位id，逗号分隔 */
	@Column(name = "APPLY_ORGS", length = 2000)
	private String applyOrgs;
	/**
	 * Free-text memo, up to 500 characters.
	 */
	@Column(name = "MEMO", length = 500)
	private String memo;

	/** 分类名称 */
	@Transient
	private String businessTypeName;
}
