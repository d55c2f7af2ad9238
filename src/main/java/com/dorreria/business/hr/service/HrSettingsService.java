/*
 * Manages personnel settings: lookup and save by id, lookup of the in-use settings for an
 * organisation, soft delete, and a paged search through a named BeetlSQL statement.
 */
package com.dorreria.business.hr.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.business.hr.dao.HrSettingsDao;
import com.dorreria.business.hr.entity.HrSettings;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
* 人员设置Service服务类
*/
@Component
@Transactional
public  class HrSettingsService{

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private HrSettingsDao hrsettingsDao;

    
    /**
	 * 根据id查询实体
	 */
	public HrSettings findHrSettings(Long id) {
		// Optional.get throws NoSuchElementException when the id is unknown.
		HrSettings entity =hrsettingsDao.findById(id).get();
		return entity;
	}
	/**
	 * 保存实体
	 */
	public void saveHrSettings(HrSettings entity) {
		hrsettingsDao.save(entity);
	}

	public HrSettings findByOrgId(Long orgId){
		// Only rows whose use flag is "Y" are considered, so soft-deleted settings are not
		// returned.
		return hrsettingsDao.findByOrgIdAndIsUse(orgId,"Y");
	}

	/**
	 * Soft delete: the flag becomes "N", which also hides the row from findByOrgId.
	 */
	public void delHrSettings(Long id) {
		HrSettings entity =hrsettingsDao.findById(id).get();
		entity.setIsUse("N");
		hrsettingsDao.save(entity);
	}
	


	/**
	 * 分页查询所有数据
	 */
	public PageObject PageAll(String search, int page, int rows, String sort, String order) {

		/* 创建参数的map */
		Map<String, Object> params = new HashMap<String, Object>();
		/* 如果不为空，则增加参数 参数名要与可以参数中的可变部分对应 % 为模糊查询 参数 为大写进行查询 */
		if (!StringUtils.isEmpty(search)) {
			// Only % is given a / prefix; / itself is left as it is. Example: "5%" becomes
			// "%5/%%".
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			// underscoreName converts the sort name before it is passed on.
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		/* 查询数据记录，第一个参数对应于sql 文件中的id */
		return bSqlHelper.serachPage("business.hr.HrSettings.select", params, PageRequest.of(page, rows));
	}
}
