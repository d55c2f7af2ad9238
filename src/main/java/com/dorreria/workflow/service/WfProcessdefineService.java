/*
 * Transactional service for WfProcessDefine records. Single-record find, save and delete go
 * through the JPA repository, while the paged search builds a parameter map for the BeetlSQL query
 * named workflow.WfProcessDefine.select and returns its PageObject. A filter is added to the map
 * only when its argument is present.
 */
package com.dorreria.workflow.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.workflow.dao.WfProcessdefineDao;
import com.dorreria.workflow.entity.WfProcessDefine;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class WfProcessdefineService {
	@Autowired
	private  BeetlSQLHelper bSqlHelper;
	 @Autowired
	 private WfProcessdefineDao wfProcessdefineDao;

	public WfProcessDefine findWfProcessdefine(Long id){
		// Optional.get() throws NoSuchElementException when no row has this id, so callers get an
		// exception rather than null.
		WfProcessDefine entity = wfProcessdefineDao.findById(id).get();
		return entity;
	}
	
	public void saveWfProcessdefine(WfProcessDefine entity){
		wfProcessdefineDao.save(entity);
	}
	
	public void delWfProcessdefine(Long id){
		// The entity is loaded first, so an unknown id fails with NoSuchElementException before
		// any delete is attempted.
		WfProcessDefine entity = wfProcessdefineDao.findById(id).get();
		 wfProcessdefineDao.delete(entity);
	}
	
	public PageObject PageAll(String search, String startDate, String endDate, 
			   String applyPerson, String applyDept, int page,int rows,String sort, String order){
		Map<String,Object>params = new HashMap<String,Object>();
		if(!StringUtils.isEmpty(search)){
			 // The search text is upper-cased and wrapped for a LIKE match, for example "ab"
			 // becomes "%AB%".
			 params.put("search", "%"+search.toUpperCase()+"%");
		 }
		 if(!StringUtils.isEmpty(sort)){
			 // The incoming sort property is passed through DBPropertyUtil.underscoreName before
			 // it is used as the sort key.
			 params.put("sort", DBPropertyUtil.underscoreName(sort));
		 }
		 if(!StringUtils.isEmpty(order)){
			 params.put("order", order);
		 } 
		 if(!StringUtils.isEmpty(startDate)){
			 params.put("startDate", startDate);
		 }
		 
		 if(!StringUtils.isEmpty(endDate)){
			 params.put("endDate", endDate);
		 }
		 if(!StringUtils.isEmpty(applyPerson)){
			 // Any % already in the name is prefixed with /, so "5%" becomes "%5/%%".
			 params.put("applyPerson", "%"+applyPerson.toUpperCase().replace("%", "/%")+"%");
		 }
		 // Unlike the other filters, this one is only checked for null, so an empty department
		 // string is still passed to the query.
		 if(null != applyDept )
		 {
			 params.put("applyDept", applyDept);
		 }
		// PageRequest.of takes a zero-based page and rejects a negative page or rows below 1 with
		// IllegalArgumentException.
		PageObject list = bSqlHelper.serachPage("workflow.WfProcessDefine.select", params, PageRequest.of(page,rows));
		
		return list;
	}
}
