/*
 * Spring Data JPA repository for BasSignaturePersonal that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasSignaturePersonal;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasSignaturePersonalDao extends JpaRepository<BasSignaturePersonal, Long>{

}
