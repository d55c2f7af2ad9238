/*
 * Persists quit-commit records, optionally together with an attached form file. The two-argument
 * save stores the record first, then links and saves the attachment, both inside the class-level
 * transaction.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.dao.GmInfoQuitcommitDao;
import com.dorreria.base.entity.GmInfoQuitcommit;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.doc.service.DocFormFileService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GmInfoQuitcommitService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasMessageService msgService;
	@Autowired
	private GmInfoQuitcommitDao gminfoquitcommitDao;
	@Autowired
	private DocFormFileService docFormFileService;

	/**
	 * @param id
	 *            申请编号
	 * @return GmInfoQuitcommit
	 */
	public GmInfoQuitcommit findGmInfoQuitcommit(Long id) {
		GmInfoQuitcommit entity = gminfoquitcommitDao.findById(id).get();
		return entity;
	}

	/**
	 * 保存信息
	 * 
	 * @param entity
	 * @return void
	 */
	public void saveGmInfoQuitcommit(GmInfoQuitcommit entity) {
		gminfoquitcommitDao.save(entity);

	}

	/**
	 * 保存信息
	 * 
	 * @param entity
	 * @param formfile
	 * @return void
	 */
	public void saveGmInfoQuitcommit(GmInfoQuitcommit entity, FormFileBean formfile) {
		gminfoquitcommitDao.save(entity);

		// 保存附件信息
		if (formfile != null) {
			// The record is saved above before its id is read, so the attachment's primary key
			// points at this record; with a null formfile only the record is saved.
			formfile.setPrimaryKey(entity.getGmInfoQuitId());
			docFormFileService.SaveFormFileBean(formfile);
		}
	}

}
