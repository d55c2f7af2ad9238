/*
 * Spring Data JPA repository for BasContactOrgAttr rows attached to contact organisations.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasContactOrgAttr;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasContactOrgAttrDao extends JpaRepository<BasContactOrgAttr,Long>{

    /**
     * Matches both the organisation id and the attribute value, while the shorter finder returns
     * all of the organisation's attributes.
     */
    public List<BasContactOrgAttr> findByContactOrgIdAndContactOrgAttr(Long contactOrgId, String contactOrgAttr);

    public List<BasContactOrgAttr> findByContactOrgId(Long contactOrgId);
}
