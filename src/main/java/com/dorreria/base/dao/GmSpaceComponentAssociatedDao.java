/*
 * Spring Data JPA repository for GmSpaceComponentAssociated that uses only the inherited CRUD
 * methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.GmSpaceComponentAssociated;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GmSpaceComponentAssociatedDao extends JpaRepository<GmSpaceComponentAssociated, Long>{

}
