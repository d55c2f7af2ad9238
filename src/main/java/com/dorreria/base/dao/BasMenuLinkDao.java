package com.dorreria.base.dao;

import com.dorreria.base.entity.BasMenuLink;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Spring Data JPA repository for BasMenuLink entities, using only inherited CRUD methods.
 */
public interface BasMenuLinkDao extends JpaRepository<BasMenuLink,Long>{

}
