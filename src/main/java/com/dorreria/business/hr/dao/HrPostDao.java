/*
 * Spring Data JPA repository giving CRUD and paging for HrPost, keyed by Long.
 */
package com.dorreria.business.hr.dao;

import com.dorreria.business.hr.entity.HrPost;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HrPostDao extends JpaRepository<HrPost, Long> {
    
}
