/*
 * Manages which accounts hold which roles; an org-type role's link carries an org id and a
 * dept-type link carries both an org and a dept id. roleType reads a role's type once per call and
 * decides which scope column PageRoleAccount filters links on and which ids moveBasRolesAccount
 * writes and matches through sameScope. toLongList turns comma-separated id strings into Long
 * lists for the bulk methods. The remaining methods read links for admin checks, an account's role
 * list and the accounts a workflow role may pick.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.dao.BasRolesAccountDao;
import com.dorreria.base.dao.BasRolesDao;
import com.dorreria.base.entity.BasRoles;
import com.dorreria.base.entity.BasRolesAccount;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 角色用户关联(BAS_ROLES_ACCOUNT)。机构角色(org)的关联带机构，部门角色(dept)的关联带部门，其他角色不分机构部门。
 */
@Component
@Transactional
public class BasRolesAccountService {

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasRolesAccountDao basrolesaccountDao;
	@Autowired
	private BasRolesDao basrolesDao;

	public BasRolesAccount findBasRolesAccount(Long id) {
		// A null id returns null instead of reaching findById.
		if (id == null) {
			return null;
		}
		return basrolesaccountDao.findById(id).orElse(null);
	}

	public void saveBasRolesAccount(BasRolesAccount entity) {
		basrolesaccountDao.save(entity);
	}

	public void delBasRolesAccount(Long id) {
		// Null ids and ids with no row are ignored.
		if (id != null && basrolesaccountDao.existsById(id)) {
			basrolesaccountDao.deleteById(id);
		}
	}

	/**
	 * 账号在角色中的关联，无则为 null
	 */
	public BasRolesAccount findByRoleIdAndAccountId(Long roleId, Long accountId) {
		if (roleId == null || accountId == null) {
			return null;
		}
		// Reuses the list-based finder with a one-element role list; when the account has several
		// links to the role, for example one per org, the first one returned is taken.
		List<BasRolesAccount> list = basrolesaccountDao.findByRoleIdInAndAccountId(Collections.singletonList(roleId), accountId);
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 账号是否有超级管理员角色
	 */
	public boolean isHasAdminRoles(Long accountId) {
		// True when the account has any link to the super-admin role, whatever org or dept the
		// link carries.
		return findByRoleIdAndAccountId(SysContent.ROLE_ID_SUPER_ADMIN, accountId) != null;
	}

	/**
	 * 账号的在用角色(BAS_ROLES 各列，加关联的 ORG_ID、DEPT_ID)
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> findRolesByAccountId(Long accountId) {
		// A role linked several times to the account, e.g. for two orgs, appears once per link;
		// roles whose IS_USE is not 'Y' are left out.
		String sql = "select r.*, ra.ORG_ID, ra.DEPT_ID from BAS_ROLES r join BAS_ROLES_ACCOUNT ra on ra.ROLE_ID = r.ROLE_ID "
				+ " where ra.ACCOUNT_ID = :accountId and r.IS_USE = 'Y' order by r.DISPLAY_NO, r.ROLE_ID";
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("accountId", accountId);
		return sqlHelper.queryByNativeSQL(sql, params);
	}

	public PageObject PageAll(String search, int page, int rows) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.*, r.ROLE_NAME, a.ACCOUNT_NAME from BAS_ROLES_ACCOUNT t ");
		sql.append(" left join BAS_ROLES r on r.ROLE_ID = t.ROLE_ID ");
		sql.append(" left join BAS_EMP_ACCOUNT a on a.ACCOUNT_ID = t.ACCOUNT_ID where 1 = 1 ");
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and (upper(r.ROLE_NAME) like :search or upper(a.ACCOUNT_NAME) like :search) ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		// Ordered by link id, oldest first.
		sql.append(" order by t.ROLEACCOUNT_ID");
		return sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
	}

	/**
	 * 分页查询在角色中(inout=true)或不在角色中(inout=false)的在用账号。
	 * orgid/deptid 为机构角色、部门角色关联的机构、部门；unOrgid/unDeptid 按账号所在机构、部门过滤。
	 */
	public PageObject PageRoleAccount(boolean inout, Long orgid, Long deptid, Long roleid, Long unOrgid, Long unDeptid, String search, int page, int rows) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select a.ACCOUNT_ID, a.ACCOUNT_NAME, a.ORG_ID, a.DEPT_ID, e.EMP_NAME, e.LOGIN_NAME, o.ORG_NAME, d.DEPT_NAME ");
		sql.append(" from BAS_EMP_ACCOUNT a ");
		sql.append(" left join BAS_EMP e on e.EMP_ID = a.EMP_ID ");
		sql.append(" left join BAS_ORG o on o.ORG_ID = a.ORG_ID ");
		sql.append(" left join BAS_DEPT d on d.DEPT_ID = a.DEPT_ID ");
		sql.append(" where a.IS_USE = 'Y' and ");
		// inout picks exists or not exists over the same correlated subquery, so one builder
		// serves both the member list and the candidate list.
		sql.append(inout ? " exists " : " not exists ");
		sql.append(" (select 1 from BAS_ROLES_ACCOUNT ra where ra.ROLE_ID = :roleid and ra.ACCOUNT_ID = a.ACCOUNT_ID ");
		params.put("roleid", roleid);
		String roleType = roleType(roleid);
		// The scope test sits inside the subquery: for an org role with orgid 5, in-role means
		// linked for org 5 and out-of-role means not linked for org 5, even if linked for another
		// org. orgid 0 counts as no org; a dept role compares only DEPT_ID.
		if ("org".equals(roleType) && orgid != null && orgid != 0L) {
			sql.append(" and ra.ORG_ID = :orgid ");
			params.put("orgid", orgid);
		} else if ("dept".equals(roleType) && deptid != null) {
			sql.append(" and ra.DEPT_ID = :deptid ");
			params.put("deptid", deptid);
		}
		sql.append(") ");
		// These filter the accounts by their own org and dept, outside the subquery; unOrgid 0
		// also means no org filter.
		if (unOrgid != null && unOrgid != 0L) {
			sql.append(" and a.ORG_ID = :unOrgid ");
			params.put("unOrgid", unOrgid);
		}
		if (unDeptid != null) {
			sql.append(" and a.DEPT_ID = :unDeptid ");
			params.put("unDeptid", unDeptid);
		}
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and (upper(a.ACCOUNT_NAME) like :search or upper(e.EMP_NAME) like :search or upper(e.LOGIN_NAME) like :search) ");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by a.DISPLAY_NO, a.ACCOUNT_ID");
		return sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
	}

	/**
	 * 把账号(逗号分隔的 id)加入角色(inout=false)或移出角色(inout=true)
	 */
	public void moveBasRolesAccount(boolean inout, Long roleid, Long orgid, Long deptid, String accountids) {
		// A null role or blank id list returns without writing.
		if (roleid == null || StringUtils.isBlank(accountids)) {
			return;
		}
		String roleType = roleType(roleid);
		Long orgId = null;
		Long deptId = null;
		// Dept roles store both orgid and deptid, org roles only orgid, roles of any other type
		// neither.
		if ("org".equals(roleType)) {
			orgId = orgid;
		} else if ("dept".equals(roleType)) {
			orgId = orgid;
			deptId = deptid;
		}
		// Links of the role are read once before the loop and matched in memory for each account
		// id.
		List<BasRolesAccount> existing = basrolesaccountDao.findByRoleId(roleid);
		for (Long accountId : toLongList(accountids)) {
			List<BasRolesAccount> same = new ArrayList<BasRolesAccount>();
			for (BasRolesAccount ra : existing) {
				// A link matches when account and scope agree; for roles of other types every link
				// of the account matches.
				if (accountId.equals(ra.getAccountId()) && sameScope(roleType, ra, orgId, deptId)) {
					same.add(ra);
				}
			}
			// Removing deletes every matching link; adding inserts one only when none matches, so
			// adding an existing member again writes nothing.
			if (inout) {
				basrolesaccountDao.deleteAll(same);
			} else if (same.isEmpty()) {
				BasRolesAccount entity = new BasRolesAccount();
				entity.setRoleId(roleid);
				entity.setAccountId(accountId);
				entity.setOrgId(orgId);
				entity.setDeptId(deptId);
				basrolesaccountDao.save(entity);
			}
		}
	}

	/**
	 * 角色(逗号分隔的 id)中在用账号的关联，带角色名、账号名、部门名
	 */
	@SuppressWarnings("unchecked")
	public List<Map<String, Object>> findBasRolesAccountListByRoleIds(String roleIds) {
		// Null or blank roleIds returns an empty list without querying, so no empty in list is
		// built.
		List<Long> ids = toLongList(roleIds);
		if (ids.isEmpty()) {
			return new ArrayList<Map<String, Object>>();
		}
		StringBuilder sql = new StringBuilder();
		sql.append("select t.*, r.ROLE_NAME, a.ACCOUNT_NAME, d.DEPT_NAME from BAS_ROLES_ACCOUNT t ");
		// Inner join drops links whose account row is missing; IS_USE = 'Y' then drops disabled
		// accounts.
		sql.append(" join BAS_EMP_ACCOUNT a on a.ACCOUNT_ID = t.ACCOUNT_ID ");
		sql.append(" left join BAS_ROLES r on r.ROLE_ID = t.ROLE_ID ");
		sql.append(" left join BAS_DEPT d on d.DEPT_ID = a.DEPT_ID ");
		sql.append(" where a.IS_USE = 'Y' and t.ROLE_ID in (:roleIds) order by t.ROLE_ID, a.DISPLAY_NO, a.ACCOUNT_ID");
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("roleIds", ids);
		return sqlHelper.queryByNativeSQL(sql.toString(), params);
	}

	/**
	 * 流程中角色人员变量：角色 roleId 中的在用账号。orgId 不为空时限定机构，bizId 不为空时限定机构或部门(业务单元)；
	 * 带机构、部门的关联按关联的机构、部门比较，不带的按账号所在机构、部门比较。
	 * 行含 ACCOUNT_ID、ACCOUNT_NAME、ORG_ID、DEPT_ID、DEPT_NAME。
	 */
	@SuppressWarnings("rawtypes")
	public List getRoleSelectAcount(Long roleId, Long orgId, Long bizId) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		// distinct collapses an account linked several times under different scopes; DISPLAY_NO is
		// selected because the order by uses it.
		sql.append("select distinct a.ACCOUNT_ID, a.ACCOUNT_NAME, a.ORG_ID, a.DEPT_ID, d.DEPT_NAME, a.DISPLAY_NO ");
		sql.append(" from BAS_ROLES_ACCOUNT ra ");
		sql.append(" join BAS_EMP_ACCOUNT a on a.ACCOUNT_ID = ra.ACCOUNT_ID ");
		sql.append(" left join BAS_DEPT d on d.DEPT_ID = a.DEPT_ID ");
		sql.append(" where a.IS_USE = 'Y' and ra.ROLE_ID = :roleId ");
		params.put("roleId", roleId);
		if (orgId != null) {
			// The link's org wins when set; a link without an org falls back to the account's own
			// org, so orgId 5 matches a link with ORG_ID 5 or an org-less link of an account whose
			// ORG_ID is 5.
			sql.append(" and (ra.ORG_ID = :orgId or (ra.ORG_ID is null and a.ORG_ID = :orgId)) ");
			params.put("orgId", orgId);
		}
		if (bizId != null) {
			// bizId is tried against the link's dept, then the link's org when it has no dept,
			// then, for links with neither, the account's own dept or org.
			sql.append(" and (ra.DEPT_ID = :bizId or (ra.DEPT_ID is null and ra.ORG_ID = :bizId) ");
			sql.append("  or (ra.DEPT_ID is null and ra.ORG_ID is null and (a.DEPT_ID = :bizId or a.ORG_ID = :bizId))) ");
			params.put("bizId", bizId);
		}
		sql.append(" order by a.DISPLAY_NO, a.ACCOUNT_ID");
		return sqlHelper.queryByNativeSQL(sql.toString(), params);
	}

	// ---------------------------------------------------------------- internals

	private String roleType(Long roleId) {
		// A null id or unknown role gives null, which callers treat as a role of no scope type.
		if (roleId == null) {
			return null;
		}
		BasRoles role = basrolesDao.findById(roleId).orElse(null);
		return role == null ? null : role.getRoleType();
	}

	private static boolean sameScope(String roleType, BasRolesAccount ra, Long orgId, Long deptId) {
		// Org roles compare only ORG_ID, dept roles only DEPT_ID, and roles of other types always
		// match.
		if ("org".equals(roleType)) {
			return Objects.equals(ra.getOrgId(), orgId);
		}
		if ("dept".equals(roleType)) {
			return Objects.equals(ra.getDeptId(), deptId);
		}
		return true;
	}

	private static List<Long> toLongList(String ids) {
		List<Long> list = new ArrayList<Long>();
		if (StrKit.isBlank(ids)) {
			return list;
		}
		// Blank entries such as the middle of "1,,2" are skipped and values trimmed; a non-numeric
		// entry throws NumberFormatException.
		for (String id : ids.split(",")) {
			if (StringUtils.isNotBlank(id)) {
				list.add(Long.valueOf(id.trim()));
			}
		}
		return list;
	}
}
