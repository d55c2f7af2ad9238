/*
 * Maps a row of BAS_SOUCE_ALLOT, which pairs an organisation id with a fund source id under an
 * allot code. It is a plain entity with Lombok accessors and table-generated ids. No association
 * is mapped.
 */
package com.dorreria.base.entity;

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
 * BasSouceAllot entity (table BAS_SOUCE_ALLOT): a fund source allotted to an organisation, with its allot code.
 */
@Getter
@Setter
@Entity
@Table(name = "BAS_SOUCE_ALLOT")
public class BasSouceAllot implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * The table generator hands out ids 20 at a time, and the id column lacks nullable = false.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_SOUCE_ALLOT")
	@TableGenerator(name = "BAS_SOUCE_ALLOT", allocationSize = 20)
	@Column(name = "SOUCE_ALLOT_ID")
	private Long souceAllotId;
	/**
	 * orgId and fundSourceId are plain Longs, so JPA does not check that either one exists.
	 */
	@Column(name = "ORG_ID")
	private Long orgId;
	@Column(name = "FUND_SOURCE_ID")
	private Long fundSourceId;
	@Column(name = "ALLOT_CODE")
	private String allotCode;
	@Column(name = "IS_USE")
	private String isUse;
}
