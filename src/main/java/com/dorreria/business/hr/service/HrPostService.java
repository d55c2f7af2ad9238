/*
 * Manages posts: lookup, save and soft delete by id, a paged search, and two lists filtered by
 * organisation. Every query runs a named BeetlSQL statement, and optional filters enter the
 * parameter map only when given. combo turns its rows into combobox nodes, while queryHrPostList
 * returns the raw rows.
 */
package com.dorreria.business.hr.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.ComboxUtils;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.business.hr.dao.HrPostDao;
import com.dorreria.business.hr.entity.HrPost;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
* 岗位Service服务类
*/
@Component
@Transactional
public  class HrPostService{

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private HrPostDao hrpostDao;

    
    /**
	 * 根据id查询实体
	 */
	public HrPost findHrPost(Long id) {
		// Optional.get throws NoSuchElementException when no post has this id.
		HrPost entity =hrpostDao.findById(id).get();
		return entity;
	}
	/**
	 * 保存实体
	 */
	public void saveHrPost(HrPost entity) {
		hrpostDao.save(entity);
	}

	/**
	 * Soft delete: only the use flag changes to "N", and the row stays in the table.
	 */
	public void delHrPost(Long id) {
		HrPost entity =hrpostDao.findById(id).get();
		entity.setIsUse("N");
		hrpostDao.save(entity);
	}
	


	/**
	 * 分页查询所有数据
	 */
	public PageObject PageAll(String search, int page, int rows, String orgId, String deptId, String sort, String order) {

		/* 创建参数的map */
		Map<String, Object> params = new HashMap<String, Object>();
		/* 如果不为空，则增加参数 参数名要与可以参数中的可变部分对应 % 为模糊查询 参数 为大写进行查询 */
		if (!StringUtils.isEmpty(search)) {
			// The term is upper-cased and wrapped, e.g. "mgr" becomes "%MGR%".
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			// underscoreName converts the sort name before it reaches the statement.
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		// orgId and deptId arrive as strings and are passed as strings.
		if (!StringUtils.isEmpty(orgId)) {
			params.put("orgId",orgId);
		}
		if (!StringUtils.isEmpty(deptId)) {
			params.put("deptId",deptId);
		}
		/* 查询数据记录，第一个参数对应于sql 文件中的id */
		return bSqlHelper.serachPage("business.hr.HrPost.select", params, PageRequest.of(page, rows));
	}



	/**
	 * A null orgId or deptId is left out of the map instead of being bound as null.
	 */
	public List<ComboxNode> combo(Long orgId, Long deptId) {
		Map<String, Object> params = new HashMap<String, Object>();
		if(orgId!=null){
			params.put("orgId", orgId);
		}
		if(deptId!=null){
			params.put("deptId", deptId);
		}

		List<Map<String, Object>> list = bSqlHelper.getMapList("business.hr.HrPost.combo", params);
		// ComboxUtils turns each row map into a combobox node.
		return ComboxUtils.buildComboxNodes(list);
	}
	
	
	
	public Object queryHrPostList(Long orgId){
		Map<String, Object> params = new HashMap<String, Object>();
		if(orgId!=null){
			params.put("orgId", orgId);
		}
		// The result is a list of row maps, declared only as Object.
		return  bSqlHelper.getMapList("business.hr.HrPost.queryHrPostList", params);

	}

	
}
