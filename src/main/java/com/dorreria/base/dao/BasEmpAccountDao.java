/*
 * Spring Data JPA repository for BasEmpAccount rows, which link employees to accounts,
 * organisations and departments. Most finders filter on isUse, and the list finders sort by
 * displayNo.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasEmpAccount;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasEmpAccountDao extends JpaRepository<BasEmpAccount,Long>{

    public List<BasEmpAccount> findByIsUseOrderByDisplayNoAsc(String isUse);

    /**
     * empId is a primitive long, so passing a null Long throws a NullPointerException on unboxing
     * before any query runs.
     */
    public List<BasEmpAccount> findByEmpIdAndIsUse(long empId, String isUse);

    /**
     * Fetches the rows for every listed accountId in a single IN query.
     */
    public List<BasEmpAccount> findByAccountIdInAndIsUse(List<Long> accountIds, String isUse);

    public List<BasEmpAccount> findByOrgIdAndIsUseOrderByDisplayNoAsc(Long orgId, String isUse);

    public List<BasEmpAccount> findByDeptIdAndIsUseOrderByDisplayNoAsc(Long DeptId, String isUse);

    /**
     * Unlike the others, this finder ignores isUse, and it throws if the employee has more than
     * one row.
     */
    public BasEmpAccount findByEmpId(Long empId);
    
    public BasEmpAccount findByAccountIdAndIsUse(Long accountId,String isUse);
    
}
