/*
 * Spring Data JPA repository for BasRoles rows keyed by Long, with queries derived from method
 * names that filter on the isUse flag.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasRoles;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasRolesDao extends JpaRepository<BasRoles, Long>{
	List<BasRoles> findByRoleNameAndIsUse(String roleName, String isUse);
	List<BasRoles> findByIsUse(String isUse);
	/**
	 * Returns null when no row matches, and throws if several rows share the code and flag.
	 */
	BasRoles findByRoleCodeAndIsUse(String roleCode,String isUse);
}
