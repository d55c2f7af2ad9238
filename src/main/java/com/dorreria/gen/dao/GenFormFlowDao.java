/*
 * Spring Data JPA repository for GenFormFlow whose lookups each return one entity or null when
 * none match. Parameters bind by position, so accountid fills ApplyOrgs.
 */
package com.dorreria.gen.dao;

import com.dorreria.gen.entity.GenFormFlow;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GenFormFlowDao extends JpaRepository<GenFormFlow, String> {
    GenFormFlow findByFormIdAndApplyOrgsAndIsUse(String formId, String accountid, String isUse);

    GenFormFlow findByFlowCodeAndApplyOrgsAndIsUse(String flowKey, String accountid, String isUse);
}
