/*
 * Spring Data JPA repository for BasMeasureUnit rows.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasMeasureUnit;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasMeasureUnitDao extends JpaRepository<BasMeasureUnit,Long>{
	
	/**
	 * Derived query on the measureUnitId property, which returns null when it is absent.
	 */
	public BasMeasureUnit findByMeasureUnitId(Long measureUnitId);
}
