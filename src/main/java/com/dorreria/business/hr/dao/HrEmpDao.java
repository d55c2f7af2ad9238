/*
 * Spring Data repository for employees whose query methods are derived from their names, each
 * filtering on the in-use flag.
 */
package com.dorreria.business.hr.dao;

import com.dorreria.business.hr.entity.HrEmp;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HrEmpDao extends JpaRepository<HrEmp, Long> {

	/**
	 * Returns an organisation's employees with the given flag, sorted by display number ascending.
	 */
	List<HrEmp> findByOrgIdAndIsUseOrderByDisplayNoAsc(Long orgId, String isUse);

	HrEmp findByEmpNameAndIsUse(String empName, String isUse);

	HrEmp findByEmpCodeAndIsUse(String empCode, String isUse);
}
