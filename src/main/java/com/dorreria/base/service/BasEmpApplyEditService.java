/*
 * Saves, soft-deletes and pages employee change requests. Saving links the request's form files
 * through DocFormFileService once the request has its id. Paging fills a parameter map and lets
 * the BeetlSQL template base.BasEmpApplyEdit.select build the query, optionally narrowed to
 * processes the account has dealt with.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasEmpApplyEditDao;
import com.dorreria.base.entity.BasEmpApplyEdit;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.doc.service.DocFormFileService;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.workflow.service.FlowUtilService;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Employees' change requests (BasEmpApplyEditController).
 */
@Component
@Transactional
public class BasEmpApplyEditService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasEmpApplyEditDao basempapplyeditDao;
	@Autowired
	private DocFormFileService docFormFileService;
	@Autowired
	private FlowUtilService flowUtilService;

	public BasEmpApplyEdit findBasEmpApplyEdit(Long id) {
		// Optional.get throws NoSuchElementException when no row has this id.
		return basempapplyeditDao.findById(id).get();
	}

	/** Saves the request and the files of its form. */
	public void saveBasEmpApplyEdit(BasEmpApplyEdit entity, FormFileBean formfile) {
		// The request is saved first so that its generated id exists before it is set as the form
		// files' primary key.
		basempapplyeditDao.save(entity);
		formfile.setPrimaryKey(entity.getId());
		formfile.setAccountid(entity.getModifyAccount());
		docFormFileService.SaveFormFileBean(formfile);
	}

	/** Soft delete. */
	public void delBasEmpApplyEdit(Long id) {
		// Throws NoSuchElementException for an unknown id; otherwise only IS_USE changes.
		BasEmpApplyEdit entity = basempapplyeditDao.findById(id).get();
		entity.setIsUse("N");
		basempapplyeditDao.save(entity);
	}

	/**
	 * One page of requests in use; flowDone given: only those whose process the login account has
	 * dealt with (FlowUtilService.queryDealedProcess) or that have no process.
	 */
	public PageObject PageAll(Long flowDone, String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		if (flowDone != null) {
			// The template receives this clause as text under flowsql. It keeps rows whose process
			// is among those FlowUtilService.queryDealedProcess returns, and rows with no process
			// at all.
			params.put("flowsql", " and (t.PROCESSINSTID in (" + flowUtilService.queryDealedProcess(flowDone)
					+ ") or t.PROCESSINSTID is null) ");
		}
		// PageRequest counts pages from 0, and PageRequest.of rejects a negative page or a size
		// below 1.
		return bSqlHelper.serachPage("base.BasEmpApplyEdit.select", params, PageRequest.of(page, rows));
	}
}
