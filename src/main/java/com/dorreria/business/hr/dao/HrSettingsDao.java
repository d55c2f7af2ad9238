/*
 * Spring Data JPA repository for HrSettings, plus a derived query fetching one organization's
 * settings row by isUse.
 */
package com.dorreria.business.hr.dao;

import com.dorreria.business.hr.entity.HrSettings;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HrSettingsDao extends JpaRepository<HrSettings, Long> {
    HrSettings findByOrgIdAndIsUse(Long orgid, String isUse);
}
