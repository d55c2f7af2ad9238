/*
 * Spring Data JPA repository for GenForm with name-derived lookups by form code or by flow code,
 * each also filtered by isUse.
 */
package com.dorreria.gen.dao;

import com.dorreria.gen.entity.GenForm;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenFormDao extends JpaRepository<GenForm, String> {
    List<GenForm> findByFormCodeAndIsUse(String formCode, String isUse);

    List<GenForm> findByFlowCodeAndIsUse(String flowKey, String isUse);

}
