/*
 * Manages space component definitions: lookup, save, soft delete, paged search and tree or
 * category listings. Deletion first asks a named statement which spaces still use the definition
 * and refuses while any do. Tree methods pass raw row maps from named queries to
 * CommTreeUtils.buildTreeNode.
 */
package com.dorreria.base.service;

import cn.hutool.core.map.MapUtil;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.GmSpaceComponentDefinitionDao;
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
 * 综合展示组件定义
 */
@Component
@Transactional
public class GmSpaceComponentDefinitionService {
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private GmSpaceComponentDefinitionDao gmspacecomponentdefinitionDao;

	public GmSpaceComponentDefinition findGmSpaceComponentDefinition(Long id) {
	    // Optional.get throws NoSuchElementException for an unknown id.
	    GmSpaceComponentDefinition entity=gmspacecomponentdefinitionDao.findById(id).get();
		return entity;
	}

	public void saveGmSpaceComponentDefinition(GmSpaceComponentDefinition entity) {
	 	gmspacecomponentdefinitionDao.save(entity);
	 }

	 public JsonMsg delGmSpaceComponentDefinition(Long id) {
		JsonMsg msg = new JsonMsg();
		//判断当前定义已被哪个空间引用
		String useSapce = bSqlHelper.getStringValue("base.GmSpaceComponentDefinition.getUseSpace",MapUtil.of("id",id));
		// Any non-blank result blocks deletion; the value is embedded in the failure message and
		// the entity is never loaded.
		if(StringUtils.isNotBlank(useSapce)){
			msg.setSuccess(false);
			msg.setMsg("当前组件已被空间["+useSapce+"]引用,暂时无法删除");
			return msg;
		}
		GmSpaceComponentDefinition entity = gmspacecomponentdefinitionDao
				.findById(id).get();
		// Soft delete only: isUse is set to "N" and the definition row remains.
		entity.setIsUse("N");
		gmspacecomponentdefinitionDao.save(entity);
		// On success the freshly constructed JsonMsg is returned without setting success or
		// message here.
		return msg;
	 }

	public PageObject PageAll(String search,int page, int rows, String sort,
							  String order, String componentName) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			// Search replaces each % with /% before wrapping, e.g. "a%" becomes "%A/%%";
			// componentName below is only uppercased and wrapped.
			params.put("search", "%" + search.toUpperCase().replace("%", "/%") + "%");
		}
		if (!StringUtils.isEmpty(componentName)) {
			params.put("componentName", "%" + componentName.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		return bSqlHelper.serachPage("base.GmSpaceComponentDefinition.select",
				params, PageRequest.of(page, rows));
	}
	
	
	public List<ComBoxTreeNode> spaceComponentTree() {
		Map<String, Object> params = new HashMap<String, Object>();
		// The raw list of row maps is handed to CommTreeUtils.buildTreeNode unchanged, with no
		// filter parameters.
		List list = bSqlHelper.getMapList("base.GmSpaceComponentDefinition.spaceComponentTree", params);
		return CommTreeUtils.buildTreeNode(list);
	}
	
	
	public List<ComBoxTreeNode> spaceComponentTreeFilter(Long userId,Long spaceId) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Both ids are put even when null, unlike the conditional maps elsewhere.
		params.put("userId", userId);
		params.put("spaceId", spaceId);
		List list = bSqlHelper.getMapList("base.GmSpaceComponentDefinition.spaceComponentTreeFilter", params);
		return CommTreeUtils.buildTreeNode(list);
	}
	
	public List<Map<String, Object>> getSpaceComponentByCategory(String category) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("category", category);
		return bSqlHelper.getMapList("base.GmSpaceComponentDefinition.getSpaceComponentByCategory", params);
	}


}
