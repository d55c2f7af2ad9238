/*
 * Handles personal space component records: DAO-based lookup, save and soft delete, a filtered
 * paged search, and a bulk delete by component through BeetlSQLHelper named statements. PageAll
 * adds only the filters that are supplied before running the select.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.GmSpaceComponentUserDao;
import com.dorreria.base.entity.GmSpaceComponentUser;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 个人空间定制
 */
@Component
@Transactional
public class GmSpaceComponentUserService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private GmSpaceComponentUserDao gmSpaceComponentUserDao;

	public GmSpaceComponentUser findGmSpaceComponentUser(Long id) {
	    // Optional.get throws NoSuchElementException if no record has this id.
	    GmSpaceComponentUser entity=	gmSpaceComponentUserDao.findById(id).get();
		return entity;
	}

	public void saveGmSpaceComponentUser(GmSpaceComponentUser entity) {
	 	gmSpaceComponentUserDao.save(entity);
	 }

	 public void delGmSpaceComponentUser(Long id) {
		GmSpaceComponentUser entity = gmSpaceComponentUserDao
				.findById(id).get();
		// Marks the record unused with isUse "N" instead of removing the row.
		entity.setIsUse("N");
		gmSpaceComponentUserDao.save(entity);
	 }

	/**
	 * Empty filters are left out of the map, applyDept is checked for null only, and
	 * PageRequest.of rejects a negative page or rows below one.
	 */
	public PageObject PageAll(String search, String startDate,
			String endDate, String applyPerson, String applyDept, int page,
			int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		if (!StringUtils.isEmpty(startDate)) {
			params.put("startDate", startDate);
		}
		if (!StringUtils.isEmpty(endDate)) {
			params.put("endDate", endDate);
		}
		if (!StringUtils.isEmpty(applyPerson)) {
			// Each % becomes /% before wrapping, e.g. "x%" becomes "%X/%%".
			params.put("applyPerson", "%" + applyPerson.toUpperCase().replace("%", "/%") + "%");
		}
		if (applyDept != null) {
			params.put("applyDept", applyDept);
		}
		return bSqlHelper.serachPage("base.GmSpaceComponentUser.select",
				params, PageRequest.of(page, rows));
	}
	
	public void deleteByComponentId(Long componentId) {
		Map<String,Object> params=new HashMap<>();
		// A null componentId sends an empty parameter map to the delete statement.
		if(componentId != null){
			params.put("componentId", componentId);
		}
		bSqlHelper.updateOrDelete("base.GmSpaceComponentUser.deleteByComponentId", params);
	}

}
