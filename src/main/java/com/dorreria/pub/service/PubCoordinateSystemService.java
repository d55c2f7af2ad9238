/*
 * Spring service for coordinate rows. Single-row reads, saves and soft deletes go through
 * PubCoordinateSystemDao. The list and paged queries hand a parameter map to bSqlHelper under the
 * statement id pub.PubCoordinateSystem.select. The class-level @Transactional runs each public
 * method in a transaction.
 */
package com.dorreria.pub.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.pub.dao.PubCoordinateSystemDao;
import com.dorreria.pub.entity.PubCoordinateSystem;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 坐标系：业务记录（FOREIGN_ID，表单 FORM_CODE）的经纬度
 */
@Component
@Transactional
public class PubCoordinateSystemService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private PubCoordinateSystemDao pubcoordinatesystemDao;

	/**
	 * Optional.get throws NoSuchElementException when no row has this id, so callers get an
	 * exception rather than null.
	 */
	public PubCoordinateSystem findPubCoordinateSystem(Long id) {
		return pubcoordinatesystemDao.findById(id).get();
	}

	public void savePubCoordinateSystem(PubCoordinateSystem entity) {
		pubcoordinatesystemDao.save(entity);
	}

	/**
	 * Soft delete: the row stays and only IS_USE becomes N. A missing id fails in Optional.get
	 * before anything is saved.
	 */
	public void delPubCoordinateSystem(Long id) {
		PubCoordinateSystem entity = pubcoordinatesystemDao.findById(id).get();
		entity.setIsUse("N");
		pubcoordinatesystemDao.save(entity);
	}

	public List<Map<String, Object>> findByForeignId(Long id, String formcode) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("foreignId", id);
		// An empty or null formcode leaves this key out, so only foreignId is passed; foreignId is
		// put even when id is null.
		if (!StringUtils.isEmpty(formcode)) {
			params.put("formCode", formcode);
		}
		return bSqlHelper.getMapList("pub.PubCoordinateSystem.select", params);
	}

	public PageObject PageAll(Long flowDone, String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Search text is upper-cased and wrapped in % wildcards, so "ab" becomes "%AB%".
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		// Only sort names made of letters, digits, underscores and dots reach
		// DBPropertyUtil.underscoreName; any other sort value is dropped and no sort key is sent.
		if (!StringUtils.isEmpty(sort) && sort.matches("[A-Za-z0-9_.]+")) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		// Only asc or desc is kept, in any case, and it is passed as given, e.g. DESC stays DESC;
		// anything else is left out.
		if ("asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order)) {
			params.put("order", order);
		}
		// PageRequest.of throws IllegalArgumentException for a negative page or for rows below
		// one.
		return bSqlHelper.serachPage("pub.PubCoordinateSystem.select", params, PageRequest.of(page, rows));
	}
}
