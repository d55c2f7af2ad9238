/*
 * Spring Data JPA repository for GenFormPrintItem whose lookup matches printId, bound from the id
 * parameter, and isUse.
 */
package com.dorreria.gen.dao;

import com.dorreria.gen.entity.GenFormPrintItem;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenFormPrintItemDao extends JpaRepository<GenFormPrintItem, Long> {
    List<GenFormPrintItem> findByPrintIdAndIsUse(Long id, String isUse);
}
