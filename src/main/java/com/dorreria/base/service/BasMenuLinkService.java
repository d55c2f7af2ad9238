/*
 * Keeps each account's favourite menus in BAS_MENU_LINK. Rows belong to the login account read
 * from SysUtils, deleting only sets IS_USE to N, and every query keeps IS_USE 'Y'. getMenuLink
 * joins BAS_MENU so the main frame gets each link's address and drops links whose menu is no
 * longer in use. getqueryAddr reuses BasMenuService's per-account menu rows for menu search.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasMenuLinkDao;
import com.dorreria.base.entity.BasMenuLink;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 常用功能(BAS_MENU_LINK)：当前登录账号收藏的菜单
 */
@Component
@Transactional
public class BasMenuLinkService {

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasMenuLinkDao basmenulinkDao;
	@Autowired
	private BasMenuService basMenuService;

	public BasMenuLink findBasMenuLink(Long id) {
		if (id == null) {
			return null;
		}
		return basmenulinkDao.findById(id).orElse(null);
	}

	public void saveBasMenuLink(BasMenuLink entity) {
		// A link saved without an account is assigned to the login account.
		if (entity.getAccountId() == null) {
			entity.setAccountId(SysUtils.getLoginAccountId());
		}
		basmenulinkDao.save(entity);
	}

	public void delBasMenuLink(Long id) {
		BasMenuLink entity = findBasMenuLink(id);
		if (entity != null) {
			entity.setIsUse("N");
			basmenulinkDao.save(entity);
		}
	}

	/**
	 * 删除当前登录账号对菜单 menuId 的常用功能
	 */
	@SuppressWarnings("unchecked")
	public void delBasMenuLinkByMenuId(String menuId) {
		// A blank menu id does nothing; a non-numeric one throws NumberFormatException at
		// Long.valueOf.
		if (StringUtils.isBlank(menuId)) {
			return;
		}
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accountId", SysUtils.getLoginAccountId());
		params.put("menuId", Long.valueOf(menuId.trim()));
		List<BasMenuLink> list = sqlHelper.queryByNativeSQL(
				"select t.* from BAS_MENU_LINK t where t.IS_USE = 'Y' and t.ACCOUNT_ID = :accountId and t.MENU_ID = :menuId",
				params, BasMenuLink.class);
		// Every matching in-use link is switched off, so duplicate links to one menu are removed
		// together.
		for (BasMenuLink entity : list) {
			entity.setIsUse("N");
			basmenulinkDao.save(entity);
		}
	}

	/**
	 * 当前登录账号的常用功能，按显示顺序分页
	 */
	@SuppressWarnings("unchecked")
	public PageObject<BasMenuLink> PageAll(String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.* from BAS_MENU_LINK t where t.IS_USE = 'Y' and t.ACCOUNT_ID = :accountId ");
		params.put("accountId", SysUtils.getLoginAccountId());
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and upper(t.MENU_NAME) like :search ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		String orderBy = StringUtils.isBlank(sort) ? "" : SysUtils.genOrderBy("t." + columnName(sort), order);
		sql.append(StringUtils.isEmpty(orderBy) ? " order by t.DISPLAY_NO, t.ID" : orderBy);
		// The total comes from wrapping the full query in a count, so it uses the same filters and
		// parameters.
		Object count = sqlHelper.getSingal("select count(1) from (" + sql + ") t_count_", params);
		long total = count == null ? 0L : ((Number) count).longValue();
		// Pages count from 1, and 0 or a negative page is treated as 1. With page 3 and rows 10
		// the offset is 20.
		int currpage = Math.max(page, 1);
		// When the total is 0, the row query is skipped and the list is empty.
		List<BasMenuLink> list = total == 0 ? new ArrayList<BasMenuLink>()
				: sqlHelper.queryByNativeSQL(sql.toString(), params, BasMenuLink.class, (currpage - 1) * rows, rows);
		PageObject<BasMenuLink> po = new PageObject<BasMenuLink>(list, total);
		po.setCurrpage(currpage);
		// Ceiling division: total 25 with rows 10 gives (25 + 9) / 10 = 3 pages; rows of 0 or less
		// gives 1 page.
		po.setPageNumber(rows > 0 ? (int) ((total + rows - 1) / rows) : 1);
		return po;
	}

	/**
	 * 主框架的常用功能：当前登录账号的常用功能，带菜单地址(MENU_ADDR)，只含仍可用的菜单
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> getMenuLink() {
		StringBuilder sql = new StringBuilder();
		// The link's own name and icon win; the menu's are used when the link's are null.
		sql.append("select t.ID, t.MENU_ID, coalesce(t.MENU_NAME, m.MENU_NAME) as MENU_NAME, coalesce(t.MENU_ICO, m.MENU_ICO) as MENU_ICO, ");
		sql.append(" m.MENU_ADDR, m.MENU_TYPE, m.BUSINESS_TYPE, m.BACKGROUND_COLOR, t.DISPLAY_NO ");
		sql.append(" from BAS_MENU_LINK t join BAS_MENU m on m.MENU_ID = t.MENU_ID ");
		// A null ENABLE on the link counts as enabled; the menu itself must still be in use.
		sql.append(" where t.IS_USE = 'Y' and m.IS_USE = 'Y' and coalesce(t.ENABLE, 'Y') <> 'N' and t.ACCOUNT_ID = :accountId ");
		sql.append(" order by t.DISPLAY_NO, t.ID");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accountId", SysUtils.getLoginAccountId());
		return sqlHelper.queryByNativeSQL(sql.toString(), params);
	}

	/**
	 * 我的常用功能(空间模块)：同主框架的常用功能
	 */
	public List<Map<String, Object>> myMenuFunction() {
		return getMenuLink();
	}

	/**
	 * 主框架的菜单查找：当前登录账号可打开的页面菜单(有地址)，含 MENU_ID、MENU_NAME、MENU_ADDR、MENU_ICO
	 */
	public List<Map<String, Object>> getqueryAddr() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// A null pid makes getmenu return every visible row; these are then narrowed to rows with
		// a non-blank address.
		for (Map<String, Object> row : basMenuService.getmenu(SysUtils.getLoginAccountId(), null)) {
			if (StringUtils.isNotBlank(Objects.toString(row.get("MENU_ADDR"), ""))) {
				list.add(row);
			}
		}
		return list;
	}

	/**
	 * 账号常用功能的最大显示顺序，没有时为 0
	 */
	public Long getMaxDisplayNo(Long accountId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accountId", accountId);
		Object max = sqlHelper.getSingal("select max(t.DISPLAY_NO) from BAS_MENU_LINK t where t.IS_USE = 'Y' and t.ACCOUNT_ID = :accountId", params);
		// With no links the max is null, and 0 is returned.
		return max == null ? 0L : ((Number) max).longValue();
	}

	/**
	 * 排序字段：属性名转为列名，如 displayNo 为 DISPLAY_NO
	 */
	private static String columnName(String sort) {
		// Same property-to-column conversion as above: displayNo gives DISPLAY_NO.
		return sort.replaceAll("([a-z0-9])([A-Z])", "$1_$2").toUpperCase();
	}
}
