/*
 * Spring Data JPA repository for BasWarningConfiguration that uses only the inherited CRUD
 * methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasWarningConfiguration;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasWarningConfigurationDao extends JpaRepository<BasWarningConfiguration, Long>{

}
