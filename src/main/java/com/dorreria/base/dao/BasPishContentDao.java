package com.dorreria.base.dao;

import com.dorreria.base.entity.BasPishContent;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Spring Data JPA repository for BasPishContent entities, using only inherited CRUD methods.
 */
public interface BasPishContentDao extends JpaRepository<BasPishContent,Long>{

}
