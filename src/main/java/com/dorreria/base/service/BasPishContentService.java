/*
 * Handles BasPishContent records. Lookups and saves go through the DAO, deletes set is_use to "N",
 * and paging runs the BeetlSQL template base.BasPishContent.select.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasPishContentDao;
import com.dorreria.base.entity.BasPishContent;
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
public class BasPishContentService{
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private BasPishContentDao baspishcontentDao;

	public BasPishContent findBasPishContent(Long id){
		// getOne returns a lazy reference, so an unknown id fails only when the entity is first
		// read.
		BasPishContent entity=baspishcontentDao.getOne(id);
		return entity;
	}

	public void saveBasPishContent(BasPishContent entity){
		baspishcontentDao.save(entity);
	}

	public void delBasPishContent(Long id){
		BasPishContent entity=baspishcontentDao.getOne(id);
		entity.setIsUse("N");
		baspishcontentDao.save(entity);
	}

	public PageObject PageAll(String search, int page, int rows, String sort, String order){
		Map<String,Object> params = new HashMap<>();
		// Only non-empty inputs become keys, so blank search, sort or order add nothing. A search
		// of "ab" is passed as "%AB%".
		if(!StringUtils.isEmpty(search)){
			params.put("search", "%"+ search.toUpperCase() +"%");
		}
		if(!StringUtils.isEmpty(sort)){
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if(!StringUtils.isEmpty(order)){
			params.put("order", order);
		}
		// PageRequest.of takes a zero-based page index and rejects a negative page or rows below
		// 1.
		return bSqlHelper.searchPage("base.BasPishContent.select",params, PageRequest.of(page, rows));
	}
}
