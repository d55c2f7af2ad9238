/*
 * Spring Data JPA repository for HrProtectScopt, plus a derived query listing one employee's rows
 * with a given isUse flag.
 */
package com.dorreria.business.hr.dao;

import com.dorreria.business.hr.entity.HrProtectScopt;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HrProtectScoptDao extends JpaRepository<HrProtectScopt, Long> {
    List<HrProtectScopt> findByEmpIdAndIsUse(Long empId, String isUse);
}
