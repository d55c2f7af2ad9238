/*
 * Spring Data JPA repository for GenPanleItemType, keyed by Long ids, that lists types by isUse.
 */
package com.dorreria.gen.dao;

import com.dorreria.gen.entity.GenPanleItemType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenPanleItemTypeDao extends JpaRepository<GenPanleItemType, Long> {
    List<GenPanleItemType> findByIsUse(String isUse);
}
