/*
 * Spring Data JPA repository for GenPanelItem with panel-based lookups, two of which are cached in
 * FormCache.
 */
package com.dorreria.gen.dao;

import com.dorreria.gen.entity.GenPanelItem;

import java.util.List;

import org.springframework.cache.annotation.Cacheable;
import org.springframework.data.jpa.repository.JpaRepository;

public interface GenPanelItemDao extends JpaRepository<GenPanelItem, String> {
    /**
     * Keyed by panelId alone; isUse is left out of the key.
     */
    @Cacheable(cacheNames = "FormCache", key = "targetClass + '.' + methodName + '.'+#root.args[0]")
    List<GenPanelItem> findByPanelIdAndIsUseOrderByDisplayNo(String panelId, String isUse);

    /**
     * This key includes all three arguments, so each appShow value is cached separately.
     */
    @Cacheable(cacheNames = "FormCache", key = "targetClass + '.' + methodName + '.'+#root.args[0]+ '.'+#root.args[1]+ '.'+#root.args[2]")
    List<GenPanelItem> findByPanelIdAndIsUseAndAppShowOrderByDisplayNo(String panelId, String isUse, Long appShow);

    List<GenPanelItem> findByPanelIdAndIsUseAndIsTitle(String panelID, String isUse, String isTitle);

    /**
     * Matches any id in itemIds through an IN clause.
     */
    List<GenPanelItem> findByItemIdInAndIsUse(List<String> itemIds, String isUse);
}
