/*
 * JPA repository for former-name rows keyed by Long, with inherited CRUD methods only.
 */
package com.dorreria.pub.dao;

import com.dorreria.pub.entity.PubNameUsed;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubNameUsedDao extends JpaRepository<PubNameUsed, Long> {
}
