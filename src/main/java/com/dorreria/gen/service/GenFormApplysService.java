/*
 * Saves review-panel applications through the repository inside the class-level transaction. The
 * repository save inserts new entities and updates existing ones.
 */
package com.dorreria.gen.service;

import com.dorreria.gen.dao.GenFormApplysDao;
import com.dorreria.gen.entity.GenFormApplys;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 评审面板提交的申请
 */
@Component
@Transactional
public class GenFormApplysService {
	@Autowired
	private GenFormApplysDao genformapplysDao;

	/**
	 * 保存或更新
	 */
	public void saveGenFormApplys(GenFormApplys entity) {
		// A new entity gets its id from the table generator on save.
		genformapplysDao.save(entity);
	}
}
