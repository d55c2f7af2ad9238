/*
 * Spring Data JPA repository for GmSpaceComponentCustom that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.GmSpaceComponentCustom;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GmSpaceComponentCustomDao extends JpaRepository<GmSpaceComponentCustom, Long>{

}
