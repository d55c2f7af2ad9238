/*
 * JPA repository for account relations. Its derived query returns the relations of one partner
 * account that match the given isUse flag.
 */
package com.dorreria.pub.dao;

import com.dorreria.pub.entity.PubOrgConAccountRelation;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubOrgConAccountRelationDao extends JpaRepository<PubOrgConAccountRelation, Long> {

	public List<PubOrgConAccountRelation> findByOrgAccountIdAndIsUse(Long orgAccountId, String isUse);
}
