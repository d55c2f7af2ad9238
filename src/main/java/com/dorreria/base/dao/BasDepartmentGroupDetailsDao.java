/*
 * Spring Data JPA repository for BasDepartmentGroupDetails rows that pair a department group with
 * organisations.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasDepartmentGroupDetails;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasDepartmentGroupDetailsDao extends JpaRepository<BasDepartmentGroupDetails,Long>{

    /**
     * Single result, which is null if the pair is absent and throws if the pair is stored twice.
     */
    public BasDepartmentGroupDetails findByDepartmentGroupIdAndOrgId(Long departmentGroupId, Long orgId);

    /**
     * Removes and returns the group's rows for every listed orgId in one call; for example, orgIds
     * [3, 7] delete both pairings.
     */
    public List<BasDepartmentGroupDetails> deleteByDepartmentGroupIdAndOrgIdIn(Long departmentGroupId, List<Long> orgIds);

}
