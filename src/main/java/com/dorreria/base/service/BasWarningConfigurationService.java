/*
 * Maintains warning configuration records: fetch, save and soft delete go through the DAO, while
 * paging runs the base.BasWarningConfiguration.select BeetlSQL template with optional filters.
 * Enable, disable and delete each load the entity by id, change one field and save it back, so the
 * row always stays in the table.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasWarningConfigurationDao;
import com.dorreria.base.entity.BasWarningConfiguration;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasWarningConfigurationService {
	
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
    private BasWarningConfigurationDao baswarningconfigurationDao;
	
	/**
 	* 根据主键id获取
 	*
 	* @return Entity对象
 	*/
 	public BasWarningConfiguration findBasWarningConfiguration(Long id) {
  		BasWarningConfiguration entity =  baswarningconfigurationDao.getOne(id);
  		return entity;
  	}
	
	/**
 	* 保存数据
 	*
 	* @param entity 实体对象
 	*/
 	public void saveBasWarningConfiguration(BasWarningConfiguration entity) {
 		baswarningconfigurationDao.save(entity);
  	}
 	
 	/**
 	* 根据Id删除
 	*
 	* @param id Long型
 	*/
 	public void delBasWarningConfiguration(Long id) {
 		BasWarningConfiguration entity =  baswarningconfigurationDao.getOne(id);
 		// Deletion is soft: IS_USE becomes 'N' and the record stays, separate from the status that
 		// enable and disable toggle.
 		entity.setIsUse("N");
  		baswarningconfigurationDao.save(entity);
 	}
 	
 	/**
 	* 分页查询
 	*
 	* @param search 查询的条件
 	* @param page 查询的条件
 	* @param rows 查询的条件
 	* @param sort 查询的条件
 	* @param order 查询的条件
 	*/
 	public PageObject PageAll(String search,String informationCategory,String informationName,String informationEncoding,int page,int rows,String sort,String order) {
		Map<String, Object> params = new HashMap<>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		// The category filter is matched as given. Name and encoding are wrapped in % for a LIKE
		// match without upper-casing, so "temp" becomes "%temp%"; only search is upper-cased.
		if (!StringUtils.isEmpty(informationCategory)) {
			params.put("informationCategory", informationCategory);
		}
		if (!StringUtils.isEmpty(informationName)) {
			params.put("informationName", "%"+informationName+"%");
		}
		if (!StringUtils.isEmpty(informationEncoding)) {
			params.put("informationEncoding", "%"+informationEncoding+"%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
  		// PageRequest.of takes a zero-based page index and throws IllegalArgumentException when
  		// page is negative or rows is below one.
  		return bSqlHelper.searchPage("base.BasWarningConfiguration.select",params, PageRequest.of(page, rows));
 	}

	/**
	 * 启用
	 */
	public void enable(Long id) {
		BasWarningConfiguration entity =  baswarningconfigurationDao.getOne(id);
		// Enabling stores status code "0" and disabling stores "1"; these codes are independent of
		// IS_USE.
		entity.setInformationStatus("0");
		baswarningconfigurationDao.save(entity);
	}

	/**
	 * 禁用
	 */
	public void disable(Long id) {
		BasWarningConfiguration entity =  baswarningconfigurationDao.getOne(id);
		entity.setInformationStatus("1");
		baswarningconfigurationDao.save(entity);
	}
}
