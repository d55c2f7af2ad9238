/*
 * Spring Data JPA repository for BasSysCodeSeq, which returns the rows of one sysCodeId sorted by
 * gencodeDate in ascending order.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasSysCodeSeq;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasSysCodeSeqDao extends JpaRepository<BasSysCodeSeq, Long>{
	List<BasSysCodeSeq> findBySysCodeIdOrderByGencodeDate(String sysCodeId);
}
