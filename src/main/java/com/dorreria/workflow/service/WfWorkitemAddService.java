/*
 * Keeps add-sign records for work items. Records are soft-deleted by setting IS_USE to 'N', and
 * lookups by type and work item return only rows with IS_USE 'Y'. checkSign runs before a new
 * add-sign: it collects the names of requested accounts that already handle the to-do's activity,
 * or already appear in one of its active add-sign records, and turns them into a failure message.
 * The page query lists active records with creator, department, work item name and message title,
 * filtered by text, date range, person and department.
 */
package com.dorreria.workflow.service;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.workflow.dao.WfWorkitemAddDao;
import com.dorreria.workflow.entity.WfWorkitemAdd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class WfWorkitemAddService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private WfWorkitemAddDao wfWorkitemAddDao;

	public WfWorkitemAdd findWfWorkitemAdd(Long id) {
		return wfWorkitemAddDao.findById(id).orElse(null);
	}

	public void saveWfWorkitemAdd(WfWorkitemAdd entity) {
		wfWorkitemAddDao.save(entity);
	}

	/** 逻辑删除 */
	public void delWfWorkitemAdd(Long id) {
		WfWorkitemAdd entity = wfWorkitemAddDao.findById(id).orElse(null);
		if (entity != null) {
			entity.setIsUse("N");
			wfWorkitemAddDao.save(entity);
		}
	}

	/** 工作项上有效的某类加签记录 */
	public List<WfWorkitemAdd> findByWorkitemid(String addType, Long workitemid) {
		return wfWorkitemAddDao.findByAddTypeAndWorkitemidAndIsUse(addType, workitemid, "Y");
	}

	/**
	 * 检查能否给待办加签：人员已是待办所在环节的办理人，或已在该待办的有效加签记录中时不能再加签。
	 *
	 * @param msgId 待办id
	 * @param accountIds 加签人员账号id，逗号分隔
	 */
	@SuppressWarnings("unchecked")
	public JsonMsg checkSign(Long msgId, String accountIds) {
		// ?2 is the comma-separated account list and ?1 the message id. The first exists goes from
		// the message to its work item, then to every work item of the same activity instance,
		// comparing PARTICIPANT as text through concat(a.ACCOUNT_ID, ''). The second exists looks
		// for the account inside the ADD_PERSONS list of any active record for this message.
		String sql = "select distinct a.ACCOUNT_NAME from BAS_EMP_ACCOUNT a"
				+ " where find_in_set(a.ACCOUNT_ID, ?2) > 0"
				+ "   and (exists (select 1 from BAS_MESSAGE m, WF_WORKITEM c, WF_WORKITEM w"
				+ "                 where m.MSG_ID = ?1 and c.WORKITEMID = m.WORKITEMID"
				+ "                   and w.ACTIVITYINSTID = c.ACTIVITYINSTID"
				+ "                   and w.PARTICIPANT = concat(a.ACCOUNT_ID, ''))"
				+ "     or exists (select 1 from WF_WORKITEM_ADD d"
				+ "                 where d.MSG_ID = ?1 and d.IS_USE = 'Y'"
				+ "                   and find_in_set(a.ACCOUNT_ID, d.ADD_PERSONS) > 0))";
		// Whitespace is removed because find_in_set matches whole comma-separated entries, so "12,
		// 15" would otherwise hold " 15" and miss account 15.
		List<Map<String, Object>> list = sqlHelper.queryByNativeSQL(sql,
				new Object[] { msgId, StringUtils.deleteWhitespace(accountIds) });
		// When no conflicting names are found, the default JsonMsg is returned.
		if (list.isEmpty()) {
			return new JsonMsg();
		}
		StringBuilder names = new StringBuilder();
		for (Map<String, Object> row : list) {
			// Names are joined with commas; rows A and B, for example, give "A,B" inside the
			// failure message.
			if (names.length() > 0) {
				names.append(",");
			}
			names.append(row.get("ACCOUNT_NAME"));
		}
		return new JsonMsg(false, "人员[" + names + "]已在当前环节办理或已加签，不能重复加签");
	}

	/**
	 * 加签记录分页。search 按待办标题、环节、加签人模糊查询；startDate、endDate（yyyy-MM-dd）限定加签日期；
	 * applyPerson 按加签人姓名模糊查询，applyDept 为加签人部门id；sort 为属性名。
	 */
	public PageObject<Map<String, Object>> PageAll(String search, String startDate, String endDate,
			String applyPerson, String applyDept, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.*, a.ACCOUNT_NAME CREATE_ACCOUNT_NAME, a.DEPT_ID, i.WORKITEMNAME, m.MSG_TITLE");
		sql.append("  from WF_WORKITEM_ADD t");
		sql.append("  left join BAS_EMP_ACCOUNT a on a.ACCOUNT_ID = t.CREATE_ACCOUNT");
		sql.append("  left join WF_WORKITEM i on i.WORKITEMID = t.WORKITEMID");
		sql.append("  left join BAS_MESSAGE m on m.MSG_ID = t.MSG_ID");
		sql.append(" where t.IS_USE = 'Y'");
		if (StringUtils.isNotBlank(search)) {
			sql.append(" and (upper(m.MSG_TITLE) like :search or upper(i.WORKITEMNAME) like :search");
			sql.append(" or upper(a.ACCOUNT_NAME) like :search)");
			params.put("search", "%" + search.trim().toUpperCase() + "%");
		}
		if (StringUtils.isNotBlank(startDate)) {
			sql.append(" and t.CREATE_TIME >= :startDate");
			params.put("startDate", startDate.trim());
		}
		if (StringUtils.isNotBlank(endDate)) {
			// The end date is inclusive: comparing below the start of the next day keeps rows from
			// any time on the end date itself.
			sql.append(" and t.CREATE_TIME < date_add(:endDate, interval 1 day)");
			params.put("endDate", endDate.trim());
		}
		if (StringUtils.isNotBlank(applyPerson)) {
			sql.append(" and upper(a.ACCOUNT_NAME) like :applyPerson");
			params.put("applyPerson", "%" + applyPerson.trim().toUpperCase() + "%");
		}
		if (StringUtils.isNotBlank(applyDept)) {
			sql.append(" and a.DEPT_ID = :applyDept");
			params.put("applyDept", applyDept.trim());
		}
		String orderBy = StringUtils.isBlank(sort) ? "" : SysUtils.genOrderBy(DBPropertyUtil.underscoreName(sort), order);
		sql.append(StringUtils.isBlank(orderBy) ? " order by t.CREATE_TIME desc" : orderBy);
		PageObject<Map<String, Object>> po = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		po.setRows(SysUtils.replaceColumnToPropertyList(po.getRows()));
		return po;
	}
}
