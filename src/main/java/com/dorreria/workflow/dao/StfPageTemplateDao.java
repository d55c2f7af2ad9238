/*
 * Spring Data JPA repository for page templates. It provides paging, sorting and Specification
 * queries, plus a lookup by business type.
 */
package com.dorreria.workflow.dao;

import com.dorreria.workflow.entity.StfPageTemplate;

import java.util.List;

import org.springframework.data.jpa.repository.JpaSpecificationExecutor;
import org.springframework.data.repository.PagingAndSortingRepository;

public interface StfPageTemplateDao extends PagingAndSortingRepository<StfPageTemplate, Long>,JpaSpecificationExecutor<StfPageTemplate>{
	/**
	 * Derived query that matches on businessTypeId equality.
	 */
	public List<StfPageTemplate> findByBusinessTypeId(Long businessTypeId);
}
