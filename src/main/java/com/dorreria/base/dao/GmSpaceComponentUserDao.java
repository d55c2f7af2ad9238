/*
 * Spring Data JPA repository for GmSpaceComponentUser that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.GmSpaceComponentUser;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GmSpaceComponentUserDao extends JpaRepository<GmSpaceComponentUser, Long>{

}
