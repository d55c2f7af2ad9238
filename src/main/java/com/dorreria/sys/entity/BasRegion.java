/*
 * JPA entity for a region in a parent-child hierarchy. The hierarchy is held as a plain PARENT_ID
 * column, which BasRegionDao queries to list or count a region's children.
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

/** 地区 */
@Getter
@Setter
@Entity
@Table(name = "BAS_REGION")
public class BasRegion implements Serializable {

	/**
	 * REGION_ID comes from a table generator in blocks of 20, and BasRegionDao orders children by
	 * it.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "TABLE")
	@TableGenerator(name = "TABLE", allocationSize = 20)
	@Column(name = "REGION_ID")
	private Long regionId;

	@Column(name = "REGION_NAME", length = 200)
	private String regionName; // 地区名称

	@Column(name = "PARENT_ID")
	private Long parentId; // 上级地区，顶级为0

	@Column(name = "IS_USE", length = 1)
	private String isUse;

	@Column(name = "MODIFY_ACCOUNT")
	private Long modifyAccount;

	@Column(name = "MODIFY_TIME")
	private Date modifyTime;
}
