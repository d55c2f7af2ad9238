/*
 * Spring Data JPA repository for GenPanelGroup that returns a panel's groups in ascending
 * displayNo order.
 */
package com.dorreria.gen.dao;

import com.dorreria.gen.entity.GenPanelGroup;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenPanelGroupDao extends JpaRepository<GenPanelGroup, String> {
    List<GenPanelGroup> findByPanelIdAndIsUseOrderByDisplayNo(String panelId, String isUse);
}
