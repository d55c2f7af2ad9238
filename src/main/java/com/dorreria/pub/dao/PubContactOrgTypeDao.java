/*
 * JPA repository for partner qualification types keyed by Long, with inherited CRUD only.
 */
package com.dorreria.pub.dao;

import com.dorreria.pub.entity.PubContactOrgType;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubContactOrgTypeDao extends JpaRepository<PubContactOrgType, Long> {
}
