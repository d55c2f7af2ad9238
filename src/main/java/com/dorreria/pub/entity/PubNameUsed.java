/*
 * JPA entity for one former name of a partner organization in PUB_NAME_USED. It maps only an id,
 * the partner id, the name and isUse, with no audit columns, and Lombok generates the accessors.
 */
package com.dorreria.pub.entity;

import java.io.Serializable;

import javax.persistence.Column;
import javax.persistence.Entity;
import javax.persistence.GeneratedValue;
import javax.persistence.GenerationType;
import javax.persistence.Id;
import javax.persistence.Table;
import javax.persistence.TableGenerator;

import lombok.Getter;
import lombok.Setter;

/**
 * PubNameUsed entity. 曾用名
 */
@Getter
@Setter
@Entity
@Table(name = "PUB_NAME_USED")
public class PubNameUsed implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator that reserves 20 values per allocation, so consecutive rows
	 * need not have consecutive ids.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_NAME_USED")
	@TableGenerator(name = "PUB_NAME_USED", allocationSize = 20)
	@Column(name = "NAME_USED_ID", nullable = false)
	private Long nameUsedId;
	/** 所属业务伙伴 */
	@Column(name = "CONTACT_ORG_ID")
	private Long contactOrgId;
	/** 曾用名 */
	@Column(name = "NAME_USED")
	private String nameUsed;
	@Column(name = "IS_USE")
	private String isUse;
}
