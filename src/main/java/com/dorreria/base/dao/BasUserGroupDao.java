/*
 * Spring Data JPA repository for BasUserGroup that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasUserGroup;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasUserGroupDao extends JpaRepository<BasUserGroup, Long>{

}
