/*
 * Spring Data JPA repository for BasRolesMenuTop rows, read per model and account and cleared per
 * account.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasRolesMenuTop;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasRolesMenuTopDao extends JpaRepository<BasRolesMenuTop, Long>{
	/**
	 * This derived delete needs an active transaction and returns the removed rows.
	 */
	List<BasRolesMenuTop> deleteByAccountId(Long accountId);
	List<BasRolesMenuTop> findByModelIdAndAccountId(Long modelId, Long accountId);
}
