/*
 * Spring Data JPA repository for GmInfoContent, with lookups by process instance or by rootId,
 * each filtered on isUse.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.GmInfoContent;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GmInfoContentDao extends JpaRepository<GmInfoContent, Long>{
	/**
	 * Returns null when no row matches and throws if several rows match.
	 */
	GmInfoContent findByProcessinstidAndIsUse(Long processInstId,String isUse);
	List<GmInfoContent> findByRootIdAndIsUse(Long rootId,String isUse);
}
