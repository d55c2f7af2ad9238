/*
 * Reads, saves and deletes message-receipt rows by id through the DAO, and builds two native SQL
 * listings that sqlHelper.pagerNativeSQL pages with the given page and rows. PageAll lists every
 * receipt with its message title and account name, newest id first. getFlowReceiveList lists the
 * receipts of one process instance in send order, optionally narrowed to some work items.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasMessageReceiveDao;
import com.dorreria.base.entity.BasMessageReceive;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 消息接收人(BAS_MESSAGE_RECEIVE)
 */
@Component
@Transactional
public class BasMessageReceiveService {

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasMessageReceiveDao basMessageReceiveDao;

	/**
	 * Returns null, not an empty Optional, when no row has this id.
	 */
	public BasMessageReceive findBasMessageReceive(Long id) {
		return basMessageReceiveDao.findById(id).orElse(null);
	}

	public void saveBasMessageReceive(BasMessageReceive entity) {
		basMessageReceiveDao.save(entity);
	}

	public void delBasMessageReceive(Long id) {
		basMessageReceiveDao.deleteById(id);
	}

	/**
	 * 接收记录分页：search 匹配消息标题或接收人账号名
	 */
	public PageObject PageAll(String search, int page, int rows) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select r.*, m.MSG_TITLE, a.ACCOUNT_NAME from BAS_MESSAGE_RECEIVE r ");
		sql.append(" left join BAS_MESSAGE m on m.MSG_ID = r.MSG_ID ");
		// Left joins keep receipts whose message or account row is missing, with title or name
		// null; "where 1 = 1" lets the optional filter start with "and".
		sql.append(" left join BAS_EMP_ACCOUNT a on a.ACCOUNT_ID = r.ACCOUNT_ID where 1 = 1 ");
		// Null or empty search adds no filter; otherwise the upper-cased text wrapped in % gives a
		// case-insensitive substring match, and both columns share the one bound parameter.
		if (StringUtils.isNotEmpty(search)) {
			sql.append(" and (upper(m.MSG_TITLE) like :search or upper(a.ACCOUNT_NAME) like :search) ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by r.ID desc");
		return sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
	}

	/**
	 * 流程实例的消息接收情况；workitemids 非空时只取这些工作项的消息
	 */
	public PageObject getFlowReceiveList(Long processinstid, List<?> workitemids, int page, int rows) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select r.ID, r.MSG_ID, r.ACCOUNT_ID, a.ACCOUNT_NAME, r.IS_READ, r.READ_TIME, r.IS_DEAL, r.DEAL_TIME, ");
		sql.append(" m.MSG_TITLE, m.WORKITEMID, m.SENDTIME from BAS_MESSAGE_RECEIVE r ");
		// An inner join, unlike PageAll, because the filter is on the message's PROCESSINSTID; a
		// receipt without a message row cannot match anyway.
		sql.append(" join BAS_MESSAGE m on m.MSG_ID = r.MSG_ID ");
		sql.append(" left join BAS_EMP_ACCOUNT a on a.ACCOUNT_ID = r.ACCOUNT_ID ");
		sql.append(" where m.PROCESSINSTID = :processinstid ");
		params.put("processinstid", processinstid);
		// Null or empty workitemids adds no clause, so every work item of the instance is listed
		// and no empty in list is built.
		if (workitemids != null && !workitemids.isEmpty()) {
			sql.append(" and m.WORKITEMID in (:workitemids) ");
			params.put("workitemids", workitemids);
		}
		// r.ID orders receipts of messages with the same SENDTIME, so rows keep a fixed order
		// across pages.
		sql.append(" order by m.SENDTIME, r.ID");
		return sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
	}
}
