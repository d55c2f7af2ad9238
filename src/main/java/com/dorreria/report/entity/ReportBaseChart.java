/*
 * JPA entity for a chart on a report. It is tied to a report and a data source by plain id columns
 * and names the result fields that give categories, series and values. Two transient fields carry
 * computed chart data that is never stored.
 */
package com.dorreria.report.entity;

import java.io.Serializable;
import java.util.Date;
import java.util.List;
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

/** 报表图表 */
@Getter
@Setter
@Entity
@Table(name = "REPORT_BASE_CHART")
public class ReportBaseChart implements Serializable {

	/**
	 * Ids are drawn from a table generator in blocks of 20, so gaps between ids are expected.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	@Column(name = "REPORT_ID")
	private Long reportId; // 报表ID

	@Column(name = "DS_ID")
	private Long dsId; // 数据源ID

	@Column(name = "CHART_NAME", length = 200)
	private String chartName; // 图表名称

	@Column(name = "CLASS_FIELD", length = 100)
	private String classField; // 分类字段

	@Column(name = "NAME_FIELD", length = 100)
	private String nameField; // 系列字段

	@Column(name = "VALUE_FIELD", length = 100)
	private String valueField; // 数值字段

	/**
	 * ReportBaseChartService soft deletes by setting this to N, and ReportBaseChartDao filters on
	 * it.
	 */
	@Column(name = "IS_USE", length = 1)
	private String isUse;

	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;

	@Column(name = "MODIFY_TIME")
	private Date modifyTime;

	@Transient
	private List<Map<String, Object>> data; // 图表数据

	@Transient
	private List<String> series; // 系列
}
