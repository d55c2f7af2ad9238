package com.dorreria.base.dao;

import com.dorreria.base.entity.BasRolesAccount;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Spring Data JPA repository for BasRolesAccount rows, which assign roles to accounts, optionally
 * scoped to an organisation and department. Finders and deletes narrow by role, then organisation,
 * then department.
 */
public interface BasRolesAccountDao extends JpaRepository<BasRolesAccount,Long>{

    public BasRolesAccount findByRoleIdAndAccountId(Long roleId, Long accountId);

    /**
     * orgId is a primitive long, so a null Long argument throws on unboxing; the call returns null
     * when no assignment matches and throws if several do.
     */
    public BasRolesAccount findByRoleIdAndOrgIdAndAccountId(Long roleId, long orgId, Long accountId);

    public BasRolesAccount findByRoleIdAndOrgIdAndDeptIdAndAccountId(Long roleId, long orgId, Long deptId,Long accountId);

    /**
     * Returns the account's assignments for any of the listed roles in one query.
     */
    public List<BasRolesAccount> findByRoleIdInAndAccountId(List<Long> roleIds, Long accountId);

    /**
     * Removes and returns the role's rows for every listed account; the variants below also
     * require orgId, or orgId and deptId, to match.
     */
    public List<BasRolesAccount> deleteByRoleIdAndAccountIdIn(Long roleId, List<Long> accountIds);

    public List<BasRolesAccount> deleteByRoleIdAndOrgIdAndAccountIdIn(Long roleId, Long orgId, List<Long> accountIds);

    public List<BasRolesAccount> deleteByRoleIdAndOrgIdAndDeptIdAndAccountIdIn(Long roleId, Long orgId, Long deptId, List<Long> accountIds);

    public List<BasRolesAccount> findByRoleId(Long roleId);

    public List<BasRolesAccount> findByRoleIdAndOrgId(Long roleId, Long orgId);

    /**
     * Both parameters are primitive, so neither can be null, and the finder does not filter on
     * orgId.
     */
    public List<BasRolesAccount> findByRoleIdAndDeptId(long roleId, long deptId);
}
