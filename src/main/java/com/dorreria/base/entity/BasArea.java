/*
 * Maps one row of BAS_AREA to a mutable JavaBean through JPA property access. Because @Id sits on
 * a getter, the persistence provider reads and writes state through the getters and setters rather
 * than the fields, so any new mapping annotation belongs on a getter. An area points at a parent
 * area through pareaId and at a country through countryId, and carries codes and names for several
 * groupings. Every value starts null until a setter or the provider fills it.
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

/**
 * BasArea entity.
 */

@Entity
@Table(name = "BAS_AREA")
public class BasArea implements Serializable {

	// Fields

	private String areaType;
	/**
	 * countryId and pareaId are plain Long values, not entity associations. Nothing here checks
	 * that the referenced rows exist, and loading an area never loads its parent or its country.
	 */
	private Long countryId;
	private Long areaId;
	private String areaCode;
	private String areaName;
	private Long pareaId;
	private String inOutsideCode;
	private String inOutside;
	private String deltaAreaCode;
	private String deltaAreaName;
	/**
	 * Unlike the other id fields, countryProvinceId is a String mapped to a 30-character column,
	 * so it cannot be compared directly with the Long ids in this class.
	 */
	private String countryProvinceId;
	private String countryProvinceCode;
	private String countryProvinceName;
	private String unionCode;
	private String unionName;
	private String isUse;
	private String areaFullName;
	// Constructors

	/** default constructor */
	public BasArea() {
	}


	// Property accessors
	@Column(name = "AREA_TYPE", nullable = true, length = 1)
	public String getAreaType() {
		return areaType;
	}

	public void setAreaType(String areaType) {
		this.areaType = areaType;
	}

	/**
	 * JPA ignores length on numeric columns. Precision 10 with scale 0 describes a whole number of
	 * up to ten digits, which fits within a Long.
	 */
	@Column(name = "COUNTRY_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getCountryId() {
		return countryId;
	}

	public void setCountryId(Long countryId) {
		this.countryId = countryId;
	}

	/**
	 * Keys come from a table generator that reserves blocks of 20 values at a time. Ids are unique
	 * but can have gaps, for example after a restart, and they are not dense.
	 */
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_AREA")
	@TableGenerator(name = "BAS_AREA", allocationSize = 20)
	@Column(name = "AREA_ID", nullable = false, precision = 10, scale = 0, length = 22)
	public Long getAreaId() {
		return areaId;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	@Column(name = "AREA_CODE", nullable = true, length = 30)
	public String getAreaCode() {
		return areaCode;
	}

	public void setAreaCode(String areaCode) {
		this.areaCode = areaCode;
	}

	@Column(name = "AREA_NAME", nullable = true, length = 100)
	public String getAreaName() {
		return areaName;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	@Column(name = "PAREA_ID", nullable = true, precision = 10, scale = 0, length = 22)
	public Long getPareaId() {
		return pareaId;
	}

	public void setPareaId(Long pareaId) {
		this.pareaId = pareaId;
	}

	@Column(name = "IN_OUTSIDE_CODE", nullable = true, length = 30)
	public String getInOutsideCode() {
		return inOutsideCode;
	}

	public void setInOutsideCode(String inOutsideCode) {
		this.inOutsideCode = inOutsideCode;
	}

	@Column(name = "IN_OUTSIDE", nullable = true, length = 30)
	public String getInOutside() {
		return inOutside;
	}

	public void setInOutside(String inOutside) {
		this.inOutside = inOutside;
	}

	@Column(name = "DELTA_AREA_CODE", nullable = true, length = 30)
	public String getDeltaAreaCode() {
		return deltaAreaCode;
	}

	public void setDeltaAreaCode(String deltaAreaCode) {
		this.deltaAreaCode = deltaAreaCode;
	}

	@Column(name = "DELTA_AREA_NAME", nullable = true, length = 100)
	public String getDeltaAreaName() {
		return deltaAreaName;
	}

	public void setDeltaAreaName(String deltaAreaName) {
		this.deltaAreaName = deltaAreaName;
	}

	@Column(name = "COUNTRY_PROVINCE_ID", nullable = true, length = 30)
	public String getCountryProvinceId() {
		return countryProvinceId;
	}

	public void setCountryProvinceId(String countryProvinceId) {
		this.countryProvinceId = countryProvinceId;
	}

	@Column(name = "COUNTRY_PROVINCE_CODE", nullable = true, length = 30)
	public String getCountryProvinceCode() {
		return countryProvinceCode;
	}

	public void setCountryProvinceCode(String countryProvinceCode) {
		this.countryProvinceCode = countryProvinceCode;
	}

	@Column(name = "COUNTRY_PROVINCE_NAME", nullable = true, length = 100)
	public String getCountryProvinceName() {
		return countryProvinceName;
	}

	public void setCountryProvinceName(String countryProvinceName) {
		this.countryProvinceName = countryProvinceName;
	}

	@Column(name = "UNION_CODE", nullable = true, length = 30)
	public String getUnionCode() {
		return unionCode;
	}

	public void setUnionCode(String unionCode) {
		this.unionCode = unionCode;
	}

	@Column(name = "UNION_NAME", nullable = true, length = 100)
	public String getUnionName() {
		return unionName;
	}

	public void setUnionName(String unionName) {
		this.unionName = unionName;
	}

	/**
	 * IS_USE and AREA_ID are the two columns declared non-nullable, so isUse should be set before
	 * an area is stored. The length of 1 allows only a single-character value.
	 */
	@Column(name = "IS_USE", nullable = false, length = 1)
	public String getIsUse() {
		return isUse;
	}

	public void setIsUse(String isUse) {
		this.isUse = isUse;
	}

	@Column(name = "AREA_FULL_NAME", nullable = true, length = 100)
	public String getAreaFullName() {
		return areaFullName;
	}

	public void setAreaFullName(String areaFullName) {
		this.areaFullName = areaFullName;
	}

}
