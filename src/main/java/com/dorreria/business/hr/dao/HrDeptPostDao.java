/*
 * Spring Data JPA repository giving CRUD and paging for HrDeptPost, keyed by Long.
 */
package com.dorreria.business.hr.dao;

import com.dorreria.business.hr.entity.HrDeptPost;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HrDeptPostDao extends JpaRepository<HrDeptPost, Long> {
    
}
