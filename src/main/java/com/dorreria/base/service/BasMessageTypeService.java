/*
 * Looks up and saves message types, soft-deletes them, and pages the types still in use with
 * optional filters and a caller-chosen sort. The filtering query is wrapped as derived table x, so
 * the order by can name either a type column or the joined CREATE_ACCOUNT_NAME alias. Soft-deleted
 * rows keep IS_USE 'N' and drop out of PageAll because it only keeps IS_USE = 'Y'.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasMessageTypeDao;
import com.dorreria.base.entity.BasMessageType;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 消息类型(BAS_MESSAGE_TYPE)
 */
@Component
@Transactional
public class BasMessageTypeService {

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasMessageTypeDao basMessageTypeDao;

	public BasMessageType findBasMessageType(Long id) {
		return basMessageTypeDao.findById(id).orElse(null);
	}

	public void saveBasMessageType(BasMessageType entity) {
		basMessageTypeDao.save(entity);
	}

	/** 软删除：IS_USE='N' */
	public void delBasMessageType(Long id) {
		// Optional.get throws NoSuchElementException when the id has no row; the row itself is
		// kept.
		BasMessageType entity = basMessageTypeDao.findById(id).get();
		entity.setIsUse("N");
		basMessageTypeDao.save(entity);
	}

	/**
	 * 分页：search 匹配名称或编码；startDate、endDate(yyyy-MM-dd) 限定创建日期；applyPerson 为创建人账号名的部分文字；
	 * applyDept 为创建人所在部门 id；sort 为属性名或列名，order 为 asc/desc
	 */
	public PageObject PageAll(String search, String startDate, String endDate, String applyPerson, String applyDept,
			int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select * from (select t.*, a.ACCOUNT_NAME CREATE_ACCOUNT_NAME from BAS_MESSAGE_TYPE t ");
		// Left join keeps types whose creator account is gone; CREATE_ACCOUNT_NAME is then null
		// and such rows never match an applyPerson filter.
		sql.append(" left join BAS_EMP_ACCOUNT a on a.ACCOUNT_ID = t.CREATE_ACCOUNT where t.IS_USE = 'Y' ");
		if (StringUtils.isNotEmpty(search)) {
			sql.append(" and (upper(t.TYPE_NAME) like :search or upper(t.TYPE_CODE) like :search) ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (StringUtils.isNotEmpty(startDate)) {
			// startDate is parsed as yyyy-MM-dd by MySQL str_to_date, so the bound is midnight at
			// the start of that day.
			sql.append(" and t.CREATE_TIME >= str_to_date(:startDate, '%Y-%m-%d') ");
			params.put("startDate", startDate);
		}
		if (StringUtils.isNotEmpty(endDate)) {
			// The end bound is midnight after endDate and exclusive, so a row created at any time
			// on the end day still matches.
			sql.append(" and t.CREATE_TIME < date_add(str_to_date(:endDate, '%Y-%m-%d'), interval 1 day) ");
			params.put("endDate", endDate);
		}
		if (StringUtils.isNotEmpty(applyPerson)) {
			sql.append(" and upper(a.ACCOUNT_NAME) like :applyPerson ");
			params.put("applyPerson", "%" + applyPerson.toUpperCase() + "%");
		}
		// The department is taken from the creator's employee record through BAS_EMP, not from the
		// account row, and exists adds no duplicate type rows.
		if (StringUtils.isNotEmpty(applyDept)) {
			sql.append(" and exists (select 1 from BAS_EMP_ACCOUNT ea join BAS_EMP e on e.EMP_ID = ea.EMP_ID ");
			sql.append(" where ea.ACCOUNT_ID = t.CREATE_ACCOUNT and e.DEPT_ID = :applyDept) ");
			params.put("applyDept", applyDept);
		}
		sql.append(") x ");
		// Only identifier-shaped sort values are used; camelCase becomes upper snake case, e.g.
		// createTime gives create_Time and then CREATE_TIME, while TYPE_ID passes unchanged. An
		// order other than desc, in any case, sorts ascending; a missing or rejected sort falls
		// back to newest TYPE_ID first.
		if (StringUtils.isNotEmpty(sort) && sort.matches("[A-Za-z_][A-Za-z0-9_]*")) {
			String col = sort.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
			sql.append(" order by x.").append(col).append("desc".equalsIgnoreCase(order) ? " desc" : " asc");
		} else {
			sql.append(" order by x.TYPE_ID desc");
		}
		return sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
	}
}
