/*
 * JPA entity for one work-history record of an employee in HR_WORK_LIVE, linked only by EMP_ID. It
 * holds the period, work unit, department name, certifier, certificate, telephone, a remark, an
 * in-use flag and audit fields. Ids come from a table generator that reserves 20 values per fetch.
 */
package com.dorreria.business.hr.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "HR_WORK_LIVE")
public class HrWorkLive implements Serializable {
	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "WORK_LIVE_ID")
	private Long workLiveId;

	/**
	 * Plain employee id with no mapped relation, so the owner is loaded separately and nothing
	 * cascades.
	 */
	@Column(name = "EMP_ID")
	private Long empId;

	/**
	 * Start and end bind from day-precision text; nothing here checks their order.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@Column(name = "START_TIME")
	private Date startTime;

	@DateTimeFormat(pattern = "yyyy-MM-dd")
	@Column(name = "END_TIME")
	private Date endTime;

	@Column(name = "WORK_UNIT")
	private String workUnit;

	/**
	 * Department name is free text, not an id, so it need not match any department row.
	 */
	@Column(name = "DEPT_NAME")
	private String deptName;

	@Column(name = "CERTIFIER")
	private String certifier;

	@Column(name = "CERTIFICATE")
	private String certificate;

	@Column(name = "TELEPHONE")
	private String telephone;

	@Column(name = "REMARK")
	private String remark;

	@Column(name = "IS_USE")
	private String isUse;

	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;

	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime;

	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;

	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;

}
