/*
 * Returns the system and login page configuration, taken as the earliest row of
 * BAS_LOGIN_PAGE_CONFIG.
 */
package com.dorreria.base.service;

import com.dorreria.base.dao.BasLoginPageConfigDao;
import com.dorreria.base.entity.BasLoginPageConfig;

import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.Sort;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 登录页及系统配置(BAS_LOGIN_PAGE_CONFIG)
 */
@Component
@Transactional
public class BasLoginPageConfigService {

	@Autowired
	private BasLoginPageConfigDao basloginpageconfigDao;

	/**
	 * 系统配置：配置表的第一条(按 id)，未配置时为 null
	 */
	public BasLoginPageConfig getConfig() {
		// Loads every row sorted by id ascending and keeps the first, so any further rows are
		// ignored; an empty table gives null.
		List<BasLoginPageConfig> list = basloginpageconfigDao.findAll(Sort.by("id"));
		return list.isEmpty() ? null : list.get(0);
	}
}
