/*
 * Spring Data JPA repository for BasGroup entities, using only inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasGroup;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasGroupDao extends JpaRepository<BasGroup,Long>{

}
