/*
 * Maintains dictionary entries in BAS_DIC through BasDicDao and native SQL, while reads go
 * straight to the database. Each write method clears the whole DicCache when it returns and,
 * within the same call, asks MemCacheService to reload its dictionary. saveDic does not check for
 * duplicate values itself; checkRepeat does that as a separate call.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasDicDao;
import com.dorreria.base.dao.BasDicTypeDao;
import com.dorreria.base.entity.BasDic;
import com.dorreria.base.entity.BasDicType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.cache.annotation.CacheEvict;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 数据字典项(BAS_DIC)。写操作清空字典缓存(DicCache)并重载内存中的字典。
 */
@Component
@Transactional
public class BasDicService {

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasDicDao basdicDao;
	@Autowired
	private BasDicTypeDao basdictypeDao;
	@Autowired
	private MemCacheService memCacheService;

	/**
	 * A null id returns null without a query; an id with no row also gives null.
	 */
	public BasDic findDic(Long dicId) {
		if (dicId == null) {
			return null;
		}
		return basdicDao.findById(dicId).orElse(null);
	}

	/**
	 * 直接从数据库取字典项(键为大写列名)，无则为 null
	 */
	public Map<String, Object> findDicDB(Long dicId) {
		return sqlHelper.getSingalMap("select t.* from BAS_DIC t where t.DIC_ID = ?1", dicId);
	}

	/**
	 * 同一字典编码下字典值不能重复
	 */
	@SuppressWarnings({ "unchecked", "rawtypes" })
	public JsonMsg checkRepeat(BasDic entity) {
		JsonMsg msg = new JsonMsg();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dicCode", entity.getDicCode());
		params.put("dicValue", entity.getDicValue());
		// A new entry has no id. Using -1 keeps the DIC_ID <> test comparable: in SQL a comparison
		// with null is never true, so the count would always be 0. An existing entry is left out
		// of its own count.
		params.put("dicId", entity.getDicId() == null ? -1L : entity.getDicId());
		Object count = sqlHelper.getSingal("select count(1) from BAS_DIC t where t.DIC_CODE = :dicCode and t.DIC_VALUE = :dicValue and t.DIC_ID <> :dicId", params);
		if (count != null && ((Number) count).longValue() > 0) {
			msg.setSuccess(false);
			msg.setMsg("字典值重复,请核对后重新保存");
		}
		return msg;
	}

	/**
	 * 保存字典项；未带类型 id 时按字典编码取类型
	 */
	@CacheEvict(cacheNames = "DicCache", allEntries = true)
	public void saveDic(BasDic entity) {
		// Without a type id, the type is looked up by code among in-use types; if none exists, the
		// entry is saved with no type.
		if (entity.getTypeId() == null && StringUtils.isNotEmpty(entity.getDicCode())) {
			BasDicType type = basdictypeDao.findByDicCodeAndIsUse(entity.getDicCode(), "Y");
			if (type != null) {
				entity.setTypeId(type.getId());
			}
		}
		// An empty flag defaults to "1", the value findByDicCodeAndValue filters on.
		if (StringUtils.isEmpty(entity.getIsEnable())) {
			entity.setIsEnable("1");
		}
		basdicDao.save(entity);
		memCacheService.setDicCache();
	}

	/**
	 * 删除字典项，dicids 为逗号分隔的 id
	 */
	@CacheEvict(cacheNames = "DicCache", allEntries = true)
	public void delDic(String dicids) {
		if (StringUtils.isBlank(dicids)) {
			return;
		}
		// For "3, 7,,9" the ids 3, 7 and 9 are deleted; blank pieces and ids with no row are
		// skipped, and a non-numeric piece throws NumberFormatException.
		for (String id : dicids.split(",")) {
			if (StringUtils.isNotBlank(id)) {
				Long dicId = Long.valueOf(id.trim());
				if (basdicDao.existsById(dicId)) {
					basdicDao.deleteById(dicId);
				}
			}
		}
		memCacheService.setDicCache();
	}

	/**
	 * 类型改了编码或名称时，改它的字典项
	 */
	@CacheEvict(cacheNames = "DicCache", allEntries = true)
	public void updateData(Long typeId, String dicCode, String dicName) {
		BasDicType old = basdictypeDao.findById(typeId).orElse(null);
		String oldCode = old == null ? null : old.getDicCode();
		// Rows are matched by type id or by the type's stored old code, so entries linked only by
		// code move too. For example, type 5 renamed from A to B updates rows with TYPE_ID 5 or
		// DIC_CODE A. If the stored type already holds the new code when this runs, rows carrying
		// only the old code are not reached.
		sqlHelper.exeNativeSQL("update BAS_DIC set DIC_CODE = ?1, DIC_NAME = ?2, TYPE_ID = ?3 where TYPE_ID = ?3 or DIC_CODE = ?4",
				dicCode, dicName, typeId, oldCode);
		memCacheService.setDicCache();
	}

	/**
	 * 字典编码下启用的字典值为 dicValue 的项
	 */
	public List<BasDic> findByDicCodeAndValue(String dicCode, String dicValue) {
		return basdicDao.findByDicCodeAndDicValueAndIsEnableOrderByDisplayNoAsc(dicCode, dicValue, "1");
	}

	public PageObject PageAll(Long typeId, String search, int page, int rows) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.* from BAS_DIC t where 1 = 1 ");
		if (typeId != null) {
			sql.append(" and t.TYPE_ID = :typeId ");
			params.put("typeId", typeId);
		}
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and (upper(t.DIC_CODE) like :search or upper(t.DIC_NAME) like :search ");
			sql.append("  or upper(t.DIC_TEXT) like :search or upper(t.DIC_VALUE) like :search) ");
			// Search is case-insensitive: the text is upper-cased and wrapped in %, and each
			// column goes through upper().
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by t.DIC_CODE, t.DISPLAY_NO, t.DIC_VALUE");
		return sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
	}

	/**
	 * 字典编码下的字典项分页；menuid 为调用页面的菜单
	 */
	public PageObject PageDicByDicCode(Long menuid, int page, int rows, String dicCode) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("dicCode", dicCode);
		String sql = "select t.* from BAS_DIC t where t.DIC_CODE = :dicCode order by t.DISPLAY_NO, t.DIC_VALUE";
		return sqlHelper.pagerNativeSQL(sql, params, page, rows);
	}
}
