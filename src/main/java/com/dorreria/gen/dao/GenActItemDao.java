/*
 * Spring Data JPA repository for GenActItem, whose query is derived from the method name and
 * matches settingId and isUse.
 */
package com.dorreria.gen.dao;

import com.dorreria.gen.entity.GenActItem;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenActItemDao extends JpaRepository<GenActItem, String> {

    List<GenActItem> findBySettingIdAndIsUse(String settingId, String isUse);
}
