/*
 * JPA entity for an activity of a document type, stored in EDOC_ACTS with an activity name, an
 * in-use flag and create/modify audit fields. Its id comes from a table generator that reserves 20
 * values per fetch.
 */
package com.dorreria.business.edoc.entity;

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

/** 公文活动 */
@Getter
@Setter
@Entity
@Table(name = "EDOC_ACTS")
public class EdocActs implements Serializable {

	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "ID")
	private Long id;

	@Column(name = "EDOC_TYPE", length = 50)
	private String edocType; // 公文类型

	@Column(name = "ACT_NAME", length = 100)
	private String actName; // 活动名称

	/**
	 * Length 1 limits the in-use flag to a single character.
	 */
	@Column(name = "IS_USE", length = 1)
	private String isUse;

	/**
	 * Creator and modifier accounts are plain Long ids, not entity relations, so loading an
	 * activity loads no account.
	 */
	@Column(name = "CREATE_ACCOUNT")
	private Long createAccount;

	@Column(name = "CREATE_TIME")
	private Date createTime;

	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;

	@Column(name = "MODIFY_TIME")
	private Date modifyTime;
}
