/*
 * Spring Data JPA repository for GmSpaceManagement that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.GmSpaceManagement;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GmSpaceManagementDao extends JpaRepository<GmSpaceManagement, Long>{

}
