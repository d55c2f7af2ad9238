/*
 * Spring Data JPA repository for business process records. It provides paging, sorting and
 * Specification queries, plus finders derived from method names.
 */
package com.dorreria.workflow.dao;

import com.dorreria.workflow.entity.StfBusinessProcess;

import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.jpa.repository.Query;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface StfBusinessProcessDao extends PagingAndSortingRepository<StfBusinessProcess, Long>,JpaSpecificationExecutor<StfBusinessProcess>{
	/**
	 * Derived query that matches on businessTypeId equality.
	 */
	public List<StfBusinessProcess> findByBusinessTypeId(Long businessTypeId);
	public List<StfBusinessProcess> findByText(String text);	
	public List<StfBusinessProcess> findByDesignName(String designName);
	/**
	 * A JPQL query with no filter returns every process record in ascending id order.
	 */
	@Query("from StfBusinessProcess a order by id asc")
	public List<StfBusinessProcess> OrderById();
}
