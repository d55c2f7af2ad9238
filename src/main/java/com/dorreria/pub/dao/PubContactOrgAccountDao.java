/*
 * JPA repository for partner accounts. The derived query returns the accounts of one partner
 * organization whose isUse equals the given value.
 */
package com.dorreria.pub.dao;

import com.dorreria.pub.entity.PubContactOrgAccount;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubContactOrgAccountDao extends JpaRepository<PubContactOrgAccount, Long> {

	public List<PubContactOrgAccount> findByContactOrgIdAndIsUse(Long contactOrgId, String isUse);
}
