/*
 * Spring Data JPA repository for GmInfoPraise rows, which are listed per info item or fetched for
 * one account.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.GmInfoPraise;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface GmInfoPraiseDao extends JpaRepository<GmInfoPraise, Long>{
	List<GmInfoPraise> findByInfoIdAndPraiseTypeAndIsPraiseAndIsUse(Long infoId,String praiseType,String isPraise,String isUse);
	/**
	 * Returns null when the account has no matching row and throws if it has several.
	 */
	GmInfoPraise findByInfoIdAndAccountIdAndPraiseTypeAndIsUse(Long infoId,Long accountId,String praiseType,String isUse);
}
