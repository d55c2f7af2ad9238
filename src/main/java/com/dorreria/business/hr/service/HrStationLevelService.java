/*
 * Manages station levels, which form a tree through a parent id. It offers lookup and save by id,
 * a single-row delete, a subtree delete, a filtered query, and a tree built from the children of
 * one parent. Every query runs a named BeetlSQL statement with a parameter map.
 */
package com.dorreria.business.hr.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.business.hr.dao.HrStationLevelDao;
import com.dorreria.business.hr.entity.HrStationLevel;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
* HrStationLevel服务类
*/
@Component
@Transactional
public  class HrStationLevelService{

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private HrStationLevelDao hrstationlevelDao;

    
    /**
	 * 根据id查询实体
	 */
	public HrStationLevel findHrStationLevel(Long id) {
		// Optional.get throws NoSuchElementException when the id is unknown.
		HrStationLevel entity =hrstationlevelDao.findById(id).get();
		return entity;
	}
	/**
	 * 保存实体
	 */
	public void saveHrStationLevel(HrStationLevel entity) {
		hrstationlevelDao.save(entity);
	}

	public void delHrStationLevel(Long id) {
		// This removes the row itself rather than flagging it, and it acts on this id only.
		hrstationlevelDao.deleteById(id);
	}
	

	public List<Map<String, Object>> query(String search,String type,Long pid){
		Map<String, Object> params = new HashMap<>();
		if (!StringUtils.isEmpty(search)) {
			// The search text is passed as given, with no case change and no wildcards added.
			params.put("search", search);
		}
		if(!StringUtils.isEmpty(type)){
			params.put("type", type);
		}
		if(pid!=null){
			// A null pid is left out of the map, unlike in treeHrStationLevel.
			params.put("pid",pid);
		}
		return  bSqlHelper.getMapList("business.hr.HrStationLevel.query", params);
	}
	
	public void delHrStationLevelAndChild(Long id){
		Map<String, Object> params = new HashMap<>();
		params.put("id", id);
		// One named statement handles the level and its children.
		bSqlHelper.updateOrDelete("business.hr.HrStationLevel.delHrStationLevelAndChild", params);

	}
	public List<ComBoxTreeNode> treeHrStationLevel(Long pid){
		Map<String, Object> params = new HashMap<String, Object>();
		// pid is put even when null.
		params.put("pid", pid);
		List list = bSqlHelper.getMapList("business.hr.HrStationLevel.select", params);
		// CommTreeUtils builds tree nodes from the returned row maps.
		return CommTreeUtils.buildTreeNode(list);
	}

	
   
}
