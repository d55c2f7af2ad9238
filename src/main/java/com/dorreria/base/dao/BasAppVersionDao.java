/*
 * Spring Data JPA repository for BasAppVersion entities, using only inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasAppVersion;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasAppVersionDao extends JpaRepository<BasAppVersion,Long>{

}
