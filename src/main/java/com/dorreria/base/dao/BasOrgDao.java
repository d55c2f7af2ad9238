package com.dorreria.base.dao;

import com.dorreria.base.entity.BasOrg;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Spring Data JPA repository for BasOrg rows, looked up by abbreviation or by parent and id.
 */
public interface BasOrgDao extends JpaRepository<BasOrg,Long>{

	/**
	 * Single result, which is null when absent and throws if two organisations share the
	 * abbreviation.
	 */
	public BasOrg findByAbbr(String abbr);

	public BasOrg findByPorgIdAndOrgId(Long porgId, Long orgId);

}
