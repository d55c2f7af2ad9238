/*
 * Spring Data JPA repository for BasBankAccount rows, with lookups by account number filtered on
 * the isUse value.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.BasBankAccount;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface BasBankAccountDao extends JpaRepository<BasBankAccount,Long>{
    public List<BasBankAccount> findByAccountNoAndIsUse(String accountNo, String isUse);
    
    /**
     * Single result, which is null if nothing matches and throws if more than one row matches.
     */
    public BasBankAccount findByBankIdAndAccountNoAndIsUse(Long bankId, String accountNo, String isUse);

}
