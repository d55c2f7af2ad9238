/*
 * JPA entity for GEN_ACT_FILE. Under one flow setting and one activity, it records how a single
 * file type behaves: whether it is shown, editable or required, and which upload buttons appear.
 * GenFormFlowService.getFormFile reads these rows by settingId, actId and fileTypeId.
 */
package com.dorreria.gen.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.Id;
import javax.persistence.Table;

import lombok.Getter;
import lombok.Setter;

import org.hibernate.annotations.GenericGenerator;

/**
 * GenActFile entity. 流程设置中某环节对文件类型的设置；开关为 Y/N
 */
@Getter
@Setter
@Entity
@Table(name = "GEN_ACT_FILE")
public class GenActFile implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Hibernate's uuid generator fills the id on save with a 32-character hex string, which
	 * matches the column length.
	 */
	@Id
	@GenericGenerator(name = "GEN_ACT_FILE", strategy = "uuid")
	@GeneratedValue(generator = "GEN_ACT_FILE")
	@Column(name = "ID", nullable = false, length = 32)
	private String id;
	/** 流程设置ID（GEN_FORM_FLOW.ID） */
	@Column(name = "SETTING_ID", length = 32)
	private String settingId;
	@Column(name = "ACT_ID", length = 50)
	private String actId;
	/**
	 * fileTypeId is the third key, with settingId and actId, that getFormFile filters on. Only the
	 * first matching in-use row is read.
	 */
	@Column(name = "FILE_TYPE_ID", length = 32)
	private String fileTypeId;
	@Column(name = "IS_SHOW", length = 1)
	private String isShow;
	@Column(name = "IS_EDITABLE", length = 1)
	private String isEditable;
	@Column(name = "IS_REQUIRED", length = 1)
	private String isRequired;
	@Column(name = "SHOW_LOCAL", length = 1)
	private String showLocal;
	@Column(name = "SHOW_VISUAL", length = 1)
	private String showVisual;
	@Column(name = "SHOW_SCAN", length = 1)
	private String showScan;
	/**
	 * Rows whose IS_USE is anything other than 'Y' are ignored by getFormFile.
	 */
	@Column(name = "IS_USE", length = 1)
	private String isUse;
}
