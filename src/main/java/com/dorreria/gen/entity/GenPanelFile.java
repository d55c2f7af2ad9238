/*
 * JPA entity for GEN_PANEL_FILE: one file type offered on a file panel. It holds the type's id,
 * name and catalog, the required flag, a filter function, the three upload-button switches, the
 * activities where it is editable or hidden, and its display order. GEN_ACT_FILE rows can override
 * its show, edit, required and button settings per activity.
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
 * GenPanelFile entity. 文件面板中的文件类型
 */
@Getter
@Setter
@Entity
@Table(name = "GEN_PANEL_FILE")
public class GenPanelFile implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The uuid generator fills panelFileId on save with a 32-character hex string.
	 */
	@Id
	@GenericGenerator(name = "GEN_PANEL_FILE", strategy = "uuid")
	@GeneratedValue(generator = "GEN_PANEL_FILE")
	@Column(name = "PANEL_FILE_ID", nullable = false, length = 32)
	private String panelFileId;
	@Column(name = "PANEL_ID", length = 32)
	private String panelId;
	/** 文件类型（DOC_FILE_TYPE.FILE_TYPE_ID）及其名称、目录 */
	@Column(name = "FILE_TYPE_ID", length = 32)
	private String fileTypeId;
	@Column(name = "FILE_TYPE_NAME", length = 100)
	private String fileTypeName;
	@Column(name = "CATALOG_ID", length = 32)
	private String catalogId;
	/** 必传 1-是 0-否 */
	@Column(name = "REQUIRED")
	private Long required;
	@Column(name = "FILTER_FUNCTION", length = 200)
	private String filterFunction;
	/** 本地上传、可视化、扫描按钮 Y/N，N 为不显示 */
	@Column(name = "SHOW_LOCAL", length = 1)
	private String showLocal;
	@Column(name = "SHOW_VISUAL", length = 1)
	private String showVisual;
	@Column(name = "SHOW_SCAN", length = 1)
	private String showScan;
	/** 可编辑环节、隐藏环节（逗号分隔的环节ID） */
	@Column(name = "EDITABLE_ACT", length = 200)
	private String editableAct;
	@Column(name = "HIDDEN_ACT", length = 200)
	private String hiddenAct;
	/**
	 * displayNo orders the file types within their panel; null means no number has been given.
	 */
	@Column(name = "DISPLAY_NO")
	private Long displayNo;
	@Column(name = "IS_USE", length = 1)
	private String isUse;
}
