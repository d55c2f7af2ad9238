/*
 * Spring Data JPA repository for BasGroupAccountRelate entities, using only inherited CRUD
 * methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasGroupAccountRelate;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasGroupAccountRelateDao extends JpaRepository<BasGroupAccountRelate,Long>{

}
