/*
 * Spring Data JPA repository for work item add records, with CRUD operations from JpaRepository
 * and a single derived finder.
 */
package com.dorreria.workflow.dao;

import com.dorreria.workflow.entity.WfWorkitemAdd;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WfWorkitemAddDao extends JpaRepository<WfWorkitemAdd, Long>{
    /**
     * Derived query that requires addType, workitemid and isUse to each equal their argument.
     */
    List<WfWorkitemAdd> findByAddTypeAndWorkitemidAndIsUse(String addType,Long workitemid,String isuse);
}
