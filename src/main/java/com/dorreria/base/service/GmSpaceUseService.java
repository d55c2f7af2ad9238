/*
 * Loads, saves and soft-deletes GmSpaceUse rows through the DAO, and runs one named BeetlSQL
 * statement that removes the rows linked to a space id.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.dao.GmSpaceUseDao;
import com.dorreria.base.entity.GmSpaceUse;

import java.util.HashMap;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GmSpaceUseService {
	@Autowired 
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private GmSpaceUseDao gmspaceuseDao;
	
	public GmSpaceUse findGmSpaceUse(Long id){
		GmSpaceUse entity=this.gmspaceuseDao.findById(id).get();
		return entity;
	}

   
	
	public void saveGmSpaceUse( GmSpaceUse entity){
    	this.gmspaceuseDao.save(entity);
	}
	
	public void delGmSpaceUse(Long id){
		// get() on the DAO result throws when no row has this id; otherwise only isUse changes to
		// N.
		GmSpaceUse entity=this.gmspaceuseDao.findById(id).get();
		entity.setIsUse("N");
		this.gmspaceuseDao.save(entity);
	}

	//删除关联关系数据
	public void deleteBySpaceId(Long spaceId) {
		Map<String, Object> params=new HashMap<String,Object>();
		// The key is added only for a non-null spaceId.
		if(spaceId!=null) params.put("spaceId",spaceId);
		this.bSqlHelper.updateOrDelete("base.GmSpaceUse.deleteBySpaceId",params);
	}




}
