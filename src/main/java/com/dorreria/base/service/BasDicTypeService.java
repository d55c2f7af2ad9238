/*
 * Reads and maintains dictionary types in BAS_DIC_TYPE. Deleting only sets IS_USE to N, and only
 * in-use types are found by code or listed. Each write clears the whole DicCache.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasDicTypeDao;
import com.dorreria.base.entity.BasDicType;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 数据字典类型(BAS_DIC_TYPE)。写操作清空字典缓存(DicCache)。
 */
@Component
@Transactional
public class BasDicTypeService {

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasDicTypeDao basdictypeDao;

	/**
	 * A null id or a missing row gives null.
	 */
	public BasDicType findBasDicType(Long id) {
		if (id == null) {
			return null;
		}
		return basdictypeDao.findById(id).orElse(null);
	}

	/**
	 * 在用的字典类型，无则为 null
	 */
	public BasDicType findByDicCode(String dicCode) {
		return basdictypeDao.findByDicCodeAndIsUse(dicCode, "Y");
	}

	@CacheEvict(cacheNames = "DicCache", allEntries = true)
	public void saveBasDicType(BasDicType entity) {
		basdictypeDao.save(entity);
	}

	@CacheEvict(cacheNames = "DicCache", allEntries = true)
	public void delBasDicType(Long id) {
		BasDicType entity = findBasDicType(id);
		if (entity != null) {
			// Soft delete: the row stays, so entries in BAS_DIC keep their TYPE_ID.
			entity.setIsUse("N");
			basdictypeDao.save(entity);
		}
	}

	public PageObject PageAll(String search, Long businessTypeId, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.* from BAS_DIC_TYPE t where t.IS_USE = :isUse ");
		params.put("isUse", "Y");
		if (businessTypeId != null) {
			sql.append(" and t.BUSINESS_TYPE_ID = :businessTypeId ");
			params.put("businessTypeId", businessTypeId);
		}
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and (upper(t.DIC_CODE) like :search or upper(t.DIC_NAME) like :search) ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		// A blank sort, or an empty result from SysUtils.genOrderBy, falls back to ordering by
		// ORD_BY then DIC_CODE.
		String orderBy = StringUtils.isBlank(sort) ? "" : SysUtils.genOrderBy("t." + columnName(sort), order);
		sql.append(StringUtils.isEmpty(orderBy) ? " order by t.ORD_BY, t.DIC_CODE" : orderBy);
		return sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
	}

	/**
	 * 排序字段：属性名转为列名，如 dicCode 为 DIC_CODE
	 */
	private static String columnName(String sort) {
		// Puts an underscore between a lowercase letter or digit and the capital after it, then
		// upper-cases the whole name. For example, dicCode becomes DIC_CODE, and a name already
		// written as DIC_CODE is unchanged.
		return sort.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
	}
}
