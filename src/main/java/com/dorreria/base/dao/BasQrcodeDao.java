package com.dorreria.base.dao;

import com.dorreria.base.entity.BasQrcode;

import org.springframework.data.jpa.repository.JpaRepository;

/**
 * Spring Data JPA repository for BasQrcode rows, each looked up by type code or form code together
 * with isUse.
 */
public interface BasQrcodeDao extends JpaRepository<BasQrcode,Long>{

	public BasQrcode findByTypeCodeAndIsUse(String typeCode, String isUse);

	/**
	 * Single result, which is null when absent and throws on duplicates.
	 */
	public BasQrcode findByFormCodeAndIsUse(String formCode, String isUse);

}
