/*
 * Spring Data JPA repository for GmInfoFile that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.GmInfoFile;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GmInfoFileDao extends JpaRepository<GmInfoFile, Long>{

}
