/*
 * Spring Data JPA repository for BasUsedFunction that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasUsedFunction;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasUsedFunctionDao extends JpaRepository<BasUsedFunction, Long>{

}
