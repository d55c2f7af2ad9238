/*
 * Spring Data JPA repository for BasAppHomeMenu rows, adding one bulk delete per account.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasAppHomeMenu;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasAppHomeMenuDao extends JpaRepository<BasAppHomeMenu,Long>{
	 /**
	  * Derived delete that loads each row with this accountId, removes it and returns the removed
	  * rows.
	  */
	 List<BasAppHomeMenu> deleteByAccountId(Long accountId);
}
