/*
 * Spring Data JPA repository for process instance roll records. It declares no methods of its own
 * and provides only the CRUD and paging operations it inherits from JpaRepository.
 */
package com.dorreria.workflow.dao;

import com.dorreria.workflow.entity.WfProcessinstRoll;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WfProcessinstRollDao extends JpaRepository<WfProcessinstRoll, Long>{

}
