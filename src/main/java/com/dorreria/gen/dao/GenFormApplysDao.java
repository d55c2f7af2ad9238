/*
 * Plain Spring Data JPA repository for GenFormApplys, keyed by Long ids.
 */
package com.dorreria.gen.dao;

import com.dorreria.gen.entity.GenFormApplys;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenFormApplysDao extends JpaRepository<GenFormApplys, Long> {
}
