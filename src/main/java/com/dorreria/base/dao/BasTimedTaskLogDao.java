/*
 * Spring Data JPA repository for BasTimedTaskLog that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasTimedTaskLog;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasTimedTaskLogDao extends JpaRepository<BasTimedTaskLog, Long>{

}
