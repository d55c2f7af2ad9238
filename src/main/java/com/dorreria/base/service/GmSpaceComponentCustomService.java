/*
 * Stores per-user customizations of space components and lists them with resolved names. Single
 * records are read, saved and soft-deleted through the DAO, while paging, counting, deleting and
 * listing by user and space go through BeetlSQLHelper named statements. findByUserAndSpace splits
 * each row's comma-separated componentId. Type "1" resolves each id through GmInfoTypeService, and
 * any other type through GmSpaceComponentDefinitionDao.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.GmSpaceComponentCustomDao;
import com.dorreria.base.dao.GmSpaceComponentDefinitionDao;
import com.dorreria.base.entity.GmInfoType;
import com.dorreria.base.entity.GmSpaceComponentCustom;
import com.dorreria.base.entity.GmSpaceComponentDefinition;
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
 * 综合展示定制
 */
@Component
@Transactional
public class GmSpaceComponentCustomService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private GmSpaceComponentCustomDao gmSpaceComponentCustomDao;

	@Autowired
	private GmInfoTypeService gminfotypeService;

	@Autowired
	private GmSpaceComponentDefinitionDao gmSpaceComponentDefinitionDao;

	public GmSpaceComponentCustom findGmSpaceComponentCustom(Long id) {
	    // Optional.get throws NoSuchElementException if the id has no row.
	    GmSpaceComponentCustom entity=	gmSpaceComponentCustomDao.findById(id).get();
		return entity;
	}

	public void saveGmSpaceComponentCustom(GmSpaceComponentCustom entity) {
	 	gmSpaceComponentCustomDao.save(entity);
	 }

	 public void delGmSpaceComponentCustom(Long id) {
		GmSpaceComponentCustom entity = gmSpaceComponentCustomDao
				.findById(id).get();
		// Soft delete: isUse becomes "N" and the record is saved back.
		entity.setIsUse("N");
		gmSpaceComponentCustomDao.save(entity);
	 }

	/**
	 * Only non-empty filters are added, so the named statement sees just the keys present;
	 * PageRequest.of throws IllegalArgumentException when page is negative or rows is below one.
	 */
	public PageObject PageAll(String search, String startDate,
			String endDate, String applyPerson, String applyDept, int page,
			int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			// Search text is uppercased and wrapped for matching, e.g. "ab" becomes "%AB%".
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			// The sort name is converted with DBPropertyUtil.underscoreName before it reaches the
			// statement.
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		if (!StringUtils.isEmpty(startDate)) {
			params.put("startDate", startDate);
		}
		if (!StringUtils.isEmpty(endDate)) {
			params.put("endDate", endDate);
		}
		if (!StringUtils.isEmpty(applyPerson)) {
			// Each % in the name becomes /% before wrapping, e.g. "50%" becomes "%50/%%".
			params.put("applyPerson", "%" + applyPerson.toUpperCase().replace("%", "/%") + "%");
		}
		// This check is for null only, so an empty applyDept string is still passed, unlike the
		// other filters.
		if (applyDept != null) {
			params.put("applyDept", applyDept);
		}
		return bSqlHelper.serachPage("base.GmSpaceComponentCustom.select",
				params, PageRequest.of(page, rows));
	}
	
	public void deleteByUserAndSpace(Long userId,Long spaceId) {
		Map<String,Object> params=new HashMap<>();
		// spaceId is added only together with a non-null userId; a null userId leaves the map
		// empty even if spaceId is set.
		if(userId != null){
			params.put("userId", userId);
			params.put("spaceId", spaceId);
		}
		bSqlHelper.updateOrDelete("base.GmSpaceComponentCustom.deleteByUserAndSpace", params);
	}
	
	public int findCountByUserAndSpace(Long userId,Long spaceId) {
		Map<String,Object> params=new HashMap<>();
		if(userId != null){
			params.put("userId", userId);
			params.put("spaceId", spaceId);
		}
		// Returns the statement's integer result for the same userId/spaceId parameters as the
		// delete above.
		return bSqlHelper.getIntValue("base.GmSpaceComponentCustom.findCountByUserAndSpace", params);
	}
	
	public List<Map<String,Object>> findByUserAndSpace(Long userId,Long spaceId) {
		Map<String,Object> params=new HashMap<>();
		// Here the guard is on spaceId instead, so userId may be stored as null when spaceId is
		// present.
		if(spaceId != null){
			params.put("userId", userId);
			params.put("spaceId", spaceId);
		}
		List<Map<String,Object>> list = bSqlHelper.getMapList("base.GmSpaceComponentCustom.findByUserAndSpace",params);

		for(Map<String,Object> map:list){
			String componentId = (String) map.get("componentId");
			String columnNames="";
			// Every row must have a non-null componentType because toString is called on it.
			if("1".equals(map.get("componentType").toString())){
                if(componentId.indexOf(",")==-1){
                    // 查询信息类型
                    GmInfoType gmInfoType = gminfotypeService.findGmInfoType(Long.parseLong(componentId));
                    // A single id gives the bare name, while a list appends a space after every
                    // name.
                    columnNames +=gmInfoType.getTypeName();
                }else{
                    String[] ids = componentId.split(",");
                    for (String id : ids) {
                        // 查询信息类型
                        GmInfoType gmInfoType = gminfotypeService.findGmInfoType(Long.parseLong(id));
                        columnNames +=gmInfoType.getTypeName() + " ";
                    }
                }
				map.put("componentName",columnNames);
			}else{
                if(componentId.indexOf(",")==-1){
                    GmSpaceComponentDefinition gmSpaceComponentDefinition = gmSpaceComponentDefinitionDao.findById(Long.parseLong(componentId)).get();
					columnNames +=gmSpaceComponentDefinition.getComponentName();
					// linkAddress is set only for a single definition id; multi-id rows get names
					// alone.
					map.put("linkAddress", gmSpaceComponentDefinition.getLinkAddress());
                }else{
                    String[] ids = componentId.split(",");
                    for (String id : ids) {
                        GmSpaceComponentDefinition gmSpaceComponentDefinition = gmSpaceComponentDefinitionDao.findById(Long.parseLong(id)).get();
                        columnNames +=gmSpaceComponentDefinition.getComponentName() + " ";
                    }
                }
				map.put("componentName",columnNames);
			}
        }
        return list;
    }


}
