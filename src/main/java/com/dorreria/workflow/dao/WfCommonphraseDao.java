/*
 * Spring Data JPA repository for common phrases, with standard CRUD operations and a single
 * derived finder.
 */
package com.dorreria.workflow.dao;

import com.dorreria.workflow.entity.WfCommonphrase;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface WfCommonphraseDao extends JpaRepository<WfCommonphrase, Long>{
	/**
	 * Both conditions must hold: the phrase text and the isUse flag must each equal their
	 * argument.
	 */
	List<WfCommonphrase> findByCommonPhraseAndIsUse(String commonPhrase,String isUse);
}
