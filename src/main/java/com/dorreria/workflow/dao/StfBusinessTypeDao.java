/*
 * Spring Data JPA repository for business types. It provides paging, sorting and Specification
 * queries, plus a lookup of the child records under a parent.
 */
package com.dorreria.workflow.dao;

import com.dorreria.workflow.entity.StfBusinessType;

import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface StfBusinessTypeDao extends PagingAndSortingRepository<StfBusinessType, Long>,JpaSpecificationExecutor<StfBusinessType>{
	/**
	 * Derived query that returns every business type whose parentId equals the argument.
	 */
	public List<StfBusinessType> findByParentId(Long parentId);	
}
