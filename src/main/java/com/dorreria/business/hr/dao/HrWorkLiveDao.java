/*
 * Spring Data JPA repository giving CRUD and paging for HrWorkLive, keyed by Long.
 */
package com.dorreria.business.hr.dao;

import com.dorreria.business.hr.entity.HrWorkLive;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HrWorkLiveDao extends JpaRepository<HrWorkLive, Long> {
    
}
