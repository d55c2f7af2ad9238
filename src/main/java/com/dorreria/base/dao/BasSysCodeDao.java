/*
 * Spring Data JPA repository for BasSysCode keyed by String, with a derived lookup by gencode.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasSysCode;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasSysCodeDao extends JpaRepository<BasSysCode, String>{
	List<BasSysCode> findByGencode(String gencode);
}
