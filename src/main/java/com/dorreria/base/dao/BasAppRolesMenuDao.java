/*
 * Spring Data JPA repository for BasAppRolesMenu rows that pair roles with menus; Spring Data
 * builds each query from the method name.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasAppRolesMenu;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasAppRolesMenuDao extends JpaRepository<BasAppRolesMenu,Long>{

	/**
	 * Single-row lookup that returns null when nothing matches and throws if several rows match.
	 */
	BasAppRolesMenu findByRolesIdAndMenuId(Long roleId, Long id);

	 /**
	  * Each delete loads the matching rows, removes them one by one and returns them; the narrower
	  * variants also match deptId or orgId.
	  */
	 List<BasAppRolesMenu> deleteByRolesId(Long rolesId);
	 List<BasAppRolesMenu> deleteByRolesIdAndDeptId(Long rolesId, Long deptId);
	 List<BasAppRolesMenu> deleteByRolesIdAndOrgId(Long rolesId, Long orgId);
}
