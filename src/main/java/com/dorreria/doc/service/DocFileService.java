/*
 * Reads and writes DOC_FILE rows, through a Spring Data DAO for single records and native SQL for
 * joined detail and paged lists. Every public method runs in a transaction. The two chooser lists
 * share pageFile. pageFile joins each active file to its active base version and the creating
 * account, then narrows by catalog, by name search and, for documents, by form code.
 */
package com.dorreria.doc.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.doc.dao.DocFileDao;
import com.dorreria.doc.entity.DocFile;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 文件(DOC_FILE)服务类
 */
@Component
@Transactional
public class DocFileService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private DocFileDao docfileDao;

	// 查询，不存在时返回null
	public DocFile findDocFile(Long id) {
		// A null id returns null without reaching findById, which rejects null.
		if (id == null) {
			return null;
		}
		return docfileDao.findById(id).orElse(null);
	}

	// 添加和修改
	public void saveDocFile(DocFile entity) {
		docfileDao.save(entity);
	}

	// 删除
	public void delDocFile(Long id) {
		docfileDao.deleteById(id);
	}

	/**
	 * 项目下某基础文件对应的有效文件，没有时返回null
	 */
	public DocFile findByProjectIdAndStandardFileId(Long projectId, Long standardFileId) {
		List<DocFile> list = docfileDao.findByProjectIdAndStandardFileIdAndIsUse(projectId, standardFileId, "Y");
		// When several active rows match, only the first one the DAO returns is used.
		return list.isEmpty() ? null : list.get(0);
	}

	/**
	 * 文件详情(含目录名和创建人)
	 */
	public Object findDocFileObject(Long fileId) {
		String sql = "select t.*, c.CATALOG_NAME, a.ACCOUNT_NAME CREATE_ACCOUNT_TEXT_ from DOC_FILE t"
				+ " left join DOC_CATALOG c on c.CATALOG_ID = t.CATALOG_ID"
				+ " left join BAS_EMP_ACCOUNT a on a.ACCOUNT_ID = t.CREATE_ACCOUNT"
				+ " where t.FILE_ID = ?1";
		// Returns one row as a map; the left joins leave CATALOG_NAME and CREATE_ACCOUNT_TEXT_
		// null when the catalog or account row is missing.
		return sqlHelper.getSingalMap(sql, fileId);
	}

	// 所有记录
	public PageObject PageAll(String search, int page, int rows) {
		String sql = "select * from DOC_FILE t order by t.FILE_ID";
		if (!StringUtils.isEmpty(search)) {
			// The same ?1 value is matched, upper-cased, against name, catalog id and project id;
			// search "ab" becomes "%AB%".
			sql = "select * from DOC_FILE t where upper(t.FILE_NAME) like ?1 or upper(t.CATALOG_ID) like ?1 or upper(t.PROJECT_ID) like ?1 order by t.FILE_ID";
			return sqlHelper.pagerNativeSQL(sql, new Object[] { "%" + search.toUpperCase() + "%" }, page, rows);
		}
		return sqlHelper.pagerNativeSQL(sql, page, rows);
	}

	/**
	 * 选择已有文件：目录下(catalogid为0时不限目录)的有效文件及其当前版本。
	 * filtersql 是页面传来的SQL片段，不拼入查询。
	 */
	public PageObject pageChoosefile(Long catalogid, String search, String filtersql, int page, int rows, String sort, String order) {
		return pageFile(catalogid, search, null, page, rows, sort, order);
	}

	/**
	 * 选择公文文件：公文(EdocApply)表单上挂的有效文件，条件同 pageChoosefile
	 */
	public PageObject pageEdocfile(Long catalogid, String search, String filtersql, int page, int rows, String sort, String order) {
		return pageFile(catalogid, search, "EdocApply", page, rows, sort, order);
	}

	private PageObject pageFile(Long catalogid, String search, String formCode, int page, int rows, String sort, String order) {
		StringBuilder sql = new StringBuilder();
		Map<String, Object> params = new HashMap<String, Object>();
		sql.append("select t.FILE_ID, t.FILE_NAME, t.CATALOG_ID, t.PROJECT_ID, v.VERSION_ID, v.ORIGINAL_NAME, v.CREATE_TIME,");
		sql.append(" a.ACCOUNT_NAME CREATE_ACCOUNT_TEXT_");
		sql.append(" from DOC_FILE t join DOC_FILE_VERSION v on v.VERSION_ID = t.BASE_VERSION_ID");
		sql.append(" left join BAS_EMP_ACCOUNT a on a.ACCOUNT_ID = v.CREATE_ACCOUNT");
		sql.append(" where t.IS_USE = 'Y' and v.IS_USE = 'Y'");
		// Both null and 0 leave the catalog unrestricted; the id is bound as a string because
		// CATALOG_ID is a text column.
		if (catalogid != null && catalogid != 0) {
			sql.append(" and t.CATALOG_ID = :catalogid");
			params.put("catalogid", String.valueOf(catalogid));
		}
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and (upper(t.FILE_NAME) like :search or upper(v.ORIGINAL_NAME) like :search)");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (formCode != null) {
			// An exists subquery keeps each file to one row even when several form links match.
			sql.append(" and exists (select 1 from DOC_FORM_FILE ff join GEN_FORM g on g.ID = ff.FORM_ID");
			sql.append(" where ff.FILE_VERSION_ID = v.VERSION_ID and ff.IS_USE = 'Y' and g.FORM_CODE = :formCode)");
			params.put("formCode", formCode);
		}
		// sort is passed through DBPropertyUtil.underscoreName to get a column name, and
		// SysUtils.genOrderBy then builds the clause from it and order.
		String orderBy = StringUtils.isEmpty(sort) ? "" : SysUtils.genOrderBy(DBPropertyUtil.underscoreName(sort), order);
		// Wrapping the query in the derived table f_ lets the order by use its output columns;
		// with no sort, the newest version's CREATE_TIME comes first.
		String exesql = "select * from (" + sql + ") f_" + (orderBy.isEmpty() ? " order by f_.CREATE_TIME desc" : orderBy);
		return sqlHelper.pagerNativeSQL(exesql, params, page, rows);
	}
}
