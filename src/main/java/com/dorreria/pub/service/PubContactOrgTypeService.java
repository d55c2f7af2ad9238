/*
 * Maintains contact-organization types through a Spring Data DAO and named BeetlSQL statements,
 * covering single loads, saves, deletes, a plain search page and a combo-box tree built from flat
 * query rows.
 */
package com.dorreria.pub.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.pub.dao.PubContactOrgTypeDao;
import com.dorreria.pub.entity.PubContactOrgType;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class PubContactOrgTypeService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private PubContactOrgTypeDao pubcontactorgtypeDao;

	public PubContactOrgType findPubContactOrgType(Long id) {
		// Optional.get throws NoSuchElementException when the id has no row.
		PubContactOrgType entity = pubcontactorgtypeDao.findById(id).get();
		return entity;
	}

	public void savePubContactOrgType(PubContactOrgType entity) {
		pubcontactorgtypeDao.save(entity);
	}

	public void delPubContactOrgType(Long id) {
		// Removes only this row; delPubContactOrgTypeAndChild is the variant that also removes
		// child types through its named statement.
		pubcontactorgtypeDao.deleteById(id);
	}

	public PageObject PageAll(String search, int page, int rows) {
		Map<String, Object> params = new HashMap<String, Object>();
		// Commons-lang isEmpty treats only null and "" as empty. The search text is passed raw,
		// with no wildcards or upper-casing, and the two-argument serachPage call receives no
		// PageRequest.
		if (!StringUtils.isEmpty(search)) {
			params.put("search", search);
		}

		return bSqlHelper.serachPage("pub.PubContactOrgType.PageAll", params);
	}

	/**
	 * 删除类型及其子类型
	 * 
	 * @param id
	 */
	public void delPubContactOrgTypeAndChild(Long id) {

		Map<String, Object> params = new HashMap<String, Object>();
		params.put("id", id);
		bSqlHelper.updateOrDelete("pub.PubContactOrgType.delPubContactOrgTypeAndChild",params);
	}

	/**
	 * 获取单位类型树
	 * @param pid
	 * @param type
	 * @return
	 */
	public List<ComBoxTreeNode> treePubContactOrgType(Long pid, String type) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pid", pid);
		params.put("type", type);
		// The query returns flat rows for the given parent id and type, and
		// CommTreeUtils.buildTreeNode assembles them into tree nodes.
		List list = bSqlHelper.getMapList(
				"pub.PubContactOrgType.select", params);
		return CommTreeUtils.buildTreeNode(list);

	}
}
