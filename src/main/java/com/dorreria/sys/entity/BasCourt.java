/*
 * JPA entity mapped to BAS_COURT that holds a court's name, an in-use flag and modification audit
 * fields.
 */
package com.dorreria.sys.entity;

import java.io.Serializable;
import java.util.Date;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import lombok.Getter;
import lombok.Setter;

/** 法院 */
@Getter
@Setter
@Entity
@Table(name = "BAS_COURT")
public class BasCourt implements Serializable {

	/**
	 * COURT_ID is drawn from a table generator in blocks of 20, so gaps between ids are normal.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "COURT_ID")
	private Long courtId;

	@Column(name = "COURT_NAME", length = 200)
	private String courtName; // 法院名称

	@Column(name = "IS_USE", length = 1)
	private String isUse;

	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;

	@Column(name = "MODIFY_TIME")
	private Date modifyTime;
}
