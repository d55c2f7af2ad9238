/*
 * JPA repository for contacts. Its derived query lists one partner organization's contacts that
 * match the given isUse flag.
 */
package com.dorreria.pub.dao;

import com.dorreria.pub.entity.PubContact;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubContactDao extends JpaRepository<PubContact, Long> {

	public List<PubContact> findByContactOrgIdAndIsUse(Long contactOrgId, String isUse);
}
