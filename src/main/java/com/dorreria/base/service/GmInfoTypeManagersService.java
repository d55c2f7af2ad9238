/*
 * Manages the managers assigned to info categories: lookup by id, save, soft delete through the
 * isUse flag and a paged search. It also removes all managers of one category through a named SQL
 * statement.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.GmInfoTypeManagersDao;
import com.dorreria.base.entity.GmInfoTypeManagers;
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
public class GmInfoTypeManagersService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private GmInfoTypeManagersDao gminfotypemanagersDao;

	/**
	 * @param id
	 *            管理员编号
	 * @return GmInfoTypeManagers
	 */
	public GmInfoTypeManagers findGmInfoTypeManagers(Long id) {
		// Throws NoSuchElementException from Optional.get if no row matches.
		GmInfoTypeManagers entity = gminfotypemanagersDao.findById(id).get();
		return entity;
	}

	/**
	 * 保存管理员信息
	 * 
	 * @param entity
	 * @return void
	 */
	public void saveGmInfoTypeManagers(GmInfoTypeManagers entity) {
		gminfotypemanagersDao.save(entity);
	}

	/**
	 * @title 删除管理员信息
	 * @param id 管理员编号
	 * @return void
	 */
	public void delGmInfoTypeManagers(Long id) {
		GmInfoTypeManagers entity = gminfotypemanagersDao.findById(id).get();
		// Soft delete: the row is kept with isUse set to "N".
		entity.setIsUse("N");
		gminfotypemanagersDao.save(entity);
	}

	/**
	 * @title 分页查询管理员信息列表
	 * @param page
	 * @param rows
	 * @return PageObject
	 */
	public PageObject PageAll(String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			// Each % in the term gets a "/" in front, and the result is upper-cased and wrapped in
			// %; for example "ab%" gives "%AB/%%".
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		// PageRequest.of uses a zero-based page and rejects a negative page or fewer than one row.
		return bSqlHelper.serachPage("base.GmInfoTypeManagers.select", params, PageRequest.of(page, rows));

	}
    /**
     * 删除信息分类下的所有管理员
     * @param typeId 分类id
     */
	public void deleteByTypeId(Long typeId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("typeId", typeId);
		// typeId is the only parameter; a null typeId is passed through unchanged.
		bSqlHelper.updateOrDelete("base.GmInfoTypeManagers.deleteByTypeId", params);
	}

}
