/*
 * Spring Data JPA repository for GcMealsCost, with a derived lookup by business date and isUse
 * flag.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.GcMealsCost;

import java.util.Date;
import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GcMealsCostDao extends JpaRepository<GcMealsCost, Long>{
	List<GcMealsCost> findByBizDateAndIsUse(Date bizDate, String isUse);
}
