/*
 * Spring service for the DOC_CATALOG hierarchy. It offers JPA lookup, save and hard delete, a
 * native-SQL paged search, and a soft delete that walks the subtree. Several methods build tree
 * lists: native queries return id, PID and text rows, which are passed to
 * CommTreeUtils.buildTreeNode. The tree queries mix recursive common table expressions with one
 * START WITH ... CONNECT BY query, so the database must accept both syntaxes.
 */
package com.dorreria.doc.service;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.doc.dao.DocCatalogDao;
import com.dorreria.doc.entity.DocCatalog;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class DocCatalogService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private DocCatalogDao doccatalogDao;
	
	// 查询
	public DocCatalog findDocCatalog(String id) {
		//使用JPA的方式获取
		DocCatalog entity = doccatalogDao.findById(id).get();
		return entity;
	}
	// 添加和修改
	public void saveDocCatalog(DocCatalog entity) {
		// Spring Data save inserts or updates, depending on whether the entity is treated as new.
		doccatalogDao.save(entity);
	}
	// 删除
	public void delDocCatalog(String id) {
		//使用JPA的方式删除
		doccatalogDao.deleteById(id);
	}
	//所有记录
	public PageObject PageAll(String search, int page, int rows) {
		// With no search text, all rows are paged in CATALOG_ID order.
		String sql = "select * from DOC_CATALOG t  order by t.CATALOG_ID";
		if (!StringUtils.isEmpty(search)) {
			// One bound parameter ?1 is reused against every upper-cased column, so a search of
			// "ab" becomes "%AB%" and matches any row where one of those columns contains AB.
			sql= "select * from DOC_CATALOG t where   upper(t.CATALOG_ID) like ?1  or upper(t.CATALOG_CODE) like ?1  or upper(t.CATALOG_NAME) like ?1  or upper(t.PCATALOG_ID) like ?1  or upper(t.CATALOG_TYPE) like ?1  or upper(t.ORG_ID) like ?1  or upper(t.DEPT_ID) like ?1  or upper(t.ACCOUNT_ID) like ?1  or upper(t.REMARK) like ?1  or upper(t.DISPLAY_NO) like ?1  order by t.CATALOG_ID";
			return sqlHelper.pagerNativeSQL(sql, new Object[] { "%" + search.toUpperCase() + "%" }, page, rows);
		} else {
			return sqlHelper.pagerNativeSQL(sql, page, rows);
		}
	}
	//删除本地维护的数据和子表数据记录
	public void delDocCatalogAndChild(String id) {
		StringBuilder sql = new StringBuilder();
		// Soft delete: sets IS_USE='N' instead of removing rows, so the rows stay and the tree
		// queries that require IS_USE='Y' stop showing them.
		sql.append("\tUPDATE \tDOC_CATALOG T \n");
		sql.append("\tSET\t\tT.IS_USE='N' \n");
		sql.append("\tWHERE \tT.CATALOG_ID in ( \n");
		// The recursive CTE seeds with the given id itself, then repeatedly adds rows whose
		// PCATALOG_ID is a collected id. For id A with child B and grandchild C, all three are
		// marked.
		sql.append("\t\twith recursive tmp as \n");
		sql.append("\t\t(select o1.CATALOG_ID from DOC_CATALOG o1 where o1.CATALOG_ID =?1 \n");
		sql.append("\t\tUNION ALL  \n");
		sql.append(" \tselect o2.CATALOG_ID id from DOC_CATALOG o2,tmp t  where t.CATALOG_ID = o2.PCATALOG_ID)  \n");
		sql.append("\t\tselect *  from tmp p) \n");
		sqlHelper.exeNativeSQL(sql.toString(),new Object[] { id });
	}
	//树形菜单
	public List<ComBoxTreeNode> treeDocCatalog(String pid) {
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT \t");
		sql.append("t.CATALOG_ID id, \n\t\t\t");
		sql.append("T.PCATALOG_ID PID, \n ");
		sql.append("    \tt.CATALOG_NAME text \n FROM ");
		sql.append("\tDOC_CATALOG T \n WHERE\t");
		sql.append("T. IS_USE='Y' \n START WITH T.PCATALOG_ID = ?1 \n CONNECT BY PRIOR T.CATALOG_ID = T.PCATALOG_ID  ORDER BY T.DISPLAY_NO ");
		// The raw untyped list of rows is handed straight to the tree builder.
		List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[] { pid });
		return CommTreeUtils.buildTreeNode(list);
	}
	
	
		
	//树形菜单
	public List<ComBoxTreeNode> treeStanderDocCatalog(String pid,String sysType) {
		StringBuilder sql = new StringBuilder();
		
		//如果systype 不是空，就按分类过滤
		if(!StringUtils.isEmpty(sysType)) {
			// The recursion starts at pid's direct children, not at pid, and requires IS_USE='Y'
			// and CATALOG_TYPE=?2 at every level, so nothing below an inactive or other-type node
			// is reached.
			sql.append("with recursive temp as(\n" +
					"\t\t\t\t select a.* from DOC_CATALOG a where  a.PCATALOG_ID = ?1 and a.IS_USE = 'Y'  and a.CATALOG_TYPE=?2\n" +
					"\t\t\t\t union all\n" +
					"\t\t\t\t select a.* from DOC_CATALOG a,temp t where t.CATALOG_ID=a.PCATALOG_ID and a.IS_USE = 'Y' and a.CATALOG_TYPE=?2)\n");
			// The category test runs after the recursion, so a row whose category is sysType or
			// PUBLIC is kept even when its parent was dropped by this filter.
			sql.append("SELECT\n" +
					"\tt.CATALOG_ID id,\n" +
					"\tT.PCATALOG_ID PID,\n" +
					"\tt.CATALOG_NAME text \n" +
					"FROM\n" +
					"\ttemp t where  (SYSTEM_CATEGORY =?3 or SYSTEM_CATEGORY ='PUBLIC') ORDER BY T.DISPLAY_NO");

			// Positional binding: ?1 is pid, ?2 is the catalog type 1, ?3 is sysType.
			List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[] { pid,1,sysType });
			return CommTreeUtils.buildTreeNode(list);
		}else {
			// Same recursion as above, but with no category filter, so every active type-1
			// descendant of pid is returned.
			sql.append("with recursive temp as(\n" +
				"\t\t\t\t select a.* from DOC_CATALOG a where  a.PCATALOG_ID = ?1 and a.IS_USE = 'Y'  and a.CATALOG_TYPE=?2\n" +
				"\t\t\t\t union all\n" +
				"\t\t\t\t select a.* from DOC_CATALOG a,temp t where t.CATALOG_ID=a.PCATALOG_ID and a.IS_USE = 'Y' and a.CATALOG_TYPE=?2)\n");
			sql.append("SELECT\n" +
				"\tt.CATALOG_ID id,\n" +
				"\tT.PCATALOG_ID PID,\n" +
				"\tt.CATALOG_NAME text \n" +
				"FROM\n" +
				"\ttemp t ORDER BY T.DISPLAY_NO");
			List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[] { pid,1 });
			return CommTreeUtils.buildTreeNode(list);
		}
		
	}
		
	//树形菜单
		public List<ComBoxTreeNode> treeProjectCatalogWithRoot(String pid)
		{
			StringBuilder sql = new StringBuilder();
			// The seed needs PCATALOG_ID=pid, type 1 and code PROJECT, and each recursive step
			// also needs code PROJECT and IS_USE='Y'. The final select has no ORDER BY, so row
			// order depends on the database.
			sql.append("with recursive  temp as(\n" +
				"    SELECT\n" +
				"\tt.CATALOG_ID ,\n" +
				"\tT.PCATALOG_ID ,\n" +
				"\tt.CATALOG_NAME \n" +
				"FROM\n" +
				"\tDOC_CATALOG T\n" +
				"WHERE\n" +
				"\tT.IS_USE = 'Y'\n" +
				"   and t.CATALOG_TYPE = ?2\n" +
				" and T.PCATALOG_ID = ?1\n" +
				"        and t.catalog_code = ?3\n" +
				"    union all \n" +
				"      SELECT\n" +
				"\tt.CATALOG_ID ,\n" +
				"\tT.PCATALOG_ID ,\n" +
				"\tt.CATALOG_NAME \n" +
				"FROM\n" +
				"\tDOC_CATALOG T,temp  \n" +
				"WHERE\n" +
				"temp.CATALOG_ID = T.PCATALOG_ID\n" +
				"   and t.catalog_code = ?3\n" +
				"AND\tT.IS_USE = 'Y'\n" +
				"\n" +
				"\n" +
				")\n" +
				"SELECT \t\n" +
				"\tt.CATALOG_ID id,\n" +
				"\tT.PCATALOG_ID PID,\n" +
				"\tt.CATALOG_NAME text\n" +
				" FROM \ttemp T ");
			// Binds ?1 to pid, ?2 to catalog type 1 and ?3 to the code PROJECT.
			List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[] { pid,1,"PROJECT" });
			return CommTreeUtils.buildTreeNode(list);
		}
}
