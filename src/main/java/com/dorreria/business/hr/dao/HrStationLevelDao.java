/*
 * Spring Data JPA repository giving CRUD and paging for HrStationLevel, keyed by Long.
 */
package com.dorreria.business.hr.dao;

import com.dorreria.business.hr.entity.HrStationLevel;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HrStationLevelDao extends JpaRepository<HrStationLevel, Long> {
    
}
