/*
 * Backs the space-management records. It loads, saves and soft-deletes single GmSpaceManagement
 * rows through the DAO, pages through them with a named BeetlSQL query, and removes every row
 * linked to one space id in a single statement.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.GmSpaceManagementDao;
import com.dorreria.base.entity.GmSpaceManagement;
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
public class GmSpaceManagementService {
	@Autowired 
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private GmSpaceManagementDao gmspacemanagementDao;
	
	public GmSpaceManagement findGmSpaceManagement(Long id){
		GmSpaceManagement entity=this.gmspacemanagementDao.findById(id).get();
		return entity;
	}

   
	
	public void saveGmSpaceManagement( GmSpaceManagement entity){
    	this.gmspacemanagementDao.save(entity);
	}
	
	/**
	 * Soft delete: only isUse is set to N and the row is saved again; a missing id makes get()
	 * throw.
	 */
	public void delGmSpaceManagement(Long id){
		GmSpaceManagement entity=this.gmspacemanagementDao.findById(id).get();
		entity.setIsUse("N");
		this.gmspacemanagementDao.save(entity);
	}
	
	public PageObject PageAll(String search,int page,int rows,String sort,String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Uppercased, with each % prefixed with /, then wrapped in %; "a%b" becomes "%A/%B%".
		if(!StringUtils.isEmpty(search)) params.put("search","%"+search.toUpperCase().replace("%","/%")+"%");
		if(!StringUtils.isEmpty(sort)) params.put("sort",DBPropertyUtil.underscoreName(sort));
		if(!StringUtils.isEmpty(order)) params.put("order",order);
		return bSqlHelper.serachPage("base.GmSpaceManagement.select", params, PageRequest.of(page,rows));
	}
	
	//删除关联关系数据
	public void deleteBySpaceId(Long spaceId) {
		Map<String, Object> params=new HashMap<String,Object>();
		// A null spaceId leaves the key out of the map instead of passing null to the statement.
		if(spaceId!=null) params.put("spaceId",spaceId);
		this.bSqlHelper.updateOrDelete("base.GmSpaceManagement.deleteBySpaceId",params);
	}
}
