/*
 * Maintains info categories and serves category lists filtered by user, organization and admin
 * rights. The query methods build a parameter map and add isAdmin "Y" only when the current Shiro
 * subject holds the "admin:manage" permission; without it the key is simply absent. The map then
 * goes to a named statement under base.GmInfoType. infoTypeTree instead turns the unfiltered
 * category rows into tree nodes.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.dao.GmInfoTypeDao;
import com.dorreria.base.entity.GmInfoType;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GmInfoTypeService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private GmInfoTypeDao gminfotypeDao;

	/**
	 * @param id
	 *            信息编号
	 * @return GmInfoType
	 */
	public GmInfoType findGmInfoType(Long id) {
		GmInfoType entity = gminfotypeDao.findById(id).get();
		return entity;
	}

	/**
	 * 保存信息接口信息
	 * 
	 * @param entity
	 * @return GmInfoType
	 */
	public GmInfoType saveGmInfoType(GmInfoType entity) {
		// Returns the instance that save gives back rather than the argument, and callers should
		// use that instance from then on.
		entity = gminfotypeDao.save(entity);
		return entity;
	}

	/**
	 * @title 删除信息接口信息
	 * @param id 信息编号
	 * @return void
	 */
	public void delGmInfoType(Long id) {
		GmInfoType entity = gminfotypeDao.findById(id).get();
		// Soft delete by setting isUse to "N"; the row stays.
		entity.setIsUse("N");
		gminfotypeDao.save(entity);
	}

	/**
	 * @title 分页查询信息接口信息列表
	 * @param page
	 * @param rows
	 * @return
	 */
	public Object PageAll(String type, Long accountid, Long org, Long dept, String search, int page, int rows,
			String sort, String order, Long orgId, String orgIdVal) {
		Map<String, Object> params = new HashMap<String, Object>();
		// With a type filter, accountid, org and dept are all set, even when null.
		if (!StringUtils.isEmpty(type)) {
			params.put("type", type);
			params.put("accountid", accountid);
			params.put("org", org);
			params.put("dept", dept);
		}
		// Without a type, a non-null accountid still sets accountid and org but not dept; for
		// example, an empty type with accountid 5 gives only the keys accountid and org.
		if(accountid!=null) {
			params.put("accountid",accountid);
			params.put("org",org);
			
		}
		if(!StringUtils.isEmpty(search)) {
			params.put("search", "%"+search.toUpperCase().replace("%", "/%")+"%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		// orgId and orgIdVal are separate optional filters, and each is added only when present.
		if (orgId != null)
			params.put("orgId", orgId);
		if (!StringUtils.isEmpty(orgIdVal))
			params.put("orgIdVal", orgIdVal);
		//判断是否是超级管理员
		Subject currentUser = SecurityUtils.getSubject();
	    if(currentUser.isPermitted("admin:manage")) {
	    	params.put("isAdmin", "Y");
	    }
		Object pp = bSqlHelper.serachPage("base.GmInfoType.select", params, PageRequest.of(page, rows));
		return pp;

	}

	/**
	 * 获取信息分类
	 * 
	 * @return
	 */
	public List<ComBoxTreeNode> infoTypeTree() {
		Map<String, Object> params = new HashMap<String, Object>();
		// With empty parameters, every row the statement returns goes to
		// CommTreeUtils.buildTreeNode.
		List list = bSqlHelper.getMapList("base.GmInfoType.infoTypeTree", params);
		return CommTreeUtils.buildTreeNode(list);
	}

	/**
	 * 获取知识点分类
	 * 
	 * @param orgId
	 * @return
	 */
	public List<Map<String, Object>> getInfoTypeListForSearch(Long orgId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgId", orgId);
		
		Subject currentUser = SecurityUtils.getSubject();
	    if(currentUser.isPermitted("admin:manage")) {
	    	params.put("isAdmin", "Y");
	    }
		return bSqlHelper.getMapList("base.GmInfoType.getInfoTypeListForSearch", params);
	}

	/**
	 * 根据父信息分类id获取其下的信息分类列表
	 * 
	 * @param typeId 父信息分类id，多个以逗号分隔
	 * @return
	 */
	public List<Map<String, Object>> getInfoTypeList(String typeId, Long accountid, Long org, Long dept) {
		Map<String, Object> params = new HashMap<String, Object>();
		// accountid, org and dept are always set, even when null.
		params.put("accountid", accountid);
		params.put("org", org);
		params.put("dept", dept);
		if (!StringUtils.isEmpty(typeId)) {
			// Splits on commas without trimming, so "3,7" gives ["3","7"] while "3, 7" gives
			// ["3"," 7"].
			String[] typeIds = typeId.split(",");
			params.put("typeId", typeIds);
		}
		Subject currentUser = SecurityUtils.getSubject();
	    if(currentUser.isPermitted("admin:manage")) {
	    	params.put("isAdmin", "Y");
	    }
		return bSqlHelper.getMapList("base.GmInfoType.getInfoTypeList", params);
	}

}
