/*
 * Maps one row of BAS_MEASURE_UNIT with a name, an alias and a display order, using annotations on
 * the getters so the provider goes through the accessors.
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

@Entity
@Table(name = "BAS_MEASURE_UNIT")
public class BasMeasureUnit implements Serializable {
	private Long measureUnitId;
	private String measureUnitName;
	private String measureUnitAlias;
	private Long displayNo;

	// Property accessors
	@Id
	@GeneratedValue(strategy = GenerationType.TABLE, generator = "BAS_MEASURE_UNIT")
	@TableGenerator(name = "BAS_MEASURE_UNIT", allocationSize = 20)
	@Column(name = "MEASURE_UNIT_ID", nullable = false, precision = 10, scale = 0, length = 22)
	public Long getMeasureUnitId() {
		// The generator table entry BAS_MEASURE_UNIT hands out ids in blocks of twenty, so inserts
		// in one run usually take consecutive ids while a restart can skip the rest of a block.
		return this.measureUnitId;
	}

	public void setMeasureUnitId(Long measureUnitId) {
		this.measureUnitId = measureUnitId;
	}

	@Column(name = "MEASURE_UNIT_NAME", nullable = true, length = 50)
	public String getMeasureUnitName() {
		return this.measureUnitName;
	}

	public void setMeasureUnitName(String measureUnitName) {
		this.measureUnitName = measureUnitName;
	}

	@Column(name = "MEASURE_UNIT_ALIAS", nullable = true, length = 50)
	public String getMeasureUnitAlias() {
		return this.measureUnitAlias;
	}

	public void setMeasureUnitAlias(String measureUnitAlias) {
		this.measureUnitAlias = measureUnitAlias;
	}

	/**
	 * Five digits of precision caps stored order values at 99999 even though Long can hold far
	 * more.
	 */
	@Column(name = "DISPLAY_NO", nullable = true, precision = 5, scale = 0, length = 22)
	public Long getDisplayNo() {
		return this.displayNo;
	}

	public void setDisplayNo(Long displayNo) {
		this.displayNo = displayNo;
	}
}
