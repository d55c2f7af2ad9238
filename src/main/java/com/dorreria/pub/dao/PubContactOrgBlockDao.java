/*
 * JPA repository for partner blacklist entries keyed by Long, used through inherited CRUD methods.
 */
package com.dorreria.pub.dao;

import com.dorreria.pub.entity.PubContactOrgBlock;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubContactOrgBlockDao extends JpaRepository<PubContactOrgBlock, Long> {
}
