/*
 * Maps a row of BAS_FINANCE_ORG_RIGHT to a JPA entity with Lombok accessors. Each row pairs an
 * accountId with an orgId, plus a memo and audit columns.
 */
package com.dorreria.base.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import org.springframework.format.annotation.DateTimeFormat;

import com.alibaba.fastjson.annotation.JSONField;

import lombok.Getter;
import lombok.Setter;

/**
 * BasFinanceOrgRight entity. 账号有权管理的财务核算单位
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_FINANCE_ORG_RIGHT")
public class BasFinanceOrgRight implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids are reserved 20 at a time from the generator table. nullable = false appears in
	 * generated DDL.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_FINANCE_ORG_RIGHT")
	@TableGenerator(name = "BAS_FINANCE_ORG_RIGHT", allocationSize = 20)
	@Column(name = "FINANCE_ORG_RIGHT_ID", nullable = false)
	private Long financeOrgRightId;
	/**
	 * No unique constraint covers accountId together with orgId, so the same pair can be stored
	 * twice.
	 */
	@Column(name = "ACCOUNT_ID")
	private Long accountId;
	@Column(name = "ORG_ID")
	private Long orgId;
	@Column(name = "MEMO")
	private String memo;
	@Column(name = "IS_USE")
	private String isUse;
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;
}
