/*
 * JPA entity for one column of a list report. It holds display settings such as width, alignment,
 * spans and the frozen or hidden state, along with the header row the column sits on, its search
 * control and dictionary, and its sort position. Multi-row headers are formed through parentField,
 * and two transient fields hold values computed at runtime.
 */
package com.dorreria.report.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.Map;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;

/** 报表列 */
@Getter
@Setter
@Entity
@Table(name = "REPORT_BASE_COLUMN")
public class ReportBaseColumn implements Serializable {

	/**
	 * Table-generated id, reserved 20 at a time, so gaps are normal.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	@Column(name = "REPORT_ID")
	private Long reportId; // 报表ID

	@Column(name = "COLUMN_CODE", length = 100)
	private String columnCode; // 列编码

	@Column(name = "COLUMN_NAME", length = 200)
	private String columnName; // 列名称

	@Column(name = "PARENT_FIELD", length = 100)
	private String parentField; // 上级列编码(多行表头)

	@Column(name = "COLUMN_WIDTH")
	private Long columnWidth;

	@Column(name = "COLUMN_ALIGN", length = 20)
	private String columnAlign;

	@Column(name = "COLUMN_COLSPAN")
	private Long columnColspan;

	@Column(name = "COLUMN_ROWSPAN")
	private Long columnRowspan;

	@Column(name = "ROW_NUM")
	private Long rowNum; // 表头行号

	/**
	 * ReportBaseColumnDao sorts a report's columns ascending on this value.
	 */
	@Column(name = "ORDER_BY")
	private Long orderBy;

	@Column(name = "COLUMN_TYPE", length = 50)
	private String columnType; // 查询控件类型

	@Column(name = "DIC_CODE", length = 100)
	private String dicCode; // 字典编码

	@Column(name = "SEARCH_OPTIONS", length = 2000)
	private String searchOptions;

	@Column(name = "IS_SEARCH", length = 1)
	private String isSearch;

	@Column(name = "IS_HIDDEN", length = 1)
	private String isHidden;

	@Column(name = "IS_FROZEN", length = 1)
	private String isFrozen;

	@Column(name = "IS_SUM", length = 1)
	private String isSum;

	/**
	 * ReportBaseColumnService lists only rows where this is Y, and soft deletes by setting it to
	 * N.
	 */
	@Column(name = "IS_USE", length = 1)
	private String isUse;

	@Transient
	private String parentFields; // 自身及各级上级列编码

	@Transient
	private Map<String, String> dicMap; // 字典值与名称
}
