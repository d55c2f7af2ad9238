/*
 * Manages protection scope entries: lookup, save and soft delete by id, a paged search, and a bulk
 * delete for one employee. The paged search and the bulk delete run named BeetlSQL statements; the
 * other operations go through the DAO.
 */
package com.dorreria.business.hr.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.business.hr.dao.HrProtectScoptDao;
import com.dorreria.business.hr.entity.HrProtectScopt;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
* 保护权限Service服务类
*/
@Component
@Transactional
public  class HrProtectScoptService{

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private HrProtectScoptDao hrprotectscoptDao;

    
    /**
	 * 根据id查询实体
	 */
	public HrProtectScopt findHrProtectScopt(Long id) {
		// Optional.get throws NoSuchElementException when the id is unknown.
		HrProtectScopt entity =hrprotectscoptDao.findById(id).get();
		return entity;
	}
	/**
	 * 保存实体
	 */
	public void saveHrProtectScopt(HrProtectScopt entity) {
		hrprotectscoptDao.save(entity);
	}

	/**
	 * Soft delete: the use flag becomes "N" and the row stays.
	 */
	public void delHrProtectScopt(Long id) {
		HrProtectScopt entity =hrprotectscoptDao.findById(id).get();
		entity.setIsUse("N");
		hrprotectscoptDao.save(entity);
	}
	


	/**
	 * 分页查询所有数据
	 */
	public PageObject PageAll(String search, int page, int rows, String sort, String order) {

		/* 创建参数的map */
		Map<String, Object> params = new HashMap<String, Object>();
		/* 如果不为空，则增加参数 参数名要与可以参数中的可变部分对应 % 为模糊查询 参数 为大写进行查询 */
		if (!StringUtils.isEmpty(search)) {
			// Example: "read" becomes "%READ%"; % or _ in the input are not prefixed.
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			// underscoreName converts the sort name first.
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		/* 查询数据记录，第一个参数对应于sql 文件中的id */
		return bSqlHelper.serachPage("business.hr.HrProtectScopt.select", params, PageRequest.of(page, rows));
	}
	
	
	/**
	 * 根据职工id删除所有权限
	 *@param empId
	 */
	public void deleteByEmpId(Long empId) {
		Map<String, Object> params = new HashMap<String, Object>();
		// empId is always put, even when null, and the statement deleteByEmpId decides what that
		// removes.
		params.put("empId", empId);
		bSqlHelper.updateOrDelete("business.hr.HrProtectScopt.deleteByEmpId", params);
	}
	
	
}
