/*
 * Spring Data JPA repository for GmInfoQuitcommit that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.GmInfoQuitcommit;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GmInfoQuitcommitDao extends JpaRepository<GmInfoQuitcommit, Long>{

}
