/*
 * Spring Data JPA repository giving CRUD and paging for HrEducationLive, keyed by Long.
 */
package com.dorreria.business.hr.dao;

import com.dorreria.business.hr.entity.HrEducationLive;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HrEducationLiveDao extends JpaRepository<HrEducationLive, Long> {
    
}
