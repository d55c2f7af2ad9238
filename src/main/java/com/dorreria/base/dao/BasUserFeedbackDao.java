/*
 * Spring Data JPA repository for BasUserFeedback that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasUserFeedback;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasUserFeedbackDao extends JpaRepository<BasUserFeedback, Long>{

}
