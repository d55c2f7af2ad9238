package com.dorreria.base.dao;

import com.dorreria.base.entity.BasNameUsed;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Spring Data JPA repository for BasNameUsed rows, adding a lookup by name and isUse that returns
 * every match.
 */
public interface BasNameUsedDao extends JpaRepository<BasNameUsed,Long>{

	public List<BasNameUsed> findByNameUsedNameAndIsUse(String nameUsedName, String isUse);

}
