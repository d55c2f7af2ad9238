/*
 * Spring Data JPA repository for HtmlSignature rows, which are listed per document id and filtered
 * on isUse.
 */
package com.dorreria.base.dao;

import com.dorreria.base.entity.HtmlSignature;

import java.util.List;

import org.springframework.data.jpa.repository.JpaRepository;

public interface HtmlSignatureDao extends JpaRepository<HtmlSignature, Long>{
	/**
	 * Returns a list, so several rows for one document come back without error, and an empty list
	 * means none matched.
	 */
	List<HtmlSignature> findByDocumentidAndIsUse(String documentid,String isUse);

	/**
	 * 获取是否有重复签名
	 * @param documentid
	 * @param signatureid
	 * @param isuse
	 * @return
	 */
	List<HtmlSignature> findByDocumentidAndSignatureidAndIsUse(String documentid,String signatureid,String isuse);
}
