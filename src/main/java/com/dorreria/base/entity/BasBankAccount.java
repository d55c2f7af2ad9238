/*
 * Maps one row of BAS_BANK_ACCOUNT to a JPA entity whose getters and setters Lombok generates.
 * Each account is tied to a bank and an organisation by plain ids. Two transient text fields
 * travel beside the stored columns but are never written to the table.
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
import javax.persistence.Transient;

import org.springframework.format.annotation.DateTimeFormat;

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "BAS_BANK_ACCOUNT")
public class BasBankAccount implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * The provider draws ids from a generator table in blocks of 20. Ids therefore rise, but they
	 * can skip values after a restart.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "BANK_ACCOUNT_ID")
	private Long bankAccountId;

	@Column(name = "BANK_ID")
	private Long bankId;

	@Column(name = "ORG_ID")
	private Long orgId;

	@Column(name = "ACCOUNT_NAME")
	private String accountName;

	@Column(name = "ACCOUNT_NO")
	private String accountNo;

	@Column(name = "ACCOUNT_TYPE")
	private String accountType;

	@Column(name = "ACCOUNT_USE")
	private String accountUse;

	@Column(name = "ACCOUNT_DATE")
	private String accountDate;

	@Column(name = "IS_EN_ANBLE")
	private String isEnAnble;

	@Column(name = "DISPLAY_NO")
	private Long displayNo;

	@Column(name = "REMARK")
	private String remark;

	@Column(name = "IS_USE")
	private String isUse;

	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;

	/**
	 * Spring uses this pattern when it binds a submitted time string onto the field. The column
	 * itself holds a Date.
	 */
	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;

	/**
	 * This field has no column, so it stays null after a load until other code sets it. Saving the
	 * entity never stores it.
	 */
	@Transient
	private String bankName;

	@Transient
	private String bankId_TEXT_;
}
