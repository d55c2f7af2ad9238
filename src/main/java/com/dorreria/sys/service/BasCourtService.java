/*
 * Looks up, saves, soft-deletes and pages court records. Single-record calls go through the
 * repository. PageAll builds an optional parameter map and runs the named BeetlSQL statement
 * sys.BasCourt.select. Deleting only flags the row as not in use; it keeps the row.
 */
package com.dorreria.sys.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.sys.dao.BasCourtDao;
import com.dorreria.sys.entity.BasCourt;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/** 法院service */
@Component
@Transactional
public class BasCourtService {

	@Autowired
	private BasCourtDao bascourtDao;

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	public BasCourt findBasCourt(Long id) {
		// Optional.get() throws NoSuchElementException when no court has this id.
		return bascourtDao.findById(id).get();
	}

	public void saveBasCourt(BasCourt entity) {
		bascourtDao.save(entity);
	}

	public void delBasCourt(Long id) {
		BasCourt entity = bascourtDao.findById(id).get();
		// This is a soft delete: the row stays and its IS_USE flag becomes "N".
		entity.setIsUse("N");
		bascourtDao.save(entity);
	}

	public PageObject PageAll(String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			// The search is upper-cased and wrapped for a LIKE match, so "abc" becomes "%ABC%".
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			// The sort value arrives as a property name and is passed through
			// DBPropertyUtil.underscoreName before the statement uses it.
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		// PageRequest.of takes a zero-based page and throws IllegalArgumentException when page is
		// below 0 or rows is below 1.
		return bSqlHelper.serachPage("sys.BasCourt.select", params, PageRequest.of(page, rows));
	}
}
