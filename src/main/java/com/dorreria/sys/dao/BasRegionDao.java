/*
 * Spring Data repository for regions. It lists a parent's children with a given flag, ascending by
 * regionId, and counts the same rows without loading them.
 */
package com.dorreria.sys.dao;

import com.dorreria.sys.entity.BasRegion;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasRegionDao extends JpaRepository<BasRegion, Long> {

	List<BasRegion> findByParentIdAndIsUseOrderByRegionId(Long parentId, String isUse);

	long countByParentIdAndIsUse(Long parentId, String isUse);
}
