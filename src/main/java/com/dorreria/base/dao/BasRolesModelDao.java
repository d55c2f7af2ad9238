/*
 * Spring Data JPA repository for BasRolesModel role-to-model links. It has one JPQL query that
 * reaches links through the account's roles, plus derived finders that each return a single link.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasRolesModel;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;
import org.springframework.data.jpa.repository.Query;

public interface BasRolesModelDao extends JpaRepository<BasRolesModel, Long>{
	//查询账号所属角色的模块-角色关系，剔除类型为3且已启用的模块
	@Query("select t from BasRolesModel t where "
			+ " t.roleId in (select b.roleId from BasRolesAccount b where b.accountId =?1) and "
			+ "t.modelId not in (select c.modelId from BasModel c where c.modelType = 3 and c.isUse = 'Y') "
			+ "order by t.roleId,t.displayNo")
	List<BasRolesModel> findByAccoutId(Long accountId);

	/**
	 * These finders return null on no match and throw when several rows share the keys.
	 */
	BasRolesModel findByRoleIdAndModelId(Long roleId,Long modelId);
	BasRolesModel findByRoleIdAndOrgIdAndModelId(Long roleId,Long orgId,Long modelId);
	BasRolesModel findByRoleIdAndDeptIdAndModelId(Long roleId,Long deptId,Long modelId);
}
