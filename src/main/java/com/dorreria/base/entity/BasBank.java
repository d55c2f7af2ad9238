/*
 * JPA entity for BAS_BANK with Lombok accessors. BANK_PID is a plain Long column with no mapped
 * relation, and DISPLAY_NO is a Long.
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

import lombok.Getter;
import lombok.Setter;

@Getter
@Setter
@Entity
@Table(name = "BAS_BANK")
public class BasBank implements Serializable {
	private static final long serialVersionUID = 1L;

	/**
	 * Unlike the other entities in this document, the table generator here is named "TABLE" rather
	 * than after its table; it also reserves 20 ids per block.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "BANK_ID")
	private Long bankId;

	@Column(name = "BANK_PID")
	private Long bankPid;

	@Column(name = "BANK_NAME")
	private String bankName;

	@Column(name = "BANK_ABBR")
	private String bankAbbr;

	@Column(name = "BANK_TYPE")
	private String bankType;

	@Column(name = "DISPLAY_NO")
	private Long displayNo;

	@Column(name = "REMARK")
	private String remark;

	@Column(name = "IS_USE")
	private String isUse;

	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;

	@DateTimeFormat(pattern = "yyyy-MM-dd HH:mm:ss")
	@Column(name = "MODIFY_TIME")
	private Date modifyTime;
}
