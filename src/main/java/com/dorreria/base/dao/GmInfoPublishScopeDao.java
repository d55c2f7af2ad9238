/*
 * Spring Data JPA repository for GmInfoPublishScope, which lists the scope rows of one info item
 * filtered on isUse.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.GmInfoPublishScope;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GmInfoPublishScopeDao extends JpaRepository<GmInfoPublishScope, Long>{
	List<GmInfoPublishScope> findByInfoIdAndIsUse(Long infoid,String isUse);
}
