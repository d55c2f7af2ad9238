/*
 * Spring Data JPA repository for BasContactOrgAccount rows, queried by contact organisation id.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasContactOrgAccount;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasContactOrgAccountDao extends JpaRepository<BasContactOrgAccount,Long>{

    /**
     * Returns every account of the organisation whatever its isUse value, or an empty list.
     */
    public List<BasContactOrgAccount> findByContactOrgId(Long contactOrgId);

    /**
     * Adds exact matches on the bank account string and on isUse.
     */
    public List<BasContactOrgAccount> findByContactOrgIdAndOrgBankAccountAndIsUse(Long contactOrgId, String orgBankAccount, String isUse);
}
