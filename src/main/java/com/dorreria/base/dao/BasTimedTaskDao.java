/*
 * Spring Data JPA repository for BasTimedTask that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasTimedTask;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasTimedTaskDao extends JpaRepository<BasTimedTask, Long>{

}
