/*
 * Spring Data JPA repository for ViewBasOrgDept that uses only the inherited CRUD methods.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.ViewBasOrgDept;

import org.springframework.data.jpa.repository.JpaRepository;

public interface ViewBasOrgDeptDao extends JpaRepository<ViewBasOrgDept, Long>{

}
