/*
 * Spring Data JPA repository for BasWarningLevel that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasWarningLevel;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasWarningLevelDao extends JpaRepository<BasWarningLevel, Long> {

}
