/*
 * JPA repository for common-tool rows keyed by Long, using inherited CRUD methods.
 */
package com.dorreria.pub.dao;

import com.dorreria.pub.entity.PubCommonTool;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubCommonToolDao extends JpaRepository<PubCommonTool, Long> {
}
