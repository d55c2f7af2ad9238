/*
 * Spring Data JPA repository giving CRUD and paging for HrTrainingLive, keyed by Long.
 */
package com.dorreria.business.hr.dao;

import com.dorreria.business.hr.entity.HrTrainingLive;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HrTrainingLiveDao extends JpaRepository<HrTrainingLive, Long> {
    
}
