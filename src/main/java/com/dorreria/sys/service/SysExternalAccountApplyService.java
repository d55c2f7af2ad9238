/*
 * Stores external-personnel account applications and lists them page by page. Saving flushes the
 * application first, so its id can be written into an attached form file. findOneById returns one
 * row as a map from a named BeetlSQL statement. PageAll binds optional search, sort and order
 * values. When flowDone is given, it also injects a SQL fragment built from the process instances
 * that FlowUtilService reports for that value.
 */
package com.dorreria.sys.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.doc.service.DocFormFileService;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.sys.dao.SysExternalAccountApplyDao;
import com.dorreria.sys.entity.SysExternalAccountApply;
import com.dorreria.workflow.service.FlowUtilService;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/** 外来人员账号申请service */
@Component
@Transactional
public class SysExternalAccountApplyService {

	@Autowired
	private SysExternalAccountApplyDao sysexternalaccountapplyDao;

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private DocFormFileService docFormFileService;

	@Autowired
	private FlowUtilService flowUtilService;

	public SysExternalAccountApply findSysExternalAccountApply(Long id) {
		// Optional.get() throws NoSuchElementException when no application has this id.
		return sysexternalaccountapplyDao.findById(id).get();
	}

	/** 申请及其 processinstid 等列(键为驼峰式属性名) */
	public Map<String, Object> findOneById(Long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		// The id is the only parameter passed to the named statement.
		return bSqlHelper.getMap("sys.SysExternalAccountApply.findOneById", params);
	}

	public void saveSysExternalAccountApply(SysExternalAccountApply entity, FormFileBean formfile) {
		// The save is flushed at once, so the id read on the next lines belongs to the stored
		// application.
		sysexternalaccountapplyDao.saveAndFlush(entity);
		if (formfile != null) {
			// The form file is keyed by the application's id and stamped with the account that
			// last modified the application. Without a file, only the application is saved.
			formfile.setPrimaryKey(entity.getExternalAccountApplyId());
			formfile.setAccountid(entity.getModifyAccount());
			docFormFileService.SaveFormFileBean(formfile);
		}
	}

	public void delSysExternalAccountApply(Long id) {
		SysExternalAccountApply entity = sysexternalaccountapplyDao.findById(id).get();
		// This is a soft delete: the row stays and IS_USE becomes "N".
		entity.setIsUse("N");
		sysexternalaccountapplyDao.save(entity);
	}

	public PageObject PageAll(Long flowDone, String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			// The search is upper-cased and wrapped for LIKE, so "li" becomes "%LI%".
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		// The fragment goes into the statement as SQL text, not as a bound value. The string
		// returned by queryDealedProcess is placed as-is inside the in (...).
		if (flowDone != null) {
			// 已处理流程中的数据，或未走流程的数据
			params.put("flowsql", " and (t.processinstid in (" + flowUtilService.queryDealedProcess(flowDone)
					+ ") or t.processinstid is null) \n");
		}
		// PageRequest.of uses zero-based pages and rejects a negative page or a size below 1.
		return bSqlHelper.serachPage("sys.SysExternalAccountApply.select", params, PageRequest.of(page, rows));
	}
}
