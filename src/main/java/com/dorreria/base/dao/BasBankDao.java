/*
 * Spring Data JPA repository for BasBank rows, adding a lookup by name filtered on isUse.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasBank;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasBankDao extends JpaRepository<BasBank,Long>{
    public List<BasBank> findByBankNameAndIsUse(String bankName, String isUse);

}
