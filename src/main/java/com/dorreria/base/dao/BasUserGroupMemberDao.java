/*
 * Spring Data JPA repository for BasUserGroupMember rows, which link accounts to user groups.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasUserGroupMember;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasUserGroupMemberDao extends JpaRepository<BasUserGroupMember, Long>{
	/**
	 * Returns null if the account has no row in the group and throws if it has several.
	 */
	BasUserGroupMember findByUserGroupIdAndAccountId(Long userGroupId,Long accountId);
	/**
	 * This derived delete needs an active transaction.
	 */
	List<BasUserGroupMember> deleteByUserGroupIdAndAccountIdIn(Long userGroupId, List<Long> userIds);
}
