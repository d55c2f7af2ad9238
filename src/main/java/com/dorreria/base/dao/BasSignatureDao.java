/*
 * Spring Data JPA repository for BasSignature that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasSignature;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasSignatureDao extends JpaRepository<BasSignature, Long>{

}
