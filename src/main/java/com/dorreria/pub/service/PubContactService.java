/*
 * Loads, saves, soft-deletes and pages contact records. Entity access goes through a Spring Data
 * DAO and list or page queries run named BeetlSQL statements, with search, sort and order filtered
 * the same way as the organization list.
 */
package com.dorreria.pub.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.pub.dao.PubContactDao;
import com.dorreria.pub.entity.PubContact;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class PubContactService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private PubContactDao pubContactDao;

	public PubContact findPubContact(Long id) {
		PubContact entity = pubContactDao.findById(id).get();
		return entity;
	}

	public List<Map<String, Object>> findByForeignId(Long id) {
		// Passes the foreign id under the key "id" to the same "select" statement that PageAll
		// uses, but with no paging.
		Map<String, Object> params = new HashMap<String, Object>(2);
		params.put("id", id);
		return bSqlHelper.getMapList("pub.PubContact.select", params);
	}

	public void savePubContact(PubContact entity) {
		pubContactDao.save(entity);

	}

	/**
	 * Soft delete: the contact is kept with isUse "N" rather than removed.
	 */
	public void delPubContact(Long id) {
		PubContact entity = pubContactDao.findById(id).get();
		entity.setIsUse("N");
		pubContactDao.save(entity);
	}

	/**
	 * A null flowDone adds no workflow filter. Sort and order that fail the pattern checks are
	 * dropped without error, and search is sent upper-cased as a "%...%" LIKE pattern.
	 */
	public PageObject PageAll(Long flowDone, String search, int page, int rows, String sort, String order) {

		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}

		if (!StringUtils.isEmpty(sort) && isSortColumn(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order) && isSortOrder(order)) {
			params.put("order", order);
		}
		
		//加入工作流状态查询sql
		if(flowDone!=null){
			params.put("flowsql", " and " + SysUtils.genFlowDoneStatusSQL("t.workflow_status", flowDone) + " " + "\n");
		}

		return bSqlHelper.serachPage("pub.PubContact.select",params,PageRequest.of(page, rows));
	}

	/**
	 * These validators match the ones in PubContactOrgService, so changes to the allowed sort
	 * syntax need to be made in both classes.
	 */
	private static boolean isSortColumn(String value) {
		return value != null && value.matches("[A-Za-z0-9_.,]+");
	}

	private static boolean isSortOrder(String value) {
		return value != null && value.trim().matches("(?i)(asc|desc)(\\s*,\\s*(asc|desc))*");
	}

}
