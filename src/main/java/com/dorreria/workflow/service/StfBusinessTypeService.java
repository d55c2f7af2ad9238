/*
 * Manages workflow business types kept as a tree linked by parent id, where a parent id of 0 marks
 * a top-level type. Saving puts a missing parent at 0, so those types join the roots that
 * treeStfBusinessType(0) walks. Deleting a subtree and building the combo tree both recurse
 * through findByParentId, skipping a row whose parent is itself.
 */
package com.dorreria.workflow.service;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.workflow.dao.StfBusinessTypeDao;
import com.dorreria.workflow.entity.StfBusinessType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 流程分类，顶层分类的上级为 0。
 */
@Component
@Transactional
public class StfBusinessTypeService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private StfBusinessTypeDao stfbusinesstypeDao;

	public StfBusinessType findById(Long id) {
		// A null id gives null without calling the DAO, and an unknown id also gives null.
		return id == null ? null : stfbusinesstypeDao.findById(id).orElse(null);
	}

	public void saveStfBusinessType(StfBusinessType entity) {
		if (entity.getParentId() == null) {
			entity.setParentId(0L);
		}
		stfbusinesstypeDao.save(entity);
	}

	public void delStfBusinessType(StfBusinessType entity) {
		stfbusinesstypeDao.delete(entity);
	}

	/** 删除分类及其全部下级分类 */
	public void delStfBusinessTypeAndChild(Long id) {
		for (StfBusinessType child : stfbusinesstypeDao.findByParentId(id)) {
			// A row listed as its own child is not recursed into, since that would call this
			// method with the same id forever.
			if (!child.getId().equals(id)) {
				delStfBusinessTypeAndChild(child.getId());
			}
		}
		// Children are removed first, depth first. The existence check lets an id with no row
		// finish without a delete call.
		if (stfbusinesstypeDao.existsById(id)) {
			stfbusinesstypeDao.deleteById(id);
		}
	}

	/** pid 下的分类树（逐级包含全部下级） */
	public List<ComBoxTreeNode> treeStfBusinessType(Long pid) {
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		for (StfBusinessType type : stfbusinesstypeDao.findByParentId(pid)) {
			// 上级是自己的分类不再展开
			if (type.getId().equals(pid)) {
				continue;
			}
			ComBoxTreeNode node = new ComBoxTreeNode();
			node.setId(String.valueOf(type.getId()));
			node.setText(type.getName());
			node.setValue(String.valueOf(type.getId()));
			node.addAttributes("parentId", type.getParentId());
			// Each node's children come from this same method called with the node's id. For
			// example, types 5 (parent 0) and 7 (parent 5) under pid 0 give node 5 holding node 7,
			// whose children list is empty.
			node.setChildren(treeStfBusinessType(type.getId()));
			list.add(node);
		}
		return list;
	}

	/** 分类分页，search 按名称模糊查询 */
	public PageObject<Map<String, Object>> PageAll(String search, int page, int rows) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.RES_ID ID, t.NAME, t.PARENT_ID, p.NAME PARENT_NAME from STF_BUSINESS_TYPE t");
		sql.append("  left join STF_BUSINESS_TYPE p on p.RES_ID = t.PARENT_ID");
		// The always-true condition lets the optional filter start with "and". Trimming and
		// uppercasing turns " ab " into "%AB%", which is matched against upper(NAME) regardless of
		// case.
		sql.append(" where 1 = 1");
		if (StringUtils.isNotBlank(search)) {
			sql.append(" and upper(t.NAME) like :search");
			params.put("search", "%" + search.trim().toUpperCase() + "%");
		}
		sql.append(" order by t.PARENT_ID, t.RES_ID");
		PageObject<Map<String, Object>> po = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		po.setRows(SysUtils.replaceColumnToPropertyList(po.getRows()));
		return po;
	}
}
