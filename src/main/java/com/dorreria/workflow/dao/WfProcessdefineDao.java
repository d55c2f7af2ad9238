/*
 * Spring Data JPA repository that supplies CRUD and paging for WfProcessDefine entities keyed by
 * Long id.
 */
package com.dorreria.workflow.dao;

import com.dorreria.workflow.entity.WfProcessDefine;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WfProcessdefineDao extends JpaRepository<WfProcessDefine,Long>{

}
