/*
 * Spring Data JPA repository for BasContactPeople rows, adding a lookup of all people of one
 * contact organisation with no isUse filter.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasContactPeople;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasContactPeopleDao extends JpaRepository<BasContactPeople,Long>{

    public List<BasContactPeople> findByContactOrgId(Long contactOrgId);

}
