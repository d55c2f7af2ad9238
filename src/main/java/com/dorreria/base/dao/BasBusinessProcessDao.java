/*
 * Spring Data JPA repository for BasBusinessProcess rows, adding a lookup by business code and
 * isUse that returns every match.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasBusinessProcess;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasBusinessProcessDao extends JpaRepository<BasBusinessProcess,Long>{

    public List<BasBusinessProcess> findByBusinessCodeAndIsUse(String businessCode, String isUse);
}
