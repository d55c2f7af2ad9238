/*
 * Spring Data JPA repository for BasLoginPageConfig rows, looked up by type.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasLoginPageConfig;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasLoginPageConfigDao extends JpaRepository<BasLoginPageConfig,Long>{
	
	/**
	 * Returns null when no row has the type, and throws if several do.
	 */
	BasLoginPageConfig findByType(String type);

}
