/*
 * Service for the app menu table. It offers find, save and hard delete by id, and a paged listing
 * with an optional case-insensitive search. It can also soft-delete a menu with its whole subtree
 * and return the active descendants of a parent as combo-box tree nodes. Both tree methods walk
 * parent links (pmenu_id to menu_id) with a recursive CTE and only follow rows whose IS_USE is
 * 'Y'.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasAppMenuDao;
import com.dorreria.base.entity.BasAppMenu;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
* 服务类:对应数据表基础菜单表的操作
*/
@Component
@Transactional
public class BasAppMenuService {
	
	@Autowired
	private NativeSqlHelper	 sqlHelper;
	
	@Autowired
	private BasAppMenuDao basappmenuDao;
	
	public BasAppMenu findBasAppMenu(Long id) {
		BasAppMenu entity=basappmenuDao.findById(id).get();
		return entity;
	}
	
	public void saveBasAppMenu(BasAppMenu entity) {
		basappmenuDao.save(entity);	
	}
	
	/**
	 * Removes only this row, physically. Child rows are untouched, unlike delBasAppMenuAndChild,
	 * which flags the whole subtree.
	 */
	public void delBasAppMenu(Long id) {
		basappmenuDao.deleteById(id);	
	}

	public PageObject PageAll(String search,int page,int rows) {
		String sql ="select * from BAS_APP_MENU t  order by t.MENU_ID";
		// Neither query filters on IS_USE, so flagged rows are listed too. With search text, ?1 is
		// bound once to "%TEXT%" and matched against upper() of all fifteen columns, time columns
		// included.
		if (!StringUtils.isEmpty(search)) { 
			sql ="select * from BAS_APP_MENU t where  " 
				+ " upper(t.MENU_ID) like ?1 " 
				+ " or upper(t.PMENU_ID) like ?1 " 
				+ " or upper(t.MENU_NAME) like ?1 " 
				+ " or upper(t.MENU_ADDR) like ?1 " 
				+ " or upper(t.MENU_ICO) like ?1 " 
				+ " or upper(t.PERMISSION_CONTROL) like ?1 " 
				+ " or upper(t.MENU_TYPE) like ?1 " 
				+ " or upper(t.ENABLE) like ?1 " 
				+ " or upper(t.DISPLAY_NO) like ?1 " 
				+ " or upper(t.CREATE_BY) like ?1 " 
				+ " or upper(t.CREATE_TIME) like ?1 " 
				+ " or upper(t.MODIFY_ACCOUNT) like ?1 " 
				+ " or upper(t.MODIFY_TIME) like ?1 " 
				+ " or upper(t.REMARKS) like ?1 " 
				+ " or upper(t.IS_USE) like ?1 " 
				+ " order by t.MENU_ID";
			return sqlHelper.pagerNativeSQL(sql, new Object[] {"%" + search.toUpperCase() + "%" }, page, rows);
		}else{ 
			return sqlHelper.pagerNativeSQL(sql,page,rows);
		}
	}
	

	//根据父节点删除所有的子节点

	/**
	* @param id
	*/
	public void delBasAppMenuAndChild(Long id) {
		//删除自身以及所有的子节点 
		StringBuilder sql= new StringBuilder();
		// The CTE anchor is the menu with the given id, but only while it is still 'Y'. Each
		// recursive step adds active rows whose pmenu_id is an already collected menu_id, and the
		// UPDATE flags every collected id. Example: 10 with active child 11 and grandchild 12 sets
		// all three to 'N'. If 10 is already 'N', nothing changes. An inactive child stops the
		// descent to its own descendants.
		sql.append("	UPDATE 	BAS_APP_MENU T \n");
		sql.append("	SET		T.IS_USE='N' \n");
		sql.append("	WHERE 	T.MENU_ID in ( with recursive menu as(\n");
		sql.append("				 select a.* from BAS_APP_MENU a where  a.menu_id = ?1 and a.IS_USE = 'Y' \n");
		sql.append("				 union all\n");
		sql.append("				 select a.* from BAS_APP_MENU a,menu where menu.menu_id=a.pmenu_id and a.IS_USE = 'Y' )\n");
		sql.append("				 select menu.menu_id from menu) \n");
		sqlHelper.exeNativeSQL(sql.toString(), new Object[]{id});
	}
	
	
	/**
	* 根据父节点查询所有的子节点
	* @param pid
	* @return 
	*/
	public List<ComBoxTreeNode> treeBasAppMenu(Long pid) {
		// The anchor is the direct active children of pid, so pid itself is not returned.
		// Recursion descends through active rows only. The aliases id, PID and text are the
		// columns CommTreeUtils.buildTreeNode turns into nodes, and DISPLAY_NO orders rows across
		// all levels before the tree is built.
		StringBuilder sql= new StringBuilder();
		sql.append("with recursive menu as\n");
		sql.append("	 (select m.* from BAS_APP_MENU m \n");
		sql.append("	 where   m.pmenu_id = ?1  and m.is_use='Y' \n");
		sql.append("	 union all\n");
		sql.append("	 select m.* from BAS_APP_MENU m,menu  where  m.pmenu_id=menu.menu_id and m.is_use='Y'\n");
		sql.append("	 )\n");
		sql.append(" select \n");
		sql.append("			t.MENU_ID id, \n");
		sql.append("			T.PMENU_ID PID, \n");
		sql.append("			t.MENU_NAME text, \n");
		sql.append("			t.background_Color,\n");
		sql.append("			t.menu_type \n");
		sql.append(" from menu t\n");
		sql.append(" ORDER BY t.DISPLAY_NO");
		List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[] {pid});
		return CommTreeUtils.buildTreeNode(list);
	}

}
