/*
 * Spring Data JPA repository for GmSpaceDefine that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.GmSpaceDefine;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GmSpaceDefineDao extends JpaRepository<GmSpaceDefine, Long>{

}
