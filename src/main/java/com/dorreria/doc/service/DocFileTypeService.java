/*
 * Reads and saves DOC_FILE_TYPE rows: single lookups go through the DAO, while paged lists and the
 * chooser tree use native SQL. PageAllSearch builds its SQL and positional parameters together, so
 * each ?n matches the parameter just added. The tree merges active standard catalogs and their
 * active file types into one ordered list before building nodes.
 */
package com.dorreria.doc.service;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.doc.dao.DocFileTypeDao;
import com.dorreria.doc.entity.DocFileType;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 文件类型(DOC_FILE_TYPE)服务类
 */
@Component
@Transactional
public class DocFileTypeService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private DocFileTypeDao docfiletypeDao;

	// 查询，不存在时返回null
	public DocFileType findDocFileType(String id) {
		// A null or empty id returns null before reaching the DAO.
		if (StringUtils.isEmpty(id)) {
			return null;
		}
		return docfiletypeDao.findById(id).orElse(null);
	}

	// 添加和修改
	public void saveDocFileType(DocFileType entity) {
		docfiletypeDao.save(entity);
	}

	/**
	 * 目录下的有效文件类型，catalogid为"0"时不限目录
	 */
	public PageObject PageAll(String catalogid, String search, int page, int rows) {
		return PageAllSearch(catalogid, search, page, rows, null);
	}

	/**
	 * 同 PageAll；给出 projectId 时另带该项目下每种类型的文件数(FILE_COUNT)
	 */
	public PageObject PageAllSearch(String catalogid, String search, int page, int rows, String projectId) {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		sql.append("select t.*");
		if (!StringUtils.isEmpty(projectId)) {
			params.add(projectId);
			// The parameter is added before its placeholder so that params.size() gives its
			// number; with a projectId it is ?1, and later filters shift to ?2 and ?3.
			sql.append(", (select count(1) from DOC_FORM_FILE f where f.FILE_TYPE_ID = t.FILE_TYPE_ID and f.IS_USE = 'Y' and f.PROJECT_ID = ?")
					.append(params.size()).append(") FILE_COUNT");
		}
		sql.append(" from DOC_FILE_TYPE t where t.IS_USE = 'Y'");
		// For example, projectId "5", catalogid "A" and search "x" give ?1="5", ?2="A" and
		// ?3="%X%"; catalogid "0" or empty adds no catalog filter.
		if (!StringUtils.isEmpty(catalogid) && !"0".equals(catalogid)) {
			params.add(catalogid);
			sql.append(" and t.CATALOG_ID = ?").append(params.size());
		}
		if (!StringUtils.isEmpty(search)) {
			params.add("%" + search.toUpperCase() + "%");
			sql.append(" and upper(t.FILE_TYPE_NAME) like ?").append(params.size());
		}
		sql.append(" order by t.DISPLAY_NO");
		return sqlHelper.pagerNativeSQL(sql.toString(), params.toArray(), page, rows);
	}

	/**
	 * 文件类型树：标准目录(CATALOG_TYPE=1)为上级，文件类型挂在所属目录下；
	 * 给出 sysType 时只取该系统分类及公用(PUBLIC)的目录
	 */
	public List<ComBoxTreeNode> chooseFileTypeTree(String sysType) {
		StringBuilder sql = new StringBuilder();
		List<Object> params = new ArrayList<Object>();
		String catalogFilter = "c.IS_USE = 'Y' and c.CATALOG_TYPE = '1'";
		if (!StringUtils.isEmpty(sysType)) {
			// sysType is ?1 because it is the only parameter; the same filter text goes into both
			// union halves, so ?1 appears twice.
			catalogFilter += " and (c.SYSTEM_CATEGORY = ?1 or c.SYSTEM_CATEGORY = 'PUBLIC')";
			params.add(sysType);
		}
		sql.append("select * from (");
		sql.append("select c.CATALOG_ID id, c.PCATALOG_ID pid, c.CATALOG_NAME text, 'catalog' NODE_TYPE, c.DISPLAY_NO from DOC_CATALOG c where ").append(catalogFilter);
		sql.append(" union all ");
		// File types join their catalog, so types under inactive, non-standard or other-system
		// catalogs are left out.
		sql.append("select t.FILE_TYPE_ID id, t.CATALOG_ID pid, t.FILE_TYPE_NAME text, 'filetype' NODE_TYPE, t.DISPLAY_NO from DOC_FILE_TYPE t");
		sql.append(" join DOC_CATALOG c on c.CATALOG_ID = t.CATALOG_ID where t.IS_USE = 'Y' and ").append(catalogFilter);
		// Catalogs and types are sorted together by DISPLAY_NO before the tree is built.
		sql.append(") n order by n.DISPLAY_NO");
		List<?> list = sqlHelper.queryByNativeSQL(sql.toString(), params.toArray());
		return CommTreeUtils.buildTreeNode(list);
	}
}
