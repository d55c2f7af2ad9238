/*
 * Spring Data repository for courts, with only the inherited CRUD methods.
 */
package com.dorreria.sys.dao;

import com.dorreria.sys.entity.BasCourt;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasCourtDao extends JpaRepository<BasCourt, Long> {
}
