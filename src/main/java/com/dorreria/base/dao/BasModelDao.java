package com.dorreria.base.dao;

import com.dorreria.base.entity.BasModel;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Spring Data JPA repository for BasModel rows, adding a derived lookup by modelId that returns a
 * list.
 */
public interface BasModelDao extends JpaRepository<BasModel,Long>{

	public List<BasModel> findByModelId(Long modelId);
	
}
