/*
 * Spring Data JPA repository for ContractRightsDistribution rows, which are cleared per role,
 * optionally narrowed by dept or org.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.ContractRightsDistribution;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ContractRightsDistributionDao extends JpaRepository<ContractRightsDistribution, Long>{
	/**
	 * Each derived delete loads the matching rows, removes them one at a time and returns them, so
	 * it needs an active transaction.
	 */
	List<ContractRightsDistribution> deleteByRoleId(Long roleId);
	List<ContractRightsDistribution> deleteByRoleIdAndDeptId(Long roleId, Long deptId);
	List<ContractRightsDistribution> deleteByRoleIdAndOrgId(Long roleId, Long orgId);
}
