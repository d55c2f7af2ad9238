/*
 * JPA entity for BAS_ACCOUNT_BACCOUNT that ties a bank account id to a BAS_ACCOUNT row for a
 * PK_SUBJTYPE value. Both ids are plain Long columns with no mapped relation, so JPA neither loads
 * nor cascades to the linked rows. Ids come from the BAS_ACCOUNT_BACCOUNT table generator in
 * blocks of 20.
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
 * BasAccountBaccount entity (table BAS_ACCOUNT_BACCOUNT): the ledger account (BAS_ACCOUNT) bound to a bank account for one subject type.
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_ACCOUNT_BACCOUNT")
public class BasAccountBaccount implements Serializable {

	private static final long serialVersionUID = 1L;

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_ACCOUNT_BACCOUNT")
	@TableGenerator(name = "BAS_ACCOUNT_BACCOUNT", allocationSize = 20)
	@Column(name = "ACCOUNT_BACCOUNT_ID")
	private Long accountBaccountId;
	@Column(name = "BANK_ACCOUNT_ID")
	private Long bankAccountId;
	/**
	 * Holds a BasAccount.accountId value; JPA does not check that the account exists.
	 */
	@Column(name = "ACCOUNT_ID")
	private Long accountId;
	@Column(name = "PK_SUBJTYPE")
	private String pkSubjtype;
	@Column(name = "REMARK")
	private String remark;
	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;
	/**
	 * Same TIMESTAMP storage and "yyyy-MM-dd HH:mm:ss" binding and JSON format as
	 * BasAccount.modifyTime.
	 */
	@Column(name = "MODIFY_TIME")
	@Temporal(TemporalType.TIMESTAMP)
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@JSONField(format = "yyyy-MM-dd HH:mm:ss")
	private Date modifyTime;
	@Column(name = "IS_USE")
	private String isUse;
}
