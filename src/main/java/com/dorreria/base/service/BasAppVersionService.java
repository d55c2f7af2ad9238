/*
 * Reads, saves and soft-deletes app version records, pages them through a named BeetlSQL query,
 * and finds the latest version for an app id. The paged listing adds the original file names of
 * the linked apk and wgt file versions to each row, fetching them one at a time from
 * DocFileVersionService. Class-level @Transactional runs each public method in its own
 * transaction, so the read and the save in the soft delete commit together.
 */
package com.dorreria.base.service;

import cn.hutool.core.util.StrUtil;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasAppVersionDao;
import com.dorreria.base.entity.BasAppVersion;
import com.dorreria.doc.entity.DocFileVersion;
import com.dorreria.doc.service.DocFileVersionService;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasAppVersionService {

	@Autowired
	private BeetlSQLHelper  bSqlHelper;//sql分页器
	@Autowired
	private BasAppVersionDao basappversionDao;
    @Autowired
	private DocFileVersionService docFileVersionService;
    
	public BasAppVersion findBasAppVersion(Long id) {
		// Optional.get throws NoSuchElementException when no row has this id, so a missing id
		// surfaces as an exception rather than null.
		BasAppVersion entity = basappversionDao.findById(id).get();
		return entity;
	}

	public void saveBasAppVersion(BasAppVersion entity) {
		basappversionDao.save(entity);
	}

	public void delBasAppVersion(Long id) {
		// Soft delete: the row stays in the table with IS_USE set to N instead of being removed.
		BasAppVersion entity=basappversionDao.getOne(id);
    	entity.setIsUse("N");
		basappversionDao.save(entity);
	}

	public PageObject PageAll(String search, int page, int rows,String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		
		// The search text is upper-cased and wrapped in wildcards, so "beta" becomes "%BETA%" for
		// a contains match; with an empty search no key is added and the named query gets no
		// search filter.
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}

		// Sort and order keys are added only when given, so an empty value leaves the query's own
		// ordering in place.
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}

		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		// PageRequest.of takes a zero-based page index and a page size of at least 1; other values
		// throw IllegalArgumentException.
		PageObject pageObject =bSqlHelper.searchPage("base.BasAppVersion.select", params, PageRequest.of(page,rows));
		// Each row is a map that is changed in place, so a page of n rows can cost up to 2n extra
		// file-version lookups.
		for(Object rowObject:pageObject.getRows()){
			Map<Object,Object> row=(Map<Object,Object>)rowObject;
			Long apkVersionId=StringUtil.strToLong(row.get("apkVersionId"));
			Long wgtVersionId=StringUtil.strToLong(row.get("wgtVersionId"));
            if(apkVersionId!=null){
            	DocFileVersion fileVersion=docFileVersionService.findBaseVersionByVersionid(apkVersionId);
				// The name goes under a separate key made of the id key plus _TEXT_, so the
				// numeric id stays in the row for later edits.
				row.put("apkVersionId_TEXT_", fileVersion.getOriginalName());
            }
            if(wgtVersionId!=null){
            	DocFileVersion fileVersion=docFileVersionService.findBaseVersionByVersionid(wgtVersionId);
				row.put("wgtVersionId_TEXT_", fileVersion.getOriginalName());
            }
		}
		return pageObject;
	}

	/**
	 * 查询最新版本
	 * 
	 * @param appId  APP的appId
	 * @return  返回相应的最新版本
	 */

	public BasAppVersion findLatestAppVersion(String appId){
		Map<String, Object> params = new HashMap<String, Object>();
		// A null or empty appId returns null before any query runs.
		if (StrUtil.isEmpty(appId)) {
			return null ;
		}
		params.put("appId", appId);
		// The named query decides which row counts as the latest and maps it onto BasAppVersion.
		BasAppVersion  basAppVersion = bSqlHelper.getEntity("base.BasAppVersion.findLatestAppVersion",params,BasAppVersion.class);
		return basAppVersion;
	}
}
