/*
 * Resolves a space's associated components into display names, and saves, soft-deletes,
 * bulk-deletes and checks those association records. Each record's componentId holds one id or a
 * comma-separated list of ids. In findGmSpaceComponentAssociated and findBySpaceId, componentType
 * "1" looks each id up through GmInfoTypeService and uses its type name. Other types use
 * GmSpaceComponentDefinitionDao and the component name, and in findBySpaceId type "3" uses a
 * report name from a named SQL statement. Every list and count query goes through BeetlSQLHelper
 * named statements, while single-record reads and writes use the DAO.
 */
package com.dorreria.base.service;

import cn.hutool.core.map.MapUtil;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.dao.GmSpaceComponentAssociatedDao;
import com.dorreria.base.dao.GmSpaceComponentDefinitionDao;
import com.dorreria.base.entity.GmInfoType;
import com.dorreria.base.entity.GmSpaceComponentAssociated;
import com.dorreria.base.entity.GmSpaceComponentDefinition;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 空间关联组件
 */
@Component
@Transactional
public class GmSpaceComponentAssociatedService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private GmSpaceComponentAssociatedDao gmspacecomponentassociatedDao;

	@Autowired
	private GmInfoTypeService gminfotypeService;

	@Autowired
	private GmSpaceComponentDefinitionDao gmSpaceComponentDefinitionDao;
	
	@Autowired
	private GmSpaceDefineService gmSpaceDefineService;

	public GmSpaceComponentAssociated findGmSpaceComponentAssociated(Long id) {
	    // Optional.get throws NoSuchElementException when no row has this id, so callers must pass
	    // an existing id.
	    GmSpaceComponentAssociated entity=	gmspacecomponentassociatedDao.findById(id).get();
	    String componentId = entity.getComponentId();
	    String componentType = entity.getComponentType();
	    String columnNames = "";
	    // Type "1" resolves ids through the info type service, and every other value resolves them
	    // through the component definition DAO.
	    if("1".equals(componentType)){
            // A single id gives the bare name; a list gives each name followed by a space, e.g.
            // "12,15" yields "A B " with a trailing space.
            if(componentId.indexOf(",")==-1){
                // 查询信息类型
                GmInfoType gmInfoType = gminfotypeService.findGmInfoType(Long.parseLong(componentId));
                columnNames +=gmInfoType.getTypeName();
            }else{
                // Long.parseLong throws NumberFormatException on any blank or padded entry, so
                // "12, 15" fails on " 15".
                String[] ids = componentId.split(",");
                for (String id1 : ids) {
                    // 查询信息类型
                    GmInfoType gmInfoType = gminfotypeService.findGmInfoType(Long.parseLong(id1));
                    columnNames +=gmInfoType.getTypeName() + " ";
                }
            }
        }else{
            if(componentId.indexOf(",")==-1){
                GmSpaceComponentDefinition gmSpaceComponentDefinition = gmSpaceComponentDefinitionDao.findById(Long.parseLong(componentId)).get();
                columnNames +=gmSpaceComponentDefinition.getComponentName();
            }else{
                String[] ids = componentId.split(",");
                for (String id1 : ids) {
                    GmSpaceComponentDefinition gmSpaceComponentDefinition = gmSpaceComponentDefinitionDao.findById(Long.parseLong(id1)).get();
                    columnNames +=gmSpaceComponentDefinition.getComponentName() + " ";
                }
            }
        }
	    // The joined names are set on the loaded entity, which is then returned to the caller.
	    entity.setComponentName(columnNames);
		return entity;
	}

	public void saveGmSpaceComponentAssociated(GmSpaceComponentAssociated entity) {
	 	gmspacecomponentassociatedDao.save(entity);
	 }

	 public void delGmSpaceComponentAssociated(Long id) {
		GmSpaceComponentAssociated entity = gmspacecomponentassociatedDao
				.findById(id).get();
		// Deletion only flips isUse to "N" and saves; the row stays in the table.
		entity.setIsUse("N");
		gmspacecomponentassociatedDao.save(entity);
	 }

    /**
     * Each returned row map is enriched in place and the same list is returned; rows whose type is
     * not "1", "2" or "3" get no componentName key.
     */
    public List<Map<String,Object>> findBySpaceId(Long spaceId) {
        Map<String,Object> params=new HashMap<>();
        // With a null spaceId the statement receives an empty parameter map.
        if(spaceId != null){
            params.put("spaceId", spaceId);
        }
        List<Map<String,Object>> list = bSqlHelper.getMapList("base.GmSpaceComponentAssociated.findBySpaceId",params);
        for(Map<String,Object> map:list){
			String componentId = (String) map.get("componentId");
			String columnNames = "";
			// toString is called on componentType, so every row must carry a non-null type.
			if("1".equals(map.get("componentType").toString())){
                if(componentId.indexOf(",")==-1){
                    // 查询信息类型
                    GmInfoType gmInfoType = gminfotypeService.findGmInfoType(Long.parseLong(componentId));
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
			}else if("2".equals(map.get("componentType").toString())){
                if(componentId.indexOf(",")==-1){
                    GmSpaceComponentDefinition gmSpaceComponentDefinition = gmSpaceComponentDefinitionDao.findById(Long.parseLong(componentId)).get();
					columnNames +=gmSpaceComponentDefinition.getComponentName();
					// linkAddress is added only when the row holds a single definition id;
					// multi-id rows get names only.
					map.put("linkAddress", gmSpaceComponentDefinition.getLinkAddress());
                }else{
                    String[] ids = componentId.split(",");
                    for (String id : ids) {
                        GmSpaceComponentDefinition gmSpaceComponentDefinition = gmSpaceComponentDefinitionDao.findById(Long.parseLong(id)).get();
                        columnNames +=gmSpaceComponentDefinition.getComponentName() + " ";
                    }
                }
				map.put("componentName",columnNames);
			}else if("3".equals(map.get("componentType").toString())){
				// The raw componentId string is the parameter here, without splitting or parsing,
				// and the looked-up value becomes componentName.
				String reportName = bSqlHelper.getStringValue("report.reportBase.getReportNameById",MapUtil.of("componentId",componentId));
				map.put("componentName",reportName);
			}
        }
        return list;
    }
	
	public void deleteBySpaceId(Long spaceId) {
		Map<String,Object> params=new HashMap<>();
		if(spaceId != null){
			params.put("spaceId", spaceId);
		}
		// This runs a named statement, unlike the soft deletes above that only set isUse.
		bSqlHelper.updateOrDelete("base.GmSpaceComponentAssociated.deleteBySpaceId", params);
	}

	/**
	 * 判断数据字典是否被引用
	 * @param id
	 * @return
	 */
	public Integer countInfoTypeIsOrNotUse(Long id) {
		// Returns 1 on the first row whose comma-separated componentId list holds id, otherwise
		// 0. The query takes no filter, so every returned row is scanned here.
		Map<String,Object> params=new HashMap<>();
		int info=0;
		List<GmSpaceComponentAssociated> list = bSqlHelper.getList("base.GmSpaceComponentAssociated.countInfoTypeIsOrNotUse",params, GmSpaceComponentAssociated.class
				);
		for (GmSpaceComponentAssociated associated: list) {
			String componentId = associated.getComponentId();
			// Wrapping both sides in commas matches whole ids only: for componentId "3,12", id 2
			// gives ",3,12," without ",2,", while id 12 matches.
			if(("," + componentId + ",").indexOf("," + id + ",")!=-1){
				info=1;
				break;
			}
		}
		return info;
	}

	public Map<String,Object> findPublishScopeByTypeId(Long id){
		Map<String,Object> params=new HashMap<>();
		if(id != null){
			// The id is wrapped in percent signs, e.g. id 7 becomes "%7%"; a null id leaves the
			// map empty.
			params.put("typeId", "%"+id+"%");
		}

		String userId = "";
		String userName = "";
		List<Map<String,Object>> mapList = bSqlHelper.getMapList("base.GmSpaceComponentAssociated.findPublishScopeByTypeId",params);
		// 用户数据
		for(Map<String,Object> map: mapList){
			// Rows (userType 1, userId 5, userName A) and (2, 7, B) build userId "1:5,2:7," and
			// userName "A,B,"; any null field throws on toString.
			userId+=map.get("userType").toString() + ":" + map.get("userId").toString() + ",";
			userName+=map.get("userName").toString() + ",";
		}

		Map<String,Object> info = new HashMap<>();
		// Each row adds at least ":" and ",", so any non-empty list yields a non-blank userId; an
		// empty result returns an empty map with neither key.
		if (!mapList.isEmpty()&&StringUtils.isNotBlank(userId)){
			// Strips the single trailing comma from both strings, turning "1:5,2:7," into
			// "1:5,2:7".
			userId = userId.substring(0,userId.length() - 1);
			userName = userName.substring(0,userName.length() - 1);
			info.put("userId",userId);
			info.put("userName",userName);
		}
		return info;
	}

}
