/*
 * Spring Data JPA repository for BasDept rows, adding a lookup by name within one organisation.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasDept;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasDeptDao extends JpaRepository<BasDept,Long>{

	/**
	 * Returns null when no row matches, and throws if two rows with this isUse value share the
	 * name within the orgId.
	 */
	public BasDept findByDeptNameAndOrgIdAndIsUse(String deptName, Long orgId, String isUse);

}
