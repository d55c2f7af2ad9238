/*
 * Manages which app menus each role grants and which menus each account pins to its app home page.
 * saveBasAppRolesMenu replaces a role's grants within a scope chosen by the role type.
 * saveAppHomeMenu replaces an account's home entries from a JSON object whose keys use the
 * 'm'-prefixed ids produced by the tree query. findAppRolesMenutree builds a menu tree in one of
 * three modes. getFlowMenu lists the menu_type 3 entries the logged-in user may see.
 */
package com.dorreria.base.service;

import com.alibaba.fastjson.JSON;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasAppHomeMenuDao;
import com.dorreria.base.dao.BasAppMenuDao;
import com.dorreria.base.dao.BasAppRolesMenuDao;
import com.dorreria.base.dao.BasMenuButtonDao;
import com.dorreria.base.dao.BasMenuDao;
import com.dorreria.base.entity.BasAppHomeMenu;
import com.dorreria.base.entity.BasAppMenu;
import com.dorreria.base.entity.BasAppRolesMenu;
import com.dorreria.base.entity.BasRoles;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
* 服务类:对应数据表角色菜单关系表的操作
*/
@Component
@Transactional
public class BasAppRolesMenuService {
	
	@Autowired
	private BasMenuDao basmenuDao;
	@Autowired
	private NativeSqlHelper	 sqlHelper;
	@Autowired
	private BeetlSQLHelper beetlsql;
	/**
	 * Supplies the role type that decides both the delete scope when saving grants and the org or
	 * dept filter on the checked column in mode 0.
	 */
	@Autowired
	private BasRolesService basRolesService;
	@Autowired
	private CommonService commonService;
	
	@Autowired
	private BasAppRolesMenuDao basapprolesmenuDao;
	@Autowired
	private BasMenuButtonDao basmenubuttonDao;
	@Autowired
	private BasAppMenuDao basappmenuDao;
	@Autowired
	private BasAppHomeMenuDao basapphomemenuDao;
	
	
	public BasAppRolesMenu findBasAppRolesMenu(Long id) {
		BasAppRolesMenu entity=basapprolesmenuDao.findById(id).get();
		return entity;
	}
	
	/**
	 * A null role id returns at once with nothing deleted or saved.
	 */
	public void saveBasAppRolesMenu(Long roleid,Long orgid,Long deptid,String menuids) {
		if(roleid==null){
			return;
		}
		BasRoles role = basRolesService.findBasRoles(roleid);
		String roleType = role.getRoleType();
		// A dept role with a deptid clears only that role's rows for that dept, and an org role
		// with an orgid clears only that org. Any other combination, including a dept role without
		// a deptid, clears every row of the role.
		if ("dept".equals(roleType) && deptid != null) {
			basapprolesmenuDao.deleteByRolesIdAndDeptId( roleid, deptid);
		} else if ("org".equals(roleType) && orgid != null) {
			basapprolesmenuDao.deleteByRolesIdAndOrgId( roleid, orgid);
		}else {
			basapprolesmenuDao.deleteByRolesId(roleid);
		}
		// Blank menuids leaves the cleared scope empty, so it revokes the grants. Each
		// comma-separated part goes through Long.parseLong, so non-numeric text throws
		// NumberFormatException. A repeated id produces one row per occurrence.
		if (StrKit.notBlank(menuids)) {
			String[] menus = menuids.split(",");
			for (String menuid : menus) {
				// Ids with no app menu row are skipped silently instead of failing the save.
				BasAppMenu entity = basappmenuDao.findById(Long.parseLong(menuid)).orElse(null);
				if (entity != null) {
					BasAppRolesMenu newentity = new BasAppRolesMenu();
					newentity.setMenuId(entity.getMenuId());
					newentity.setRolesId(roleid);
					newentity.setOrgId(orgid);
					newentity.setDeptId(deptid);
					basapprolesmenuDao.save(newentity);
				}
			}
		}
	}
	
	/**
	 * Every existing home row of the account is deleted first, so the JSON fully replaces it. Each
	 * value must be a String, or the cast throws ClassCastException. displayNo counts from 1 in
	 * the parsed map's key iteration order. Example: {"m12":"Y","m7":"N"} iterated in that order
	 * saves menu 12 with displayNo 1 and isHome "Y", then menu 7 with displayNo 2 and isHome "N".
	 */
	public void saveAppHomeMenu(Long aId, String o) {
		basapphomemenuDao.deleteByAccountId(aId);
		Map m = JSON.parseObject(o);
		Long order = 1l;
		for (Object obj : m.keySet()) {
			BasAppHomeMenu entity = new BasAppHomeMenu();
			String key = (String) obj;
			String val = (String) m.get(key);
			entity.setAccountId(aId);
			entity.setIsHome(val);
			entity.setDisplayNo(order++);
			// replace removes every "m" in the key, turning the 'm'-prefixed tree id back into the
			// numeric menu id.
			String menuid = key.replace("m", "");
			entity.setMenuId(Long.parseLong(menuid));
			basapphomemenuDao.save(entity);
		}
	}
	
	/**
	 * Hard delete of a single grant row by its id.
	 */
	public void delBasAppRolesMenu(Long id) {
		basapprolesmenuDao.deleteById(id);	
	}
	
	/**
	 * Lists all grant rows. With search text, ?1 is bound to "%TEXT%" and matched against upper()
	 * of ID, ROLES_ID and MENU_ID.
	 */
	public PageObject PageAll(String search,int page,int rows) {
		PageObject pageobject = new PageObject();
		String sql ="select * from BAS_APP_ROLES_MENU t  order by t.ID";
		if (!StringUtils.isEmpty(search)) { 
			sql ="select * from BAS_APP_ROLES_MENU t where  " 
				+ " upper(t.ID) like ?1 " 
				+ " or upper(t.ROLES_ID) like ?1 " 
				+ " or upper(t.MENU_ID) like ?1 " 
				+ " order by t.ID";
			pageobject = sqlHelper.pagerNativeSQL(sql, new Object[] {"%" + search.toUpperCase() + "%" }, page, rows);
		}else{ 
			pageobject = sqlHelper.pagerNativeSQL(sql,page,rows);
		}
		Map<String, String> dicmapper = new HashMap<String,String>();
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return  pageobject;
	}
	
	public List<ComBoxTreeNode> findAppRolesMenutree(Long rolesid,int fromMobile,Long orgid, Long deptid) {
		StringBuilder sql= new StringBuilder();
		// In modes 1 and 2, rolesid is replaced by this account id, because those queries use ?1
		// for the account in both the role join and the home-menu count.
		Long aId = SysUtils.getLoginAccountId();
		// Mode 1 unions two sets of active, enabled menus that are not type '3': those with
		// Permission_Control 'Y' granted through any of the account's roles, and those with
		// Permission_Control 'N', which need no grant. Ids get an 'm' prefix, isuse is 'true' when
		// the account has a home row for the menu, and a null background colour falls back to
		// '#2c9dfc'.
		if(1 == fromMobile) {
			rolesid = aId;
			sql.append("SELECT DISTINCT\n");
			sql.append("	id,\n");
			sql.append("	pid,\n");
			sql.append("	keyid,\n");
			sql.append("	text,\n");
			sql.append("	address,\n");
			sql.append("	nodetype,\n");
			sql.append("	groupno,\n");
			sql.append("	display_no,\n");
			sql.append("	ico,\n");
			sql.append("	checked,\n");
			sql.append("	isuse,\n");
			sql.append("	nvl(background_Color, '#2c9dfc' ) background_Color \n");
			sql.append("FROM\n");
			sql.append("	(\n");
			sql.append("	SELECT\n");
			sql.append("		concat('m', a.menu_id) id,\n");
			sql.append("		concat('m', a.pmenu_id) pid,\n");
			sql.append("		a.menu_id AS keyid,\n");
			sql.append("		a.menu_name AS text,\n");
			sql.append("		a.menu_addr AS address,\n");
			sql.append("		0 AS nodetype,\n");
			sql.append("		0 AS groupno,\n");
			sql.append("		a.display_no,\n");
			sql.append("		a.menu_ico AS ico,\n");
			sql.append("		checked,\n");
			sql.append("		case ( SELECT count( 1 ) FROM BAS_APP_HOME_MENU h WHERE h.account_id = ?1 AND h.menu_id = a.menu_id ) when\n");
			sql.append("			0 then 'false' else 'true' end AS isuse,\n");
			sql.append("		a.background_Color \n");
			sql.append("	FROM\n");
			sql.append("		(\n");
			sql.append("		SELECT DISTINCT\n");
			sql.append("			b.background_Color,\n");
			sql.append("			r.menu_id ,\n");
			sql.append("			b.pmenu_id,\n");
			sql.append("			b.menu_name,\n");
			sql.append("			b.menu_addr,\n");
			sql.append("			b.menu_ico,\n");
			sql.append("			b.permission_control,\n");
			sql.append("			b.menu_type,\n");
			sql.append("			b.ENABLE,\n");
			sql.append("			b.display_no,\n");
			sql.append("			b.is_use,\n");
			sql.append("			1 AS checked \n");
			sql.append("		FROM\n");
			sql.append("			bas_app_roles_menu r,\n");
			sql.append("			BAS_APP_MENU b,\n");
			sql.append("			bas_roles_account ra \n");
			sql.append("		WHERE\n");
			sql.append("			r.roles_id = ra.role_id \n");
			sql.append("			AND ra.account_id = ?1\n");
			sql.append("			AND r.menu_id = b.menu_id \n");
			sql.append("			AND b.is_use = 'Y' \n");
			sql.append("			AND b.Permission_Control = 'Y' \n");
			sql.append("			AND b.ENABLE = 'Y' \n");
			sql.append("			AND b.menu_type <> '3' \n");
			sql.append("		) a UNION\n");
			sql.append("	SELECT\n");
			sql.append("		concat('m' ,a.menu_id) id,\n");
			sql.append("		concat('m', a.pmenu_id) pid,\n");
			sql.append("		a.menu_id AS keyid,\n");
			sql.append("		a.menu_name AS text,\n");
			sql.append("		a.menu_addr AS address,\n");
			sql.append("		0 AS nodetype,\n");
			sql.append("		0 AS groupno,\n");
			sql.append("		a.display_no,\n");
			sql.append("		a.menu_ico AS ico,\n");
			sql.append("		checked,\n");
			sql.append("		case ( SELECT count( 1 ) FROM BAS_APP_HOME_MENU h WHERE h.account_id =?1  AND h.menu_id = a.menu_id ) when\n");
			sql.append("			0 then 'false' else 'true' end AS isuse,\n");
			sql.append("		a.background_Color \n");
			sql.append("	FROM\n");
			sql.append("		(\n");
			sql.append("		SELECT DISTINCT\n");
			sql.append("			b.background_Color,\n");
			sql.append("			b.menu_id ,\n");
			sql.append("			b.pmenu_id,\n");
			sql.append("			b.menu_name,\n");
			sql.append("			b.menu_addr,\n");
			sql.append("			b.menu_ico,\n");
			sql.append("			b.permission_control,\n");
			sql.append("			b.menu_type,\n");
			sql.append("			b.ENABLE,\n");
			sql.append("			b.display_no,\n");
			sql.append("			b.is_use,\n");
			sql.append("			1 AS checked \n");
			sql.append("		FROM\n");
			sql.append("			BAS_APP_MENU b \n");
			sql.append("		WHERE\n");
			sql.append("			b.is_use = 'Y' \n");
			sql.append("			AND b.Permission_Control = 'N' \n");
			sql.append("			AND b.ENABLE = 'Y' \n");
			sql.append("			AND b.menu_type <> '3' \n");
			sql.append("		) a \n");
			sql.append("	) un \n");
			sql.append("ORDER BY\n");
			sql.append("	un.DISPLAY_NO");
		}else if(2 == fromMobile) {
			rolesid = aId;
			sql.append("SELECT DISTINCT\n");
			sql.append("	id,\n");
			sql.append("	pid,\n");
			sql.append("	keyid,\n");
			sql.append("	text,\n");
			sql.append("	address,\n");
			sql.append("	nodetype,\n");
			sql.append("	groupno,\n");
			sql.append("	display_no,\n");
			sql.append("	ico,\n");
			sql.append("	checked,\n");
			sql.append("	isuse,\n");
			sql.append("	nvl( background_Color, '#2c9dfc' ) background_Color ,todo_Count\n");
			sql.append("FROM\n");
			sql.append("	(\n");
			sql.append("	SELECT\n");
			sql.append("		concat('m',a.menu_id) id,\n");
			sql.append("		concat('m', a.pmenu_id) pid,\n");
			sql.append("		a.menu_id AS keyid,\n");
			sql.append("		a.menu_name AS text,\n");
			sql.append("		a.menu_addr AS address,\n");
			sql.append("		0 AS nodetype,\n");
			sql.append("		0 AS groupno,\n");
			sql.append("		a.display_no,\n");
			sql.append("		a.menu_ico AS ico,\n");
			sql.append("		checked,\n");
			sql.append("		case ( SELECT count( 1 ) FROM BAS_APP_HOME_MENU h WHERE h.account_id =?1 AND h.menu_id = a.menu_id ) \n");
			sql.append("		when 0 then  'false'else 'true' end  AS isuse,\n");
			sql.append("		a.background_Color ,a.todo_Count\n");
			sql.append("	FROM\n");
			sql.append("		(\n");
			sql.append("		SELECT DISTINCT\n");
			sql.append("			 r.menu_id ,b.todo_Count,\n");
			sql.append("			b.background_Color,\n");
			sql.append("			b.pmenu_id,\n");
			sql.append("			b.menu_name,\n");
			sql.append("			b.menu_addr,\n");
			sql.append("			b.menu_ico,\n");
			sql.append("			b.permission_control,\n");
			sql.append("			b.menu_type,\n");
			sql.append("			b.ENABLE,\n");
			sql.append("			b.display_no,\n");
			sql.append("			b.is_use,\n");
			sql.append("			1 AS checked \n");
			sql.append("		FROM\n");
			sql.append("			bas_app_roles_menu r,\n");
			sql.append("			BAS_APP_MENU b,\n");
			sql.append("			bas_roles_account ra \n");
			sql.append("		WHERE\n");
			sql.append("			r.roles_id = ra.role_id \n");
			sql.append("			AND ra.account_id =?1 \n");
			sql.append("			AND r.menu_id = b.menu_id \n");
			sql.append("			AND b.is_use = 'Y' \n");
			sql.append("			AND b.ENABLE = 'Y' \n");
			sql.append("			AND b.menu_type <> '3' \n");
			sql.append("		) a \n");
			sql.append("	) x\n");
			sql.append("WHERE\n");
			sql.append("	x.isuse = 'true' \n");
			sql.append("ORDER BY\n");
			sql.append("	x.DISPLAY_NO");
		}else if(0 == fromMobile) {
			String sqltemp = "";
			// A role id of 0 skips the role lookup, so checked is computed with no org or dept
			// condition.
			if (rolesid != 0) {
				BasRoles role = basRolesService.findBasRoles(rolesid);
				String roleType = role.getRoleType();
				if ("dept".equals(roleType) && deptid != null) {
					// The Long id is concatenated as a number, e.g. deptid 5 adds " and A.dept_id
					// = 5" to the checked subquery.
					sqltemp = " and A.dept_id = " + deptid;
				} else if ("org".equals(roleType) && orgid != null) {
					sqltemp = " and A.org_id = " + orgid;
				}
			}
			sql.append(
					"SELECT t.id id,\n       T.pid,\n       t.text text,\n       t.keyid,\n       t.nodetype,\n       t.ico,\n       t.address,\n       t.state,\n       t.Permission_Control,\n       (SELECT case when count(A.ID)"
					+ "= 0 then  0 else  1 end\n          FROM BAS_APP_ROLES_MENU A\n         WHERE A.ROLES_ID = ?1\n           AND A.MENU_ID = T.keyid" + sqltemp + ") as checked\n  "
					+ "FROM (with recursive menu as(\n				 select a.* from BAS_APP_MENU a where  a.pmenu_id = 0 and a.IS_USE = 'Y' AND a.ENABLE = 'Y' "
					+ "AND a.Permission_Control = 'Y'\n				 union all\n				 select a.* from BAS_APP_MENU a,menu where menu.menu_id=a.pmenu_id and a.IS_USE = 'Y' AND a.ENABLE = 'Y')\n				"
					+ "	select  concat('m' , a.menu_id) id,\n				 concat('m' , a.pmenu_id) pid,\n				 a.menu_id as keyid,\n				"
					+ " a.menu_name as text,\n				 a.menu_addr as address,\n				 0 as nodetype,\n				 0 as groupno,\n				"
					+ " a.display_no,\n				 a.menu_ico as ico,\n				 '' as state,\n				 a.Permission_Control from menu a) T ");
		}
		// One bound value fills every ?1 in the chosen query: the account id in modes 1 and 2, the
		// role id in mode 0.
		List<?> list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[] {rolesid});
		if(2 == fromMobile && list!= null && !list.isEmpty()) {
			System.out.println("111111");
			for(Object ob:list) {
				try {
					Map map = (Map)ob;
					if(map.get("TODO_COUNT")!= null) {
						List<Integer> count = beetlsql.serachBySql(map.get("TODO_COUNT").toString(), new HashMap<String,Object>(), Integer.class);
						map.put("todo", count != null?count.get(0):Integer.valueOf(0));
					}
				}catch(Exception e) {
					e.printStackTrace();
				}catch (Throwable e) {
					e.printStackTrace();
				}
				
			}
		}
		// Rows keep their 'm'-prefixed id and pid, so buildTreeNode links children to parents by
		// those strings.
		return CommTreeUtils.buildTreeNode(list);
	}


	/**
	 * Returns active, enabled menu_type 3 menus that are open to all (Permission_Control 'N') or
	 * granted through an active role of the account. The role must be 'common' or 'sys', or an
	 * 'org' or 'dept' role whose grant row matches the user's org or dept. The #loginuser...#
	 * placeholders are left to beetlsql.serachBySql, since the map passed is empty. pname climbs
	 * parent links to the ancestor with pmenu_id 0, e.g. menu 30 under 20 under top-level 10 takes
	 * 10's name. Rows are ordered by that ancestor's display_no, then by their own display_no.
	 */
	public List<Map<String, Object>> getFlowMenu() {		
		String sql ="select m.*,\n"
				+ "      (with recursive temp as(select a.* from bas_app_menu a where  a.menu_id=m.menu_id union all  select a.* from bas_app_menu a,temp t where t.pmenu_id= a.menu_id  )"
				+ "SELECT t.menu_name  FROM temp t where  t.pmenu_id=0) pname\n"
				+ "  from bas_app_menu m\n"
				+ " where (m.permission_control = 'N' or exists\n"
				+ "        (select 1\n"
				+ "           from bas_app_roles_menu r,\n"
				+ "                BAS_APP_MENU       b,\n"
				+ "                bas_roles_account  ra,\n"
				+ "                bas_roles          o\n"
				+ "          where r.roles_id = ra.role_id\n"
				+ "            and r.roles_id = o.role_id\n"
				+ "            and r.menu_id = b.menu_id\n"
				+ "            and (o.role_type = 'common' or o.role_type = 'sys' or\n"
				+ "                (o.role_type = 'org' and r.org_id = #loginuser.orgid#) or\n"
				+ "                (o.role_type = 'dept' and r.dept_id = #loginuser.deptid#))\n"
				+ "            and ra.account_id = #loginuser.accountid#\n"
				+ "            and b.is_use = 'Y'\n"
				+ "            and b.Permission_Control = 'Y'\n"
				+ "            and b.ENABLE = 'Y'\n"
				+ "            and o.is_use = 'Y'\n"
				+ "            and r.menu_id = m.menu_id))\n"
				+ "   and m.is_use = 'Y'\n"
				+ "   AND M.ENABLE = 'Y'\n"
				+ "   and m.menu_type = 3\n"
				+ "	order by (with recursive temp as(select a.* from bas_app_menu a where  a.menu_id=m.menu_id union all  select a.* from bas_app_menu a,temp t where t.pmenu_id= a.menu_id  )"
				+ "SELECT t.display_no  FROM temp t where  t.pmenu_id=0),m.display_no";
		
		return beetlsql.serachBySql(sql, new HashMap<String,Object>());
	}
	
	
}
