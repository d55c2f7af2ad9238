/*
 * Manages links between a partner account and the partners related to it. Single rows go through
 * PubOrgConAccountRelationDao, and list and paged queries hand a parameter map to bSqlHelper. Both
 * paging methods start from the map that sortAndSearch builds, then add their own keys. Each
 * public method runs in the class-level transaction.
 */
package com.dorreria.pub.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.pub.dao.PubOrgConAccountRelationDao;
import com.dorreria.pub.entity.PubOrgConAccountRelation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 业务伙伴账户关联的业务伙伴
 */
@Component
@Transactional
public class PubOrgConAccountRelationService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private PubOrgConAccountRelationDao pubOrgConAccountRelationDao;

	public PubOrgConAccountRelation findPubOrgConAccountRelation(Long id) {
		return pubOrgConAccountRelationDao.findById(id).get();
	}

	public void savePubOrgConAccountRelation(PubOrgConAccountRelation entity) {
		pubOrgConAccountRelationDao.save(entity);
	}

	/**
	 * Soft delete that also stamps MODIFY_TIME. A missing id throws NoSuchElementException from
	 * Optional.get.
	 */
	public void delPubOrgConAccountRelation(Long id) {
		PubOrgConAccountRelation entity = pubOrgConAccountRelationDao.findById(id).get();
		entity.setIsUse("N");
		entity.setModifyTime(new Date());
		pubOrgConAccountRelationDao.save(entity);
	}

	/** 账户（ORG_ACCOUNT_ID = id）的在用关联 */
	public List<Map<String, Object>> findByForeignId(Long id) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgAccountId", id);
		return bSqlHelper.getMapList("pub.PubOrgConAccountRelation.select", params);
	}

	public PageObject PageAll(Long flowDone, String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = sortAndSearch(search, sort, order);
		return bSqlHelper.serachPage("pub.PubOrgConAccountRelation.select", params, PageRequest.of(page, rows));
	}

	/**
	 * 可关联到账户 id 的业务伙伴：不含已关联的，也不含 filterInfoId（逗号分隔的 id）中的
	 */
	public PageObject pageConSelect(String id, String search, int page, int rows, String sort, String order,
			String filterInfoId) {
		Map<String, Object> params = sortAndSearch(search, sort, order);
		// A non-blank id is trimmed and parsed, so " 42 " becomes 42L, while a non-numeric id
		// throws NumberFormatException.
		if (StringUtils.isNotBlank(id)) {
			params.put("orgAccountId", Long.valueOf(id.trim()));
		}
		List<Long> filterIds = new ArrayList<Long>();
		// defaultString turns null into an empty string, which splits into no tokens, and
		// StringUtils.split drops empty tokens. So "3, 5,,9" gives [3, 5, 9], while a non-numeric
		// token such as "x" throws NumberFormatException.
		for (String s : StringUtils.split(StringUtils.defaultString(filterInfoId), ",")) {
			if (StringUtils.isNotBlank(s)) {
				filterIds.add(Long.valueOf(s.trim()));
			}
		}
		// An empty filter list is not sent at all.
		if (!filterIds.isEmpty()) {
			params.put("filterIds", filterIds);
		}
		return bSqlHelper.serachPage("pub.PubOrgConAccountRelation.pageConSelect", params, PageRequest.of(page, rows));
	}

	/**
	 * Builds the shared paging map. Search "ab" becomes "%AB%", sort must match [A-Za-z0-9_.]+
	 * before going through DBPropertyUtil.underscoreName, and order is kept only when it is asc or
	 * desc in any case.
	 */
	private static Map<String, Object> sortAndSearch(String search, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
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
}
