/*
 * Spring Data JPA repository for GmSpaceUse that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.GmSpaceUse;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GmSpaceUseDao extends JpaRepository<GmSpaceUse, Long>{

}
