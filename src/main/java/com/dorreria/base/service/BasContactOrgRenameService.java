/*
 * Reads and saves contact-organisation rename records by id through BasContactOrgRenameDao, with
 * no listing or delete.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.dao.BasContactOrgRenameDao;
import com.dorreria.base.entity.BasContactOrgRename;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasContactOrgRenameService{

	@Autowired
	private NativeSqlHelper sqlHelper;
	
	@Autowired
	private CommonService commonService;


	@Autowired
	private BasContactOrgRenameDao bascontactorgrenameDao;

	public BasContactOrgRename findBasContactOrgRename(Long id){
 		// get throws NoSuchElementException when the id is absent, so a returned entity is never
 		// null.
 		BasContactOrgRename entity = bascontactorgrenameDao.findById(id).get();

 		return entity;
	}

	public void saveBasContactOrgRename(BasContactOrgRename entity){
		bascontactorgrenameDao.save(entity);
	}

}
