/*
 * Spring Data JPA repository giving CRUD and paging for HrFamilyMember, keyed by Long.
 */
package com.dorreria.business.hr.dao;

import com.dorreria.business.hr.entity.HrFamilyMember;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HrFamilyMemberDao extends JpaRepository<HrFamilyMember, Long> {
    
}
