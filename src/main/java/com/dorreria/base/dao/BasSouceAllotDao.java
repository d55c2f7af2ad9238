/*
 * Spring Data JPA repository for BasSouceAllot, whose deleteByOrgId call needs an active
 * transaction.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasSouceAllot;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasSouceAllotDao extends JpaRepository<BasSouceAllot, Long>{
	List<BasSouceAllot> deleteByOrgId(Long orgId);
}
