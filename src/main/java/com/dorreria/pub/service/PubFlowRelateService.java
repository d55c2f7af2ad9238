/*
 * Stores and queries links between a business record and its related process instances. Single
 * rows are read and written through the JPA EntityManager, and list and paged queries go through
 * bSqlHelper. The three paging windows share the params builder and the one statement id in
 * pageFlowWin, and differ only in the extra keys they add. savePubFlowRelateList stamps posted
 * rows with the owning record and the current account before merging them. Every public method
 * runs in the class-level transaction.
 */
package com.dorreria.pub.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.pub.entity.PubFlowRelate;

import java.util.ArrayList;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.persistence.EntityManager;
import javax.persistence.PersistenceContext;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * Related processes of a business record.
 */
@Component
@Transactional
public class PubFlowRelateService {

	@PersistenceContext
	private EntityManager entityManager;
	@Autowired
	private BeetlSQLHelper bSqlHelper;

	public PubFlowRelate findPubFlowRelate(Long id) {
		return entityManager.find(PubFlowRelate.class, id);
	}

	public void savePubFlowRelate(PubFlowRelate entity) {
		// No id means a new row, so persist inserts it. An existing id goes through merge, which
		// copies the state onto a managed instance and leaves the argument itself detached.
		if (entity.getFlowRelateId() == null) {
			entityManager.persist(entity);
		} else {
			entityManager.merge(entity);
		}
	}

	/**
	 * Soft delete with no save call: the found entity is managed, so the IS_USE and MODIFY_TIME
	 * changes are written when the transaction commits. A missing id makes find return null, and
	 * setIsUse then throws NullPointerException.
	 */
	public void delPubFlowRelate(Long id) {
		PubFlowRelate entity = entityManager.find(PubFlowRelate.class, id);
		entity.setIsUse("N");
		entity.setModifyTime(new Date());
	}

	/** Processes related to the business record id of form formcode. */
	public List<Map<String, Object>> findByRelateBizId(Long id, String formcode) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("bizId", id);
		params.put("formCode", formcode);
		return bSqlHelper.getMapList("pub.PubFlowRelate.findByRelateBizId", params);
	}

	/** Process instances to relate, without those listed in filterflowid (comma separated). */
	public PageObject pagePubFlowRelateWin(String filterflowid, String search, int page, int rows, String sort, String order) {
		return pageFlowWin(params(filterflowid, search, sort, order), page, rows);
	}

	/** Process instances already related to record conId, without those listed in filterflowid. */
	public PageObject pageCheckFlowRelateWin(String filterflowid, String conId, String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = params(filterflowid, search, sort, order);
		if (!StringUtils.isEmpty(conId)) {
			params.put("conId", conId);
		}
		return pageFlowWin(params, page, rows);
	}

	/** Process instances not yet related to record busiMainId of form formCode. */
	public PageObject pagConnectFlow(String formCode, String busiMainId, String search, int page, int rows, String sort, String order) {
		// Passing null skips the filter-id step, so this window never sends filterIds.
		Map<String, Object> params = params(null, search, sort, order);
		// bizId (as the raw string) and formCode are sent together only when busiMainId is
		// non-empty; otherwise neither key is passed.
		if (!StringUtils.isEmpty(busiMainId)) {
			params.put("bizId", busiMainId);
			params.put("formCode", formCode);
		}
		return pageFlowWin(params, page, rows);
	}

	private Map<String, Object> params(String filterflowid, String search, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(filterflowid)) {
			List<Long> ids = new ArrayList<Long>();
			// Tokens are trimmed and only all-digit ones are kept, so "12, x,7," yields [12, 7]. A
			// digit run too long for a long still throws NumberFormatException.
			for (String id : filterflowid.split(",")) {
				if (id.trim().matches("\\d+")) {
					ids.add(Long.valueOf(id.trim()));
				}
			}
			// When no token survives, filterIds is left out rather than sent as an empty list.
			if (!ids.isEmpty()) {
				params.put("filterIds", ids);
			}
		}
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort) && sort.matches("[A-Za-z0-9_.]+")) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if ("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order)) {
			params.put("order", order);
		}
		return params;
	}

	private PageObject pageFlowWin(Map<String, Object> params, int page, int rows) {
		return bSqlHelper.serachPage("pub.PubFlowRelate.pageFlowWin", params, PageRequest.of(page, rows));
	}

	/**
	 * Saves the related-process rows posted with a business record, each marked with the record's id and form code.
	 */
	public void savePubFlowRelateList(List<PubFlowRelate> list, Long bizId, String formCode) {
		if (list == null) {
			return;
		}
		// With no logged-in user, accountId stays null and the rows are still saved with null
		// account fields.
		LoginUser user = SysUtils.getLoginUser();
		Long accountId = user == null ? null : user.getAccountid();
		for (PubFlowRelate entity : list) {
			if (entity == null) {
				continue;
			}
			// Creation fields are filled only for rows without an id, so existing rows keep their
			// original creator and time.
			if (entity.getFlowRelateId() == null) {
				entity.setCreateAccount(accountId);
				entity.setCreateTime(new Date());
			}
			// The record id and form code always overwrite whatever the posted row carried, as do
			// the modifier fields below.
			entity.setBizId(bizId);
			entity.setFormCode(formCode);
			entity.setModifyAccount(accountId);
			entity.setModifyTime(new Date());
			if (entity.getIsUse() == null) {
				entity.setIsUse("Y");
			}
			// merge both inserts new rows and updates existing ones; afterwards the list elements
			// themselves are not the managed instances.
			entityManager.merge(entity);
		}
	}
}
