/*
 * Maps a row of BAS_EMPRECORD_QUERY to a JPA entity with Lombok accessors. Each row names an
 * accountId, a scope string and a status, along with a span from startDate to endDate. The usual
 * create, modify and isUse columns follow.
 */
package com.dorreria.base.entity;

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
import javax.persistence.Temporal;
import javax.persistence.TemporalType;

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasEmprecordQuery entity (table BAS_EMPRECORD_QUERY): a right, for a time span, to query employee records.
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_EMPRECORD_QUERY")
public class BasEmprecordQuery implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator in blocks of 20, so they need not be consecutive.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_EMPRECORD_QUERY")
	@TableGenerator(name = "BAS_EMPRECORD_QUERY", allocationSize = 20)
	@Column(name = "EMPRECORD_QUERY_ID")
	private Long emprecordQueryId;
	@Column(name = "ACCOUNT_ID")
	private Long accountId;
	/**
	 * scope and status are free Strings; the mapping sets no allowed values for either.
	 */
	@Column(name = "SCOPE")
	private String scope;
	@Column(name = "STATUS")
	private String status;
	/**
	 * startDate and endDate are stored with the time of day. The mapping neither requires start to
	 * come before end nor requires either one to be set.
	 */
	@Column(name = "START_DATE")
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date startDate;
	@Column(name = "END_DATE")
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date endDate;
	@Column(name = "REMARK")
	private String remark;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	/**
	 * Creation and modification times share the same second-precision pattern for both form
	 * binding and JSON output.
	 */
	@Column(name = "CREATE_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date createTime;
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	@Column(name = "MODIFY_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date modifyTime;
	@Column(name = "IS_USE")
	private String isUse;
}
