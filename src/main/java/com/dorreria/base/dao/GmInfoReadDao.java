/*
 * Spring Data JPA repository for GmInfoRead, which lists all rows for one info id.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.GmInfoRead;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GmInfoReadDao extends JpaRepository<GmInfoRead, Long>{
	List<GmInfoRead> findByInfoId(Long infoid);
}
