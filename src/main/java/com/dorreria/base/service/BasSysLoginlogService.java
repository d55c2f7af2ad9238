/*
 * Login log records service: find, save and hard delete go straight to the repository, while
 * paging builds a parameter map and runs the named SQL template "pub.BasSysLoginlog.select"
 * through the BeetlSQL helper, all under the class-level transaction.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasSysLoginlogDao;
import com.dorreria.base.entity.BasSysLoginlog;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 登录日志表
 *
 */
@Component
@Transactional

public class BasSysLoginlogService {

	
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private BasSysLoginlogDao bassysloginlogDao;
	public BasSysLoginlog findBasSysLoginlog(Long id) {
		// findById yields an Optional, and get() throws NoSuchElementException when no row has
		// this id, so callers get an exception rather than null.
		BasSysLoginlog entity = bassysloginlogDao.findById(id).get();
		return entity;
	}

	public void saveBasSysLoginlog(BasSysLoginlog entity) {
		bassysloginlogDao.save(entity);
	}

	public void delBasSysLoginlog(Long id) {
		BasSysLoginlog entity = bassysloginlogDao.findById(id).get();
		bassysloginlogDao.delete(entity);
	}

	public PageObject PageAll(String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			// Upper-cased and wrapped in wildcards, so "abc" becomes "%ABC%"; an empty or null
			// search leaves the key out of the map entirely.
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		
		// PageRequest.of throws IllegalArgumentException when page is negative or rows is below 1.
		return bSqlHelper.serachPage("pub.BasSysLoginlog.select", params, PageRequest.of(page, rows));
	}
}
