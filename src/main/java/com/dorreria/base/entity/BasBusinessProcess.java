/*
 * Maps a row of BAS_BUSINESS_PROCESS to a JPA entity with Lombok accessors. Each row carries its
 * own id and code, plus a second id and code in businessPid and businessPidCode, all held as plain
 * values with no mapped relation. fileId can point at a stored file. The two time stamps share one
 * date-time pattern for both form binding and JSON output.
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
import javax.persistence.Transient;

import lombok.Getter;
import lombok.Setter;

import org.springframework.format.annotation.DateTimeFormat;

/**
 * BasBusinessProcess entity. 业务流程
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_BUSINESS_PROCESS")
public class BasBusinessProcess implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * nullable = false appears in generated DDL. The value itself is assigned by the table
	 * generator, in blocks of 20, before the insert.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "BUSINESS_ID", nullable = false)
	private Long businessId;
	@Column(name = "BUSINESS_PID")
	private Long businessPid;
	@Column(name = "BUSINESS_CODE")
	private String businessCode;
	@Column(name = "BUSINESS_NAME")
	private String businessName;
	@Column(name = "BUSINESS_TYPE")
	private String businessType;
	@Column(name = "BUSINESS_PID_CODE")
	private String businessPidCode;
	@Column(name = "FILE_ID")
	private Long fileId;
	/**
	 * This field is transient, so it is never loaded or saved. Whatever is placed here lasts only
	 * as long as the object.
	 */
	@Transient
	private String imageUrl;
	@Column(name = "SORT_NO")
	private Long sortNo;
	@Column(name = "REMARK")
	private String remark;
	@Column(name = "IS_USE")
	private String isUse;
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;
	/**
	 * Spring's pattern governs binding from requests and fastjson's pattern governs JSON output,
	 * so the same string shape works in both directions.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "CREATE_TIME")
	private Date createTime;
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;
}
