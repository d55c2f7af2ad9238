/*
 * Service for publish-scope rows: lookup by id, save, soft delete by flag and a paged search. It
 * also removes every scope row tied to one info item through a named SQL statement. All public
 * methods run in the class-level transaction.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.GmInfoPublishScopeDao;
import com.dorreria.base.entity.GmInfoPublishScope;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GmInfoPublishScopeService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private GmInfoPublishScopeDao gminfopublishscopeDao;

	/**
	 * @param id
	 *            编号
	 * @return GmInfoPublishScope
	 */
	public GmInfoPublishScope findGmInfoPublishScope(Long id) {
		// Optional.get throws NoSuchElementException when the id has no row.
		GmInfoPublishScope entity = gminfopublishscopeDao.findById(id).get();
		return entity;
	}

	/**
	 * 保存信息
	 * 
	 * @param entity
	 * @return void
	 */
	public void saveGmInfoPublishScope(GmInfoPublishScope entity) {
		gminfopublishscopeDao.save(entity);
	}

	/**
	 * @title 删除信息
	 * @param id 编号
	 * @return void
	 */
	public void delGmInfoPublishScope(Long id) {
		GmInfoPublishScope entity = gminfopublishscopeDao.findById(id).get();
		// Marks the row unused instead of deleting it.
		entity.setIsUse("N");
		gminfopublishscopeDao.save(entity);
	}

	/**
	 * @title 分页查询信息列表
	 * @param page
	 * @param rows
	 * @return PageObject
	 */
	public PageObject PageAll(String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			// The term is upper-cased and wrapped in % for a contains match; each literal % gets a
			// "/" in front, so "5%" becomes "%5/%%".
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		return bSqlHelper.serachPage("base.GmInfoPublishScope.select", params, PageRequest.of(page, rows));

	}

	public void deleteByInfoId(Long infoId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("infoId", infoId);
		// Runs the named statement base.GmInfoPublishScope.deleteByInfoId with infoId as its only
		// parameter; a null infoId is passed through unchanged.
		bSqlHelper.updateOrDelete("base.GmInfoPublishScope.deleteByInfoId", params);
	}

}
