/*
 * Spring Data JPA repository for BasSysOptlog that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasSysOptlog;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasSysOptlogDao extends JpaRepository<BasSysOptlog, Long>{

}
