/*
 * Reads and writes process-instance withdrawal records and deletes them outright by id instead of
 * flagging them. The page query joins each record to its form name by FORM_CODE and to the
 * creating account's name. Left joins keep records with no matching form or account, which then
 * show null names. One search text is matched against the form code, the form name and the account
 * name at once.
 */
package com.dorreria.workflow.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.workflow.dao.WfProcessinstRollDao;
import com.dorreria.workflow.entity.WfProcessinstRoll;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class WfProcessinstRollService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private WfProcessinstRollDao wfprocessinstrollDao;

	public WfProcessinstRoll findWfProcessinstRoll(Long id) {
		return wfprocessinstrollDao.findById(id).orElse(null);
	}

	public void saveWfProcessinstRoll(WfProcessinstRoll entity) {
		wfprocessinstrollDao.save(entity);
	}

	public void delWfProcessinstRoll(Long id) {
		wfprocessinstrollDao.deleteById(id);
	}

	/**
	 * 撤回记录分页，search 按表单编码、表单名称、撤回人模糊查询；sort 为属性名。
	 */
	public PageObject<Map<String, Object>> PageAll(String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.*, f.FORM_NAME, a.ACCOUNT_NAME CREATE_ACCOUNT_NAME");
		sql.append("  from WF_PROCESSINST_ROLL t");
		sql.append("  left join GEN_FORM f on f.FORM_CODE = t.FORM_CODE");
		sql.append("  left join BAS_EMP_ACCOUNT a on a.ACCOUNT_ID = t.CREATE_ACCOUNT");
		sql.append(" where 1 = 1");
		if (StringUtils.isNotBlank(search)) {
			// The single :search parameter is bound in three places inside one parenthesised "or"
			// group, so a row matches when any of the three contains the text. The parentheses
			// stop the "or" from escaping the rest of the where clause.
			sql.append(" and (upper(t.FORM_CODE) like :search or upper(f.FORM_NAME) like :search");
			sql.append(" or upper(a.ACCOUNT_NAME) like :search)");
			params.put("search", "%" + search.trim().toUpperCase() + "%");
		}
		String orderBy = StringUtils.isBlank(sort) ? "" : SysUtils.genOrderBy(DBPropertyUtil.underscoreName(sort), order);
		sql.append(StringUtils.isBlank(orderBy) ? " order by t.CREATE_TIME desc" : orderBy);
		PageObject<Map<String, Object>> po = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		po.setRows(SysUtils.replaceColumnToPropertyList(po.getRows()));
		return po;
	}
}
