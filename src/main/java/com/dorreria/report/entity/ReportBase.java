/*
 * JPA entity mapped to REPORT_BASE that holds one report definition. It carries the code, name and
 * type, large text columns for the query, page script and grid options, and audit fields.
 */
package com.dorreria.report.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Lob;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import lombok.Getter;
import lombok.Setter;

/** 报表配置 */
@Getter
@Setter
@Entity
@Table(name = "REPORT_BASE")
public class ReportBase implements Serializable {

	/**
	 * Ids come from a table-based generator that reserves blocks of 20, so consecutive saves need
	 * not get consecutive ids and gaps are normal.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	@Column(name = "REPORT_NAME", length = 200)
	private String reportName; // 报表名称

	@Column(name = "REPORT_CODE", length = 100)
	private String reportCode; // 报表编码

	@Lob
	@Column(name = "SQL_SCRIPT")
	private String sqlScript; // 列表报表的查询语句

	@Column(name = "REPORT_TYPE", length = 10)
	private String reportType; // 1列表 2图表(数据源)

	@Lob
	@Column(name = "REPORT_SCRIPT")
	private String reportScript; // 页面脚本

	@Lob
	@Column(name = "DATA_OPTIONS")
	private String dataOptions; // 表格选项

	/**
	 * One-character flag; ReportBaseDao looks reports up by code together with this value.
	 */
	@Column(name = "IS_USE", length = 1)
	private String isUse;

	@Column(name = "CREATE_BY")
	private Long createBy;

	@Column(name = "CREATE_TIME")
	private Date createTime;

	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;

	@Column(name = "MODIFY_TIME")
	private Date modifyTime;
}
