/*
 * Keeps regions as a tree linked by parent id, where parent 0 means top level. Saving puts a
 * region with no parent at the top. Deleting soft-disables one region or, recursively, its whole
 * active subtree. The tree and child lookups read only active ("Y") children. treeBasRegion
 * returns one level at a time and marks nodes that have active children as closed, so the client
 * asks for the next level with that node's id.
 */
package com.dorreria.sys.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.sys.dao.BasRegionDao;
import com.dorreria.sys.entity.BasRegion;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/** 地区service */
@Component
@Transactional
public class BasRegionService {

	@Autowired
	private BasRegionDao basregionDao;

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	public BasRegion findBasRegion(Long id) {
		return basregionDao.findById(id).get();
	}

	public void saveBasRegion(BasRegion entity) {
		if (entity.getParentId() == null) {
			// A null parent becomes 0, so the region is stored as top level and shows up in
			// treeBasRegion(0).
			entity.setParentId(0L);
		}
		basregionDao.save(entity);
	}

	public void delBasRegion(Long id) {
		BasRegion entity = basregionDao.findById(id).get();
		entity.setIsUse("N");
		basregionDao.save(entity);
	}

	/** 停用地区及其各级下级地区 */
	public void delBasRegionAndChild(Long id) {
		// The walk is depth-first and disables children before their parent. Only active children
		// are visited, so subtrees that are already disabled are skipped. The recursion goes as
		// deep as the tree.
		for (BasRegion child : basregionDao.findByParentIdAndIsUseOrderByRegionId(id, "Y")) {
			delBasRegionAndChild(child.getRegionId());
		}
		delBasRegion(id);
	}

	public PageObject PageAll(String search, int page, int rows) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		return bSqlHelper.serachPage("sys.BasRegion.select", params, PageRequest.of(page, rows));
	}

	/** pid 的在用下级地区；有下级的节点为 closed，展开时再按其 id 取下级 */
	public List<ComBoxTreeNode> treeBasRegion(Long pid) {
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		for (BasRegion region : basregionDao.findByParentIdAndIsUseOrderByRegionId(pid, "Y")) {
			ComBoxTreeNode node = new ComBoxTreeNode();
			node.setId(region.getRegionId().toString());
			node.setText(region.getRegionName());
			// One extra count query runs for each child, to decide whether the node can be
			// expanded. For example, 3 active grandchildren make the node "closed", and 0 make it
			// "open".
			node.setState(basregionDao.countByParentIdAndIsUse(region.getRegionId(), "Y") > 0 ? "closed" : "open");
			list.add(node);
		}
		return list;
	}

	/** 地区及楼宇树：楼宇数据不在本程序的表中，只给出地区 */
	public List<ComBoxTreeNode> treeBasRegionAndMaHouseBuilding(Long pid) {
		// Only region nodes are returned; nothing is added for buildings.
		return treeBasRegion(pid);
	}

	/** 逗号分隔的地区id对应的地区名称，按id顺序以逗号连接 */
	public String getRegionNameByIds(String ids) {
		List<String> names = new ArrayList<String>();
		// Commons-lang split merges adjacent commas, so "3,,5" gives only "3" and "5".
		for (String id : StringUtils.split(ids, ",")) {
			// In commons-lang, isNumeric("") is true, so the isEmpty check is what keeps blank
			// tokens out. Signs are not digits, so tokens such as " x" or "-2" are skipped.
			if (StringUtils.isNumeric(id.trim()) && !id.trim().isEmpty()) {
				// Ids with no region are dropped without an error. Inactive regions still count,
				// because findById does not filter on IS_USE.
				basregionDao.findById(Long.valueOf(id.trim())).ifPresent(r -> names.add(r.getRegionName()));
			}
		}
		// For example, "3,5" with names A and B gives "A,B". When nothing matches, the result is
		// an empty string.
		return StringUtils.join(names, ",");
	}
}
