/*
 * Service for a partner's former names. Reads, saves and soft deletes go through PubNameUsedDao,
 * and paging hands a parameter map to bSqlHelper under pub.PubNameUsed.select. Each public method
 * runs in the class-level transaction.
 */
package com.dorreria.pub.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.pub.dao.PubNameUsedDao;
import com.dorreria.pub.entity.PubNameUsed;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 业务伙伴曾用名
 */
@Component
@Transactional
public class PubNameUsedService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private PubNameUsedDao pubnameusedDao;

	public PubNameUsed findPubNameUsed(Long id) {
		return pubnameusedDao.findById(id).get();
	}

	public void savePubNameUsed(PubNameUsed entity) {
		pubnameusedDao.save(entity);
	}

	/**
	 * Soft delete: only IS_USE becomes N. A missing id throws NoSuchElementException from
	 * Optional.get.
	 */
	public void delPubNameUsed(Long id) {
		PubNameUsed entity = pubnameusedDao.findById(id).get();
		entity.setIsUse("N");
		pubnameusedDao.save(entity);
	}

	public PageObject PageAll(String search, int page, int rows, String sort, String order, Long contactOrgId) {
		Map<String, Object> params = new HashMap<String, Object>();
		// "ab" is sent as "%AB%". The sort key is sent only when the name is made of letters,
		// digits, underscores or dots, and order only when it is asc or desc in any case;
		// otherwise the key is left out.
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort) && sort.matches("[A-Za-z0-9_.]+")) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if ("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order)) {
			params.put("order", order);
		}
		// A null contactOrgId leaves this key out of the map.
		if (contactOrgId != null) {
			params.put("contactOrgId", contactOrgId);
		}
		return bSqlHelper.serachPage("pub.PubNameUsed.select", params, PageRequest.of(page, rows));
	}
}
