/*
 * Grants menus and page buttons to roles and builds checkbox trees of them. scope turns a role's
 * type into the ORG_ID/DEPT_ID pair its grant rows carry, and granted keeps only the role's rows
 * with exactly that pair, so each read or write for a role works within one scope. node builds
 * flat row maps that CommTreeUtils.buildTreeNode turns into a tree, linking children to parents
 * through the m- or b-prefixed ID and PID. ids reads comma-separated ids, with or without those
 * prefixes, back into numbers.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasMenuButtonDao;
import com.dorreria.base.dao.BasRolesDao;
import com.dorreria.base.dao.BasRolesMenuDao;
import com.dorreria.base.entity.BasMenuButton;
import com.dorreria.base.entity.BasRoles;
import com.dorreria.base.entity.BasRolesMenu;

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
 * 角色与菜单、页面按钮关联(BAS_ROLES_MENU)。菜单授权行的 BUTTON_ID 为空，按钮授权行带按钮及其菜单。
 * 机构角色(org)的授权带机构，部门角色(dept)的授权带机构和部门，其他角色不分机构部门(与 BAS_ROLES_ACCOUNT 相同)。
 * 树节点：菜单 id 为 "m"+菜单id，按钮 id 为 "b"+按钮id；KEYID 为菜单或按钮的 id，NODETYPE 0 为菜单、1 为按钮。
 */
@Component
@Transactional
public class BasRolesMenuService {

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasRolesMenuDao basrolesmenuDao;
	@Autowired
	private BasRolesDao basrolesDao;
	@Autowired
	private BasMenuButtonDao basmenubuttonDao;
	@Autowired
	private BasMenuService basMenuService;
	@Autowired
	private BasMenuButtonService basMenuButtonService;

	public PageObject PageAll(String search, int page, int rows) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.*, r.ROLE_NAME, m.MENU_NAME, b.BUTTON_TEXT from BAS_ROLES_MENU t ");
		sql.append(" left join BAS_ROLES r on r.ROLE_ID = t.ROLE_ID ");
		sql.append(" left join BAS_MENU m on m.MENU_ID = t.MENU_ID ");
		// Left joins keep grants whose role, menu or button row is missing; a menu grant has null
		// BUTTON_TEXT.
		sql.append(" left join BAS_MENU_BUTTON b on b.BUTTON_ID = t.BUTTON_ID where 1 = 1 ");
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and (upper(r.ROLE_NAME) like :search or upper(m.MENU_NAME) like :search or upper(b.BUTTON_TEXT) like :search) ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by t.ROLEMENU_ID");
		return sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
	}

	/**
	 * 全部在用菜单及其受控按钮成树，角色(在机构/部门范围内)已授权的节点 checked
	 */
	@SuppressWarnings("unchecked")
	public List<ComBoxTreeNode> findRoleMenutree(Long roleid, Long orgid, Long deptid) {
		Long[] scope = scope(roleid, orgid, deptid);
		Set<Long> menus = new HashSet<Long>();
		Set<Long> buttons = new HashSet<Long>();
		for (BasRolesMenu rm : granted(roleid, scope)) {
			// A null BUTTON_ID marks a menu grant; every other row grants a button.
			if (rm.getButtonId() == null) {
				menus.add(rm.getMenuId());
			} else {
				buttons.add(rm.getButtonId());
			}
		}
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		for (Map<String, Object> menu : (List<Map<String, Object>>) sqlHelper.queryByNativeSQL(
				"select t.MENU_ID, coalesce(t.PMENU_ID, 0) as PMENU_ID, t.MENU_NAME, t.MENU_ICO, t.MENU_ADDR from BAS_MENU t "
						+ " where t.IS_USE = 'Y' and coalesce(t.ENABLE, 'Y') <> 'N' order by t.DISPLAY_NO, t.MENU_ID",
				new HashMap<String, Object>())) {
			// Native SQL returns MENU_ID as some Number type, so it is turned into Long first;
			// Long.equals would not match an Integer in the set.
			Long menuId = ((Number) menu.get("MENU_ID")).longValue();
			rows.add(node("m" + menuId, "m" + menu.get("PMENU_ID"), menu.get("MENU_NAME"), menuId, 0, menu.get("MENU_ICO"),
					menu.get("MENU_ADDR"), menus.contains(menuId)));
		}
		for (BasMenuButton button : basmenubuttonDao.findAll()) {
			// In-use buttons whose IS_CONTROL is not 'N', null included, hang under node "m" plus
			// their menu id.
			if ("Y".equals(button.getIsUse()) && !"N".equals(button.getIsControl())) {
				rows.add(node("b" + button.getButtonId(), "m" + button.getMenuId(), button.getButtonText(), button.getButtonId(), 1,
						button.getButtonIcon(), button.getButtonHtmlid(), buttons.contains(button.getButtonId())));
			}
		}
		return CommTreeUtils.buildTreeNode(rows);
	}

	/**
	 * 账号可见的菜单及其可用按钮成树
	 */
	public List<ComBoxTreeNode> findRoleMenutreeByAccount(Long accountId) {
		List<Map<String, Object>> rows = new ArrayList<Map<String, Object>>();
		Set<String> visible = new HashSet<String>();
		// getmenu rows use ID and PID keys; visible records which menu nodes were added.
		for (Map<String, Object> menu : basMenuService.getmenu(accountId, null)) {
			visible.add("m" + menu.get("ID"));
			rows.add(node("m" + menu.get("ID"), "m" + menu.get("PID"), menu.get("MENU_NAME"), menu.get("ID"), 0,
					menu.get("MENU_ICO"), menu.get("MENU_ADDR"), false));
		}
		for (BasMenuButton button : basMenuButtonService.findByAccountId(accountId)) {
			// Buttons whose menu is not visible to the account are dropped, so no button node
			// points at a missing parent.
			if (visible.contains("m" + button.getMenuId())) {
				rows.add(node("b" + button.getButtonId(), "m" + button.getMenuId(), button.getButtonText(), button.getButtonId(), 1,
						button.getButtonIcon(), button.getButtonHtmlid(), false));
			}
		}
		return CommTreeUtils.buildTreeNode(rows);
	}

	/**
	 * 给角色(在机构/部门范围内)加上、去掉菜单和按钮的授权；各 id 以英文逗号分隔(可带树节点的 m/b 前缀)
	 */
	public void saveBasRolesMenu(Long roleid, Long orgid, Long deptid, String addmenuids, String addbuttonids, String delmenuids,
			String delbuttonids) {
		if (roleid == null) {
			return;
		}
		Long[] scope = scope(roleid, orgid, deptid);
		// Ids may be tree node ids: "m12" or "b7" are read as 12 and 7.
		Set<Long> delMenus = new HashSet<Long>(ids(delmenuids));
		Set<Long> delButtons = new HashSet<Long>(ids(delbuttonids));
		List<BasRolesMenu> existing = granted(roleid, scope);
		// Only rows in the current scope are deleted; the same menu granted under another org or
		// dept stays.
		for (BasRolesMenu rm : existing) {
			if (rm.getButtonId() == null ? delMenus.contains(rm.getMenuId()) : delButtons.contains(rm.getButtonId())) {
				basrolesmenuDao.delete(rm);
			}
		}
		// have holds every key from existing, deleted ones included, and takes each newly saved
		// key, so an id listed twice in an add list is saved once.
		Set<String> have = new HashSet<String>();
		for (BasRolesMenu rm : existing) {
			have.add(rm.getButtonId() == null ? "m" + rm.getMenuId() : "b" + rm.getButtonId());
		}
		for (Long menuId : ids(addmenuids)) {
			if (have.add("m" + menuId)) {
				save(roleid, menuId, null, scope);
			}
		}
		for (Long buttonId : ids(addbuttonids)) {
			// The grant stores the button's own MENU_ID; unknown button ids are skipped.
			BasMenuButton button = basmenubuttonDao.findById(buttonId).orElse(null);
			if (button != null && have.add("b" + buttonId)) {
				save(roleid, button.getMenuId(), buttonId, scope);
			}
		}
	}

	public void delBasRolesMenu(Long id) {
		if (id != null && basrolesmenuDao.existsById(id)) {
			basrolesmenuDao.deleteById(id);
		}
	}

	// ---------------------------------------------------------------- internals

	/** 授权行的 {ORG_ID, DEPT_ID}：机构角色带机构，部门角色带机构和部门，其他为空 */
	private Long[] scope(Long roleid, Long orgid, Long deptid) {
		// orgid and deptid are used as given, null included.
		BasRoles role = roleid == null ? null : basrolesDao.findById(roleid).orElse(null);
		String roleType = role == null ? null : role.getRoleType();
		if ("org".equals(roleType)) {
			return new Long[] { orgid, null };
		}
		if ("dept".equals(roleType)) {
			return new Long[] { orgid, deptid };
		}
		return new Long[] { null, null };
	}

	private List<BasRolesMenu> granted(Long roleid, Long[] scope) {
		List<BasRolesMenu> list = new ArrayList<BasRolesMenu>();
		if (roleid == null) {
			return list;
		}
		for (BasRolesMenu rm : basrolesmenuDao.findByRoleId(roleid)) {
			// Objects.equals lets null match null, so roles of other types select rows whose two
			// columns are both null.
			if (Objects.equals(rm.getOrgId(), scope[0]) && Objects.equals(rm.getDeptId(), scope[1])) {
				list.add(rm);
			}
		}
		return list;
	}

	private void save(Long roleid, Long menuId, Long buttonId, Long[] scope) {
		BasRolesMenu entity = new BasRolesMenu();
		entity.setRoleId(roleid);
		entity.setMenuId(menuId);
		entity.setButtonId(buttonId);
		entity.setOrgId(scope[0]);
		entity.setDeptId(scope[1]);
		basrolesmenuDao.save(entity);
	}

	private static Map<String, Object> node(String id, String pid, Object text, Object keyid, int nodetype, Object ico,
			Object address, boolean checked) {
		// LinkedHashMap keeps the keys in the order they are put; CHECKED is stored as 1 or 0.
		Map<String, Object> row = new LinkedHashMap<String, Object>();
		row.put("ID", id);
		row.put("PID", pid);
		row.put("TEXT", text);
		row.put("KEYID", keyid);
		row.put("NODETYPE", nodetype);
		row.put("ICO", ico);
		row.put("ADDRESS", address);
		row.put("CHECKED", checked ? 1 : 0);
		return row;
	}

	private static List<Long> ids(String ids) {
		List<Long> list = new ArrayList<Long>();
		if (StringUtils.isBlank(ids)) {
			return list;
		}
		for (String id : ids.split(",")) {
			// After trimming, one leading m or b is stripped; other non-numeric text throws
			// NumberFormatException.
			String digits = id.trim().replaceFirst("^[mb]", "");
			if (StringUtils.isNotBlank(digits)) {
				list.add(Long.valueOf(digits));
			}
		}
		return list;
	}
}
