/*
 * Spring Data JPA repository for GmSpaceComponentDefinition that uses only the inherited CRUD
 * methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.GmSpaceComponentDefinition;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GmSpaceComponentDefinitionDao extends JpaRepository<GmSpaceComponentDefinition, Long>{

}
