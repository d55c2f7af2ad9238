/*
 * Spring Data JPA repository for GmInfoType that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.GmInfoType;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GmInfoTypeDao extends JpaRepository<GmInfoType, Long>{

}
