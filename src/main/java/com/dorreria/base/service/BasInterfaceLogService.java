/*
 * Stores and pages the call log of outside interfaces in BAS_INTERFACE_LOG. PageAll adds one
 * filter per non-blank argument to a native query and pages it through NativeSqlHelper. The two
 * date filters form a range that includes whole days at both ends, and the department filter
 * switches between matching by id and matching by name.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.DateUtils;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasInterfaceLogDao;
import com.dorreria.base.entity.BasInterfaceLog;

import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 第三方接口调用日志(BAS_INTERFACE_LOG)
 */
@Component
@Transactional
public class BasInterfaceLogService {

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasInterfaceLogDao basinterfacelogDao;

	public BasInterfaceLog findBasInterfaceLog(Long id) {
		if (id == null) {
			return null;
		}
		return basinterfacelogDao.findById(id).orElse(null);
	}

	public void saveBasInterfaceLog(BasInterfaceLog entity) {
		basinterfacelogDao.save(entity);
	}

	/**
	 * Null or unknown ids are ignored rather than passed to deleteById.
	 */
	public void delBasInterfaceLog(Long id) {
		if (id != null && basinterfacelogDao.existsById(id)) {
			basinterfacelogDao.deleteById(id);
		}
	}

	/**
	 * 分页查询。startDate、endDate 为 yyyy-MM-dd，含两端的日期；applyPerson 为操作账号名的部分文字；
	 * applyDept 为操作账号所在部门的 id 或部门名称的部分文字
	 */
	public PageObject PageAll(String search, String startDate, String endDate, String applyPerson, String applyDept,
			int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		// Only the listed columns are selected, so page rows carry no other log columns.
		sql.append("select t.ID, t.INTERFACE_NAME, t.OPERATE_ACCOUNT, t.OPERATE_IP, t.OPERATE_METHOD, t.OPERATE_TIME, t.OPERATE_RESULT ");
		sql.append(" from BAS_INTERFACE_LOG t where 1 = 1 ");
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and (upper(t.INTERFACE_NAME) like :search or upper(t.OPERATE_METHOD) like :search ");
			sql.append("  or upper(t.OPERATE_ACCOUNT) like :search or upper(t.OPERATE_IP) like :search) ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (StringUtils.isNotBlank(startDate)) {
			sql.append(" and t.OPERATE_TIME >= :startDate ");
			// A date that cannot be parsed surfaces as IllegalArgumentException from parseDay.
			params.put("startDate", parseDay(startDate));
		}
		if (StringUtils.isNotBlank(endDate)) {
			sql.append(" and t.OPERATE_TIME < :endDate ");
			// One day is added to the end date and compared with <, so entries at any time during
			// the end day are still included.
			params.put("endDate", org.apache.commons.lang3.time.DateUtils.addDays(parseDay(endDate), 1));
		}
		if (StringUtils.isNotBlank(applyPerson)) {
			sql.append(" and upper(t.OPERATE_ACCOUNT) like :applyPerson ");
			params.put("applyPerson", "%" + applyPerson.trim().toUpperCase() + "%");
		}
		if (StringUtils.isNotBlank(applyDept)) {
			// A value made only of digits is taken as a department id, anything else as part of a
			// department name. For example, "12" matches DEPT_ID 12 and "fin" matches names
			// containing FIN. A digit string too long for Long throws NumberFormatException.
			if (StringUtils.isNumeric(applyDept.trim())) {
				sql.append(" and exists (select 1 from BAS_EMP_ACCOUNT a where a.ACCOUNT_NAME = t.OPERATE_ACCOUNT and a.DEPT_ID = :applyDept) ");
				params.put("applyDept", Long.valueOf(applyDept.trim()));
			} else {
				sql.append(" and exists (select 1 from BAS_EMP_ACCOUNT a join BAS_DEPT d on d.DEPT_ID = a.DEPT_ID ");
				sql.append("  where a.ACCOUNT_NAME = t.OPERATE_ACCOUNT and upper(d.DEPT_NAME) like :applyDept) ");
				params.put("applyDept", "%" + applyDept.trim().toUpperCase() + "%");
			}
		}
		String orderBy = StringUtils.isBlank(sort) ? "" : SysUtils.genOrderBy("t." + columnName(sort), order);
		// Without a usable sort, the newest entries come first, with ID descending as the
		// tie-break.
		sql.append(StringUtils.isEmpty(orderBy) ? " order by t.OPERATE_TIME desc, t.ID desc" : orderBy);
		return sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
	}

	/**
	 * Wraps the ParseException from DateUtils in an unchecked IllegalArgumentException that names
	 * the expected yyyy-MM-dd format.
	 */
	private static Date parseDay(String day) {
		try {
			return DateUtils.strToDate(day.trim());
		} catch (ParseException e) {
			throw new IllegalArgumentException("日期格式应为 yyyy-MM-dd: " + day);
		}
	}

	/**
	 * 排序字段：属性名转为列名，如 operateTime 为 OPERATE_TIME
	 */
	private static String columnName(String sort) {
		// Adds an underscore between a lowercase letter or digit and the capital after it, then
		// upper-cases; a name already written as OPERATE_TIME stays as is.
		return sort.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
	}
}
