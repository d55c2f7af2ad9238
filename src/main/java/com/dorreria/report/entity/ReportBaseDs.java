/*
 * JPA entity for a named data source of a report. It holds the query text in a large-object
 * column, together with the in-use flag and creation and modification audit fields.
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

/** 报表数据源 */
@Getter
@Setter
@Entity
@Table(name = "REPORT_BASE_DS")
public class ReportBaseDs implements Serializable {

	/**
	 * Id from a table generator that reserves 20 at a time; gaps between ids are normal.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	@Column(name = "REPORT_ID")
	private Long reportId; // 报表ID

	@Column(name = "DS_NAME", length = 200)
	private String dsName; // 数据源名称

	@Lob
	@Column(name = "SQL_SCRIPT")
	private String sqlScript; // 查询语句

	/**
	 * ReportBaseDsService lists only rows flagged Y and soft deletes by setting N.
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
