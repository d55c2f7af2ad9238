/*
 * Spring Data JPA repository for BasRolesMenu links from a role to a menu, optionally narrowed by
 * org, dept or button. Finders look up a single link, and deleteBy methods remove links in bulk
 * and return the removed entities.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasRolesMenu;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasRolesMenuDao extends JpaRepository<BasRolesMenu, Long>{
	List<BasRolesMenu> findByRoleId(Long roleId);

	/**
	 * Each single-result finder returns null when nothing matches and throws when more than one
	 * row matches the given keys.
	 */
	BasRolesMenu findByRoleIdAndMenuId(Long roleId,Long menuId);
	BasRolesMenu findByRoleIdAndMenuIdAndOrgId(Long roleId,Long menuId,Long orgId);
	BasRolesMenu findByRoleIdAndMenuIdAndDeptId(Long roleId,Long menuId,Long deptId);
	BasRolesMenu findByRoleIdAndMenuIdAndButtonId(Long roleId,Long menuId,Long buttonId);
	
	/**
	 * Each derived delete first loads the matching rows and then removes them one at a time, so
	 * callers must run it inside an active transaction.
	 */
	List<BasRolesMenu> deleteByRoleId(Long roleId);
	List<BasRolesMenu> deleteByRoleIdAndMenuIdIn(Long roleId,List<Long> menuIds);
	List<BasRolesMenu> deleteByRoleIdAndButtonIdIn(Long roleId,List<Long> buttonIds);
	
	List<BasRolesMenu> deleteByRoleIdAndDeptId(Long roleId,Long deptId);
	List<BasRolesMenu> deleteByRoleIdAndDeptIdAndMenuIdIn(Long roleId, Long deptId, List<Long> menuIds);
	List<BasRolesMenu> deleteByRoleIdAndDeptIdAndButtonIdIn(Long roleId, Long deptId, List<Long> buttonIds);
	
	List<BasRolesMenu> deleteByRoleIdAndOrgId(Long roleId,Long orgId);
	List<BasRolesMenu> deleteByRoleIdAndOrgIdAndMenuIdIn(Long roleId, Long orgId, List<Long> menuIds);
	List<BasRolesMenu> deleteByRoleIdAndOrgIdAndButtonIdIn(Long roleId, Long orgId, List<Long> buttonIds);
}
