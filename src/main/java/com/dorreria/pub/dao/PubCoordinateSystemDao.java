/*
 * JPA repository for coordinate rows keyed by Long, declaring no queries of its own.
 */
package com.dorreria.pub.dao;

import com.dorreria.pub.entity.PubCoordinateSystem;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubCoordinateSystemDao extends JpaRepository<PubCoordinateSystem, Long> {
}
