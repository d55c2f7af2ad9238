/*
 * Reads and maintains BAS_MENU and builds the menu trees and lookups each account may see. Tree
 * data passes through three private steps. First, menuRows runs the native query that aliases
 * MENU_ID, PMENU_ID and MENU_NAME as ID, PID and TEXT. Next, rootedRows drops rows whose chain of
 * parents does not reach 0. Then accountMenuRows keeps only what the account may open, plus its
 * ancestors. subTree turns such rows into ComBoxTreeNode trees through CommTreeUtils. Ids are
 * compared as strings via Objects.toString, so numeric ids of any Java type match. Deleting only
 * sets IS_USE to N.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasMenuDao;
import com.dorreria.base.entity.BasMenu;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 系统菜单(BAS_MENU)。菜单以 PMENU_ID 成树，顶级菜单的上级为 0；只取 IS_USE='Y' 的菜单，按 DISPLAY_NO 排序。
 * 超级管理员看到全部菜单，其他账号看到不受控(PERMISSION_CONTROL='N')的菜单和其角色(BAS_ROLES_ACCOUNT)
 * 在 BAS_ROLES_MENU 中被授权的菜单，以及这些菜单的上级菜单。
 */
@Component
@Transactional
public class BasMenuService {

	/** 菜单类型：页面 */
	private static final String MENU_TYPE_PAGE = "2";
	/** 菜单类型：表单 */
	private static final String MENU_TYPE_FORM = "3";

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasMenuDao basmenuDao;
	@Autowired
	private BasRolesAccountService basRolesAccountService;

	public BasMenu findBasMenu(Long id) {
		if (id == null) {
			return null;
		}
		return basmenuDao.findById(id).orElse(null);
	}

	public void saveBasMenu(BasMenu entity) {
		// A missing parent makes the menu top-level, and an empty flag puts it in use, so it shows
		// up in the trees.
		if (entity.getPmenuId() == null) {
			entity.setPmenuId(0L);
		}
		if (StringUtils.isEmpty(entity.getIsUse())) {
			entity.setIsUse("Y");
		}
		basmenuDao.save(entity);
	}

	/**
	 * 删除菜单(IS_USE='N')，其下级菜单随之不再显示
	 */
	public void delBasMenu(Long id) {
		BasMenu entity = findBasMenu(id);
		if (entity != null) {
			// Children keep IS_USE 'Y' but drop out of every tree, because rootedRows removes rows
			// whose parent is gone.
			entity.setIsUse("N");
			basmenuDao.save(entity);
		}
	}

	/**
	 * 删除菜单及其全部下级菜单(IS_USE='N')
	 */
	public void delBasMenuAndChild(Long id) {
		if (id == null) {
			return;
		}
		// Disabled menus are included so that their children are deleted too.
		List<Map<String, Object>> rows = menuRows(false);
		Set<String> ids = new HashSet<String>();
		ids.add(id.toString());
		// 逐层收集下级菜单
		boolean added = true;
		// Repeats passes over all rows until a pass adds nothing; each pass adds rows whose parent
		// is already collected. For id 1, with rows listed as 3 (parent 2) then 2 (parent 1), the
		// first pass adds 2, the second adds 3 and the third adds nothing. The loop ends because
		// the set only grows and the rows are finite.
		while (added) {
			added = false;
			for (Map<String, Object> row : rows) {
				String rid = Objects.toString(row.get("ID"), null);
				if (rid != null && !ids.contains(rid) && ids.contains(Objects.toString(row.get("PID"), null))) {
					ids.add(rid);
					added = true;
				}
			}
		}
		// Each id goes through delBasMenu, which skips ids with no row.
		for (String menuId : ids) {
			delBasMenu(Long.valueOf(menuId));
		}
	}

	/**
	 * 代码生成时在 pmenuId 下新建一个页面菜单；type 为生成的页面种类，菜单不因它不同
	 */
	public BasMenu genMenu(String menuName, Long pmenuId, String menuAddr, String type) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("pid", pmenuId);
		// The new menu goes last among its in-use siblings: with siblings at 1 and 4 it gets 5,
		// and with none it gets 1.
		Object max = sqlHelper.getSingal("select max(t.DISPLAY_NO) from BAS_MENU t where t.PMENU_ID = :pid and t.IS_USE = 'Y'", params);
		BasMenu entity = new BasMenu();
		entity.setMenuName(menuName);
		entity.setPmenuId(pmenuId);
		entity.setMenuAddr(menuAddr);
		entity.setMenuType(MENU_TYPE_PAGE);
		// With permission control Y, other accounts see the menu only through a role grant.
		entity.setPermissionControl("Y");
		entity.setEnable("Y");
		entity.setIsUse("Y");
		entity.setDisplayNo(max == null ? 1L : ((Number) max).longValue() + 1);
		basmenuDao.save(entity);
		return entity;
	}

	public PageObject PageAll(String search, int page, int rows) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.* from BAS_MENU t where t.IS_USE = :isUse ");
		params.put("isUse", "Y");
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and (upper(t.MENU_NAME) like :search or upper(t.MENU_ADDR) like :search) ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by t.DISPLAY_NO, t.MENU_ID");
		return sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
	}

	/**
	 * pid 下的全部菜单(成树)
	 */
	public List<ComBoxTreeNode> treeBasMenu(Long pid) {
		// Disabled menus are included here; deleted ones are not.
		return subTree(rootedRows(menuRows(false)), pid);
	}

	/**
	 * pid 下的全部启用菜单(成树)
	 */
	public List<ComBoxTreeNode> treeBasMenuWithEnable(Long pid) {
		return subTree(rootedRows(menuRows(true)), pid);
	}

	/**
	 * 账号的菜单树(主框架左侧菜单)
	 */
	public List<ComBoxTreeNode> getAccountBasMenu(Long accountId) {
		return getAccountBasMenu(accountId, 0L);
	}

	/**
	 * 账号在 pid 下的菜单(成树)
	 */
	public List<ComBoxTreeNode> getAccountBasMenu(Long accountId, Long pid) {
		return subTree(accountMenuRows(accountId), pid);
	}

	/**
	 * 当前登录账号在 pid 下的一级菜单(不含下级，有下级的节点为 closed)
	 */
	public List<ComBoxTreeNode> getAccountFirstMenu(Long pid) {
		// Children are cleared so only one level is returned; "closed" marks the nodes that had
		// children.
		List<ComBoxTreeNode> nodes = subTree(accountMenuRows(SysUtils.getLoginAccountId()), pid);
		for (ComBoxTreeNode node : nodes) {
			if (!node.getChildren().isEmpty()) {
				node.setState("closed");
			}
			node.setChildren(new ArrayList<ComBoxTreeNode>());
		}
		return nodes;
	}

	/**
	 * 网站地图：账号的全部菜单(成树)
	 */
	public List<ComBoxTreeNode> getAccountBasMenuSiteMap(Long accountId) {
		return getAccountBasMenu(accountId);
	}

	/**
	 * 账号可见的菜单行(键为大写列名，含 MENU_ADDR)；pid 不为空时只取其直接下级
	 */
	public List<Map<String, Object>> getmenu(Long accountId, Long pid) {
		List<Map<String, Object>> rows = accountMenuRows(accountId);
		// A null pid returns every visible row, not only top-level ones.
		if (pid == null) {
			return rows;
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			if (isChildOf(row, pid)) {
				list.add(row);
			}
		}
		return list;
	}

	/**
	 * 账号是否有地址为 menuurl 的菜单(比较时不计 ? 后的参数)
	 */
	public boolean hasMenuRole(Long accountId, String menuurl) {
		if (StringUtils.isBlank(menuurl)) {
			return false;
		}
		// Query strings are cut off on both sides, so "a/list.do?id=3" matches a menu address
		// "a/list.do".
		String url = StringUtils.substringBefore(menuurl.trim(), "?");
		for (Map<String, Object> row : accountMenuRows(accountId)) {
			String addr = Objects.toString(row.get("MENU_ADDR"), "");
			if (StringUtils.isNotBlank(addr) && url.equals(StringUtils.substringBefore(addr.trim(), "?"))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 当前登录账号可用的表单菜单(MENU_TYPE='3')，search 为菜单名称的部分文字；PNAME 为其顶级菜单名称
	 */
	public List<Map<String, Object>> getAccountFormMap(String search) {
		List<Map<String, Object>> rows = accountMenuRows(SysUtils.getLoginAccountId());
		Map<String, Map<String, Object>> byId = new HashMap<String, Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			byId.put(Objects.toString(row.get("ID"), ""), row);
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			if (!MENU_TYPE_FORM.equals(Objects.toString(row.get("MENU_TYPE"), ""))) {
				continue;
			}
			String name = Objects.toString(row.get("MENU_NAME"), "");
			if (StringUtils.isNotEmpty(search) && !name.toUpperCase().contains(search.toUpperCase())) {
				continue;
			}
			// Walks up through parents the account can see and stops at a row whose parent is not
			// among them, such as pid 0; the seen set stops a cycle. PNAME is that row's name,
			// which is the form's own name when the form is top-level.
			Map<String, Object> top = row;
			Set<String> seen = new HashSet<String>();
			while (seen.add(Objects.toString(top.get("ID"), "")) && byId.containsKey(Objects.toString(top.get("PID"), ""))) {
				top = byId.get(Objects.toString(top.get("PID"), ""));
			}
			// A copy, so PNAME is added without changing the row map.
			Map<String, Object> item = new LinkedHashMap<String, Object>(row);
			item.put("PNAME", top.get("MENU_NAME"));
			list.add(item);
		}
		return list;
	}

	// ---------------------------------------------------------------- internals

	/**
	 * 全部在用菜单，树节点列 ID/PID/TEXT 加菜单各列；onlyEnabled 时去掉停用(ENABLE='N')的菜单
	 */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> menuRows(boolean onlyEnabled) {
		StringBuilder sql = new StringBuilder();
		// A null PMENU_ID reads as 0, so such menus are top-level.
		sql.append("select t.MENU_ID as ID, coalesce(t.PMENU_ID, 0) as PID, t.MENU_NAME as TEXT, ");
		sql.append(" t.MENU_ID, t.PMENU_ID, t.MENU_NAME, t.MENU_ADDR, t.MENU_ICO, t.MENU_TYPE, ");
		sql.append(" coalesce(t.BUSINESS_TYPE, '') as BUSINESS_TYPE, t.APP_CODE, t.BACKGROUND_COLOR, ");
		sql.append(" t.PERMISSION_CONTROL, t.ENABLE, t.DISPLAY_NO ");
		sql.append(" from BAS_MENU t where t.IS_USE = :isUse ");
		if (onlyEnabled) {
			// A null ENABLE counts as enabled.
			sql.append(" and coalesce(t.ENABLE, 'Y') <> 'N' ");
		}
		sql.append(" order by t.DISPLAY_NO, t.MENU_ID");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("isUse", "Y");
		return sqlHelper.queryByNativeSQL(sql.toString(), params);
	}

	/**
	 * 账号可见的菜单行(按显示顺序)：超级管理员为全部启用菜单；其他账号为不受控菜单、角色授权的菜单及其上级
	 */
	@SuppressWarnings("unchecked")
	private List<Map<String, Object>> accountMenuRows(Long accountId) {
		if (accountId == null) {
			return new ArrayList<Map<String, Object>>();
		}
		// Administrators get all enabled, rooted rows.
		List<Map<String, Object>> rows = rootedRows(menuRows(true));
		if (basRolesAccountService.isHasAdminRoles(accountId)) {
			return rows;
		}
		// 角色授权的菜单：机构角色按机构、部门角色按部门对应授权
		StringBuilder sql = new StringBuilder();
		sql.append("select distinct rm.MENU_ID from BAS_ROLES_MENU rm ");
		sql.append(" join BAS_ROLES_ACCOUNT ra on ra.ROLE_ID = rm.ROLE_ID ");
		sql.append(" join BAS_ROLES r on r.ROLE_ID = rm.ROLE_ID ");
		sql.append(" where ra.ACCOUNT_ID = :accountId and r.IS_USE = 'Y' ");
		// Roles with no type, or a type other than org and dept, grant their menus outright. An
		// org role grants only where the grant's ORG_ID equals that of the account's role
		// assignment, and a dept role likewise by DEPT_ID; -999 makes two nulls match.
		sql.append(" and (r.ROLE_TYPE is null or r.ROLE_TYPE not in ('org', 'dept') ");
		sql.append("  or (r.ROLE_TYPE = 'org' and coalesce(rm.ORG_ID, -999) = coalesce(ra.ORG_ID, -999)) ");
		sql.append("  or (r.ROLE_TYPE = 'dept' and coalesce(rm.DEPT_ID, -999) = coalesce(ra.DEPT_ID, -999))) ");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accountId", accountId);
		Set<String> granted = new HashSet<String>();
		for (Object menuId : sqlHelper.queryByNativeSQL(sql.toString(), params)) {
			// Each result may be a row map or the bare value; both are read as the MENU_ID string.
			Object value = menuId instanceof Map ? ((Map<String, Object>) menuId).get("MENU_ID") : menuId;
			granted.add(Objects.toString(value, ""));
		}
		Map<String, Map<String, Object>> byId = new HashMap<String, Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			byId.put(Objects.toString(row.get("ID"), ""), row);
			// Menus with PERMISSION_CONTROL 'N' are granted to every account.
			if ("N".equals(row.get("PERMISSION_CONTROL"))) {
				granted.add(Objects.toString(row.get("ID"), ""));
			}
		}
		// 加上授权菜单的各级上级菜单
		Set<String> visible = new HashSet<String>();
		for (String id : granted) {
			Map<String, Object> row = byId.get(id);
			// Climbs from each granted menu to the top. visible.add returns false once a row is
			// already visible, so shared ancestors are walked once. A granted id not among the
			// enabled, rooted rows adds nothing.
			while (row != null && visible.add(Objects.toString(row.get("ID"), ""))) {
				row = byId.get(Objects.toString(row.get("PID"), ""));
			}
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// The list is rebuilt from rows to keep display order.
		for (Map<String, Object> row : rows) {
			if (visible.contains(Objects.toString(row.get("ID"), ""))) {
				list.add(row);
			}
		}
		return list;
	}

	/**
	 * 只留下各级上级都在 rows 中的行(上级被删除或停用的菜单不再显示)
	 */
	private List<Map<String, Object>> rootedRows(List<Map<String, Object>> rows) {
		Map<String, Map<String, Object>> byId = new HashMap<String, Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			byId.put(Objects.toString(row.get("ID"), ""), row);
		}
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> row : rows) {
			Map<String, Object> cur = row;
			Set<String> seen = new HashSet<String>();
			boolean rooted = false;
			// Follows parents until one has PID 0. A row whose chain reaches a missing (deleted or
			// disabled) parent, or loops back and is stopped by the seen set, is dropped. For
			// example, 5 with parent 3 whose parent is 0 is kept, while 7 with absent parent 9 is
			// not.
			while (cur != null && seen.add(Objects.toString(cur.get("ID"), ""))) {
				if (isChildOf(cur, 0L)) {
					rooted = true;
					break;
				}
				cur = byId.get(Objects.toString(cur.get("PID"), ""));
			}
			if (rooted) {
				list.add(row);
			}
		}
		return list;
	}

	/**
	 * rows 成树后取 pid 的下级(pid 为空或 0 时取顶级菜单)
	 */
	private List<ComBoxTreeNode> subTree(List<Map<String, Object>> rows, Long pid) {
		List<ComBoxTreeNode> roots = CommTreeUtils.buildTreeNode(rows);
		// Null or 0 give the whole forest. The null test must come first because pid == 0L unboxes
		// pid.
		if (pid == null || pid == 0L) {
			return roots;
		}
		ComBoxTreeNode node = findNode(roots, pid.toString());
		// A pid that is not in the built tree gives an empty list.
		return node == null ? new ArrayList<ComBoxTreeNode>() : node.getChildren();
	}

	/**
	 * Depth-first search over the built tree, comparing ids as strings.
	 */
	private ComBoxTreeNode findNode(List<ComBoxTreeNode> nodes, String id) {
		for (ComBoxTreeNode node : nodes) {
			if (id.equals(node.getId())) {
				return node;
			}
			ComBoxTreeNode found = findNode(node.getChildren(), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static boolean isChildOf(Map<String, Object> row, Long pid) {
		// A row with no PID counts as top-level (pid 0).
		return pid.toString().equals(Objects.toString(row.get("PID"), "0"));
	}
}
