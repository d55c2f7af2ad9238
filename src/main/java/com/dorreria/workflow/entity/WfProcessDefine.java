/*
 * JPA entity for one process-definition version. Versions that share a processDefName belong to
 * one business process. The row holds the definition XML, a version label, a publish state and
 * audit fields. It has no generated key, so code that creates a version must set processDefId
 * itself, as the copy in StfBusinessProcessService does.
 */
package com.dorreria.workflow.entity;

import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * WfProcessDefine entity. 流程定义（流程引擎的 WF_PROCESSDEFINE 表，一行为一个版本）。
 * 主键由流程引擎分配（PrimaryKeyUtil），所以这里不生成。
 */
@Getter
@Setter
@Entity
@Table(name = "WF_PROCESSDEFINE")
public class WfProcessDefine implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Assigned key with no generator. processDefId must be set before persist.
	 */
	@Id
	@Column(name = "PROCESSDEFID", nullable = false)
	private Long processDefId;
	/** 流程编码（STF_BUSINESS_PROCESS.DESIGN_NAME） */
	@Column(name = "PROCESSDEFNAME")
	private String processDefName;
	/** 流程中文名 */
	@Column(name = "PROCESSCHNAME")
	private String processCHName;
	/** 流程定义 XML */
	@Lob
	@Column(name = "PROCESSDEFCONTENT")
	private String processDefContent;
	/**
	 * Version label; the version tree shows it and appends a published marker when the version is
	 * published.
	 */
	@Column(name = "VERSIONSIGN")
	private String versionSign;
	/** 状态: 1 未发布, 3 已发布 */
	@Column(name = "CURRENTSTATE")
	private Integer currentState;
	/**
	 * Description, up to 500 characters.
	 */
	@Column(name = "DESCRIPTION", length = 500)
	private String description;
	/**
	 * Time limit stored in LIMITTIME.
	 */
	@Column(name = "LIMITTIME")
	private Long limitTime;
	/**
	 * Stored as text. The copy routine writes the login account id as a string, or "admin" when no
	 * user is logged in.
	 */
	@Column(name = "CREATOR")
	private String creator;
	/**
	 * Same "yyyy-MM-dd HH:mm:ss" pattern for form binding and JSON output.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATETIME")
	private Date createTime;
	@Column(name = "UPDATOR")
	private String updator;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "UPDATETIME")
	private Date updateTime;
}
