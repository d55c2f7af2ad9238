/*
 * JPA repository for partner organizations. One derived query returns a single organization per
 * process instance id and throws if several match. The other lists organizations by exact name and
 * isUse flag.
 */
package com.dorreria.pub.dao;

import com.dorreria.pub.entity.PubContactOrg;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface PubContactOrgDao extends JpaRepository<PubContactOrg, Long> {

	public PubContactOrg findByProcessinstid(Long processinstid);

	public List<PubContactOrg> findByContactOrgNameAndIsUse(String contactOrgName, String isUse);
}
