/*
 * Persists operation-log entities through the DAO. Because the class is a transactional Spring
 * component, each save runs in a transaction that commits or rolls back together with the call.
 */
package com.dorreria.base.service;

import com.dorreria.base.dao.BasSysOptlogDao;
import com.dorreria.base.entity.BasSysOptlog;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 系统操作日志(BAS_SYS_OPTLOG)
 */
@Component
@Transactional
public class BasSysOptlogService {

	@Autowired
	private BasSysOptlogDao bassysoptlogDao;

	public void saveBasSysOptlog(BasSysOptlog entity) {
		bassysoptlogDao.save(entity);
	}
}
