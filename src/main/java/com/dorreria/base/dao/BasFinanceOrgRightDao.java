/*
 * Spring Data JPA repository for BasFinanceOrgRight rows, which are read and removed per account.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasFinanceOrgRight;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasFinanceOrgRightDao extends JpaRepository<BasFinanceOrgRight,Long>{


	List<BasFinanceOrgRight> findByAccountId(Long accountId);

	/**
	 * Removes and returns exactly the rows that findByAccountId would list for the same account.
	 */
	List<BasFinanceOrgRight> deleteByAccountId(Long accountId);
	

}
