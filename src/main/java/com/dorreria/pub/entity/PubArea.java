/*
 * JPA entity for one area row in PUB_AREA. Areas form a tree through pareaId, and each row also
 * carries country, delta-area, province and union code and name pairs, a full name and the isUse
 * flag. Lombok generates the accessors.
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
 * PubArea entity. 地区信息
 */
@Getter
@Setter
@Entity
@Table(name = "PUB_AREA")
public class PubArea implements Serializable {

	private static final long serialVersionUID = 1L;

	/**
	 * Ids come from a table generator that reserves 20 values per allocation, so stored ids may
	 * have gaps.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "PUB_AREA")
	@TableGenerator(name = "PUB_AREA", allocationSize = 20)
	@Column(name = "AREA_ID", nullable = false)
	private Long areaId;
	@Column(name = "AREA_TYPE")
	private String areaType;
	@Column(name = "COUNTRY_ID")
	private Long countryId;
	/**
	 * PubAreaDao.findByAreaCodeAndIsUse matches this code exactly and can return several areas for
	 * the same code.
	 */
	@Column(name = "AREA_CODE")
	private String areaCode;
	@Column(name = "AREA_NAME")
	private String areaName;
	/** 上级地区，顶级为0 */
	@Column(name = "PAREA_ID")
	private Long pareaId;
	@Column(name = "IN_OUTSIDE_CODE")
	private String inOutsideCode;
	@Column(name = "IN_OUTSIDE")
	private String inOutside;
	@Column(name = "DELTA_AREA_CODE")
	private String deltaAreaCode;
	@Column(name = "DELTA_AREA_NAME")
	private String deltaAreaName;
	@Column(name = "COUNTRY_PROVINCE_ID")
	private String countryProvinceId;
	@Column(name = "COUNTRY_PROVINCE_CODE")
	private String countryProvinceCode;
	@Column(name = "COUNTRY_PROVINCE_NAME")
	private String countryProvinceName;
	@Column(name = "UNION_CODE")
	private String unionCode;
	@Column(name = "UNION_NAME")
	private String unionName;
	/**
	 * isUse is a plain String flag. Repository lookups compare it for equality with the value
	 * passed in.
	 */
	@Column(name = "IS_USE")
	private String isUse;
	/**
	 * The full name is its own column and is not computed from the other name fields here.
	 */
	@Column(name = "AREA_FULL_NAME")
	private String areaFullName;
}
