/*
 * Reads, saves and soft-deletes document file versions, and lists them with native SQL over
 * DOC_FILE_VERSION. Single lookups go through the version repository and return null when nothing
 * is found. findBaseVersionByVersionid chains findFileByVersionId and findDocFileVersion to go
 * from a version to its file and then to that file's base version. listVersionByFileId and
 * docQuery add the creator's account name as CREATE_ACCOUNT_TEXT_, and PageAll and docQuery return
 * pages through the shared SQL helper. Each public method runs in the class-level transaction.
 */
package com.dorreria.doc.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.doc.dao.DocFileDao;
import com.dorreria.doc.dao.DocFileVersionDao;
import com.dorreria.doc.entity.DocFile;
import com.dorreria.doc.entity.DocFileVersion;

import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 文件版本(DOC_FILE_VERSION)服务类
 */
@Component
@Transactional
public class DocFileVersionService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private DocFileVersionDao docfileversionDao;
	@Autowired
	private DocFileDao docfileDao;

	// 查询，不存在时返回null
	public DocFileVersion findDocFileVersion(Long id) {
		// The null guard comes before the repository lookup, so findFileByVersionId and
		// findBaseVersionByVersionid can pass an unset id and get null back.
		if (id == null) {
			return null;
		}
		return docfileversionDao.findById(id).orElse(null);
	}

	// 添加和修改
	public void saveDocFileVersion(DocFileVersion entity) {
		docfileversionDao.save(entity);
	}

	// 删除(停用)
	public void delDocFileVersion(Long id) {
		// Optional.get throws NoSuchElementException when no row has this id. The row is kept and
		// only flagged N, so listVersionByFileId and docQuery skip it while PageAll still lists
		// it.
		DocFileVersion entity = docfileversionDao.findById(id).get();
		entity.setIsUse("N");
		docfileversionDao.save(entity);
	}

	/**
	 * 版本所属的文件，不存在时返回null
	 */
	public DocFile findFileByVersionId(Long versionid) {
		DocFileVersion version = findDocFileVersion(versionid);
		if (version == null || version.getFileId() == null) {
			return null;
		}
		return docfileDao.findById(version.getFileId()).orElse(null);
	}

	/**
	 * 版本所属文件的基础(当前)版本；文件没有基础版本时返回该版本本身
	 */
	public DocFileVersion findBaseVersionByVersionid(Long versionid) {
		DocFile file = findFileByVersionId(versionid);
		// If the version has no file, or the file's base id is null or 0, the version itself is
		// returned. For example, version 7 whose file has base 0 returns version 7.
		if (file == null || file.getBaseVersionId() == null || file.getBaseVersionId() == 0) {
			return findDocFileVersion(versionid);
		}
		return findDocFileVersion(file.getBaseVersionId());
	}

	/**
	 * 文件的全部有效版本，新版本在前
	 */
	@SuppressWarnings("unchecked")
	public List<Object> listVersionByFileId(Long fileId) {
		// The left join keeps versions whose creator has no account row; for those,
		// CREATE_ACCOUNT_TEXT_ is null.
		String sql = "select t.*, a.ACCOUNT_NAME CREATE_ACCOUNT_TEXT_ from DOC_FILE_VERSION t"
				+ " left join BAS_EMP_ACCOUNT a on a.ACCOUNT_ID = t.CREATE_ACCOUNT"
				+ " where t.FILE_ID = ?1 and t.IS_USE = 'Y' order by t.CREATE_TIME desc";
		return sqlHelper.queryByNativeSQL(sql, new Object[] { fileId });
	}

	// 所有记录
	public PageObject PageAll(String search, int page, int rows) {
		String sql = "select * from DOC_FILE_VERSION t order by t.VERSION_ID";
		if (!StringUtils.isEmpty(search)) {
			// One ?1 parameter serves all three columns. It is upper-cased to match upper(...) on
			// each column, so "ab" becomes "%AB%" and matches without regard to case. A null or
			// empty search lists every row.
			sql = "select * from DOC_FILE_VERSION t where upper(t.VERSION_NO) like ?1 or upper(t.ORIGINAL_NAME) like ?1 or upper(t.UUID) like ?1 order by t.VERSION_ID";
			return sqlHelper.pagerNativeSQL(sql, new Object[] { "%" + search.toUpperCase() + "%" }, page, rows);
		}
		return sqlHelper.pagerNativeSQL(sql, page, rows);
	}

	/**
	 * 文档查询：按文件名查找有效文件的当前版本
	 */
	public PageObject docQuery(String search, int page, int rows) {
		// The inner join on BASE_VERSION_ID returns only each file's base version, and only when
		// both the file and the version are in use.
		String sql = "select v.VERSION_ID, v.ORIGINAL_NAME, v.VERSION_NO, v.CREATE_TIME, f.FILE_ID, f.FILE_NAME, a.ACCOUNT_NAME CREATE_ACCOUNT_TEXT_"
				+ " from DOC_FILE f join DOC_FILE_VERSION v on v.VERSION_ID = f.BASE_VERSION_ID"
				+ " left join BAS_EMP_ACCOUNT a on a.ACCOUNT_ID = v.CREATE_ACCOUNT"
				+ " where f.IS_USE = 'Y' and v.IS_USE = 'Y' and (upper(f.FILE_NAME) like ?1 or upper(v.ORIGINAL_NAME) like ?1)"
				+ " order by v.CREATE_TIME desc";
		// search must not be null, because toUpperCase is called on it directly. An empty string
		// becomes "%%" and matches every row where either name is non-null.
		return sqlHelper.pagerNativeSQL(sql, new Object[] { "%" + search.toUpperCase() + "%" }, page, rows);
	}
}
