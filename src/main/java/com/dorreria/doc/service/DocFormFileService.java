/*
 * Manages rows that link uploaded files and invoices to form records. Its jobs are saving a form's
 * file panel, soft or hard deletion, list and paged queries that join file versions, archive
 * positions and types, and invoice verification. Writes go through the DAO. Read queries are built
 * either as native SQL for the native helper or as Beetl templates and named SQL ids for the Beetl
 * helper, and the common service then adds dictionary text to the rows. SaveFormFileBean clears or
 * carries over a stored verify result when invoice fields change. checkBillInfo later reads that
 * result to decide which invoices still need the verification call and the duplicate check across
 * other forms.
 */
package com.dorreria.doc.service;

import cn.hutool.core.date.DateUtil;

import com.dorreria.base.common.exception.InvoiceDuplicatedException;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.service.CommonService;
import com.dorreria.doc.common.ocr.AipOcrCilentUtils;
import com.dorreria.doc.dao.DocFileVersionDao;
import com.dorreria.doc.dao.DocFormFileDao;
import com.dorreria.doc.entity.DocFileVersion;
import com.dorreria.doc.entity.DocFormFile;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.gen.entity.GenForm;
import com.dorreria.gen.entity.GenFormApplys;
import com.dorreria.gen.service.GenFormApplysService;
import com.dorreria.gen.service.GenFormService;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.sys.util.ListUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.time.DateUtils;
import org.apache.commons.lang3.ObjectUtils;
import org.apache.commons.lang3.StringUtils;
import org.json.JSONException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**  
 * 表单资料关系(DOC_FORM_FILE)表 服务类
 */
@Component
@Transactional
public class DocFormFileService {

	/**
	 * Runs hand-built native SQL with positional (?1) or named (:name) parameters and returns page
	 * objects or row lists.
	 */
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	@Autowired
	private CommonService commonService;
	@Autowired
	private DocFormFileDao docformfileDao;
	@Autowired
	private DocFileVersionDao docfileversionDao;
	@Autowired
	private GenFormService genFormService;
	/**
	 * Supplies the verification on/off switch and the invoice verification call that checkBillInfo
	 * uses.
	 */
	@Autowired
	private AipOcrCilentUtils aipOcrCilentUtils;
	@Autowired
	private GenFormApplysService genformapplysService;

	/**
	 * 根据ID查找表单资料关系
	 * 
	 * @param id
	 * @return
	 */
	public DocFormFile findDocFormFile(Long id) {
		// Optional.get throws NoSuchElementException when no row has this id, so callers such as
		// SaveFormFileBean fail instead of receiving null.
		DocFormFile entity = docformfileDao.findById(id).get();
		return entity;
	}

	/**
	 * 保存表单资料关系
	 * 
	 * @param entity
	 */
	public void saveDocFormFile(DocFormFile entity) {
		docformfileDao.save(entity);
	}

	/**
	 * 删除表单资料关系
	 * 
	 * @param id
	 */
	public void delDocFormFile(Long id) {
		// Removes the row physically, unlike the string overload below, which only flags rows as
		// unused.
		docformfileDao.deleteById(id);
	}

	/**
	 * 删除多个表单资料关系
	 * 
	 * @param ids
	 */
	public void delDocFormFile(String ids) {
		// Each id is loaded and saved with IS_USE set to N. An id with no row throws
		// NoSuchElementException, and the class-level @Transactional then rolls back the ids
		// already changed.
		List<Long> idlist = ListUtils.stringToListWithLong(ids);
		idlist.forEach(id -> {
			DocFormFile entity = docformfileDao.findById(id).get();
			entity.setIsUse("N");
			docformfileDao.save(entity);
		});
	}

	/**
	 * 搜索全部数据表单资料关系
	 */
	public PageObject PageAll(String search, int page, int rows) {
		PageObject pageobject = new PageObject<>();
		// Without a search term, every row is paged in FORM_FILE_ID order.
		String sql = "select * from DOC_FORM_FILE t  order by t.FORM_FILE_ID";
		if (!StringUtils.isEmpty(search)) {
			// Every column shares the single ?1 parameter, so one term such as 'ab' becomes '%AB%'
			// and may match any of the columns.
			sql = "select * from DOC_FORM_FILE t where   upper(t.FORM_FILE_ID) like ?1  or upper(t.FORM_ID) like ?1  or upper(t.FILE_TYPE_ID) like ?1  or upper(t.FILE_VERSION_ID) like ?1  or upper(t.PRIMARY_KEY) like ?1  or upper(t.DISPLAY_NO) like ?1  or upper(t.IS_USE) like ?1  or upper(t.PROJECT_ID) like ?1  or upper(t.FILE_NO) like ?1  or upper(t.FILE_NAME) like ?1  or upper(t.MEMO) like ?1  order by t.FORM_FILE_ID";
			pageobject = sqlHelper.pagerNativeSQL(sql, new Object[] { "%" + search.toUpperCase() + "%" }, page, rows);
		} else {
			pageobject = sqlHelper.pagerNativeSQL(sql, page, rows);
		}
		Map<String, String> dicmapper = new HashMap<String, String>();
		// The mapper is empty, so no column is translated through a dictionary here.
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}

	/**
	 * 根据档案类型，搜索全部表单资料关系
	 */
	public PageObject PageAllDocFormFile(Long archivesTypeId, String search, int page, int rows) {
		PageObject pageobject = new PageObject<>();
		Map<String, Object> params = new HashMap<>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.archive_file_id,b.file_name,e.account_name as ARCHIVES_ACCOUNT_TEXT_, ");
		// Walks from the row's archive room up through POSITION_PID to the root and joins the
		// names with '/'. Ordering by level descending puts the root first, so a room two levels
		// deep reads like 'Building/Floor/Room'.
		sql.append(
				"		(select listagg(x.position_name,'/') within GROUP (order by level desc) from B_ARCHIVES_POSITION x \n");
		sql.append("		         start with x.POSITION_ID = a.archives_room \n");
		sql.append("		        CONNECT BY PRIOR x.POSITION_PID = x.POSITION_ID  ) as ARCHIVES_ROOM_TEXT_, \n");
		// Same upward walk over the archive type tree, giving the full type path as text.
		sql.append(
				"		(select listagg(x.archives_type_name,'/') within GROUP (order by level desc) from B_ARCHIVES_TYPE x \n");
		sql.append("		         start with x.archives_type_id = a.archives_type \n");
		sql.append("		        CONNECT BY PRIOR x.archives_type_pid = x.archives_type_id  ) as ARCHIVES_TYPE_TEXT_, \n");
		sql.append(" a.*\n");
		sql.append("            from b_archive_file t\n");
		sql.append("            left join doc_file_version a\n");
		sql.append("              on t.file_version_id = a.version_id\n");
		sql.append("              left join doc_form_file b\n");
		sql.append("              on t.form_file_id=b.form_file_id \n");
		sql.append(" LEFT JOIN BAS_EMP_ACCOUNT e on e.account_id=a.ARCHIVES_ACCOUNT \n");
		// Lists only in-use rows whose version is archived with the pass status constant and has a
		// type assigned.
		sql.append("    WHERE t.is_use = :isUse and a.IS_ARCHIVES = :isArchives and a.ARCHIVES_TYPE is not null \n");
		params.put("isUse", 'Y');
		params.put("isArchives", SysContent.PASS_STATUS);
		// A null or zero type id means no type filter. Otherwise the given type and all its
		// descendants match, because the connect by walks downward from that id.
		if (archivesTypeId != null && archivesTypeId != 0) {
			sql.append(
					" and a.ARCHIVES_TYPE in (select ARCHIVES_TYPE_ID from B_ARCHIVES_TYPE start with ARCHIVES_TYPE_ID=:archivesTypeId	connect  by ARCHIVES_TYPE_PID= prior ARCHIVES_TYPE_ID) ");
			params.put("archivesTypeId", archivesTypeId);
		}
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and  (");
			sql.append(" upper(a.ARCHIVES_ROOM) like :search ");
			sql.append(" or upper(a.BOX_NO) like :search ");
			sql.append(" or upper(a.ARCHIVES_TYPE) like :search ");
			sql.append(" or upper(a.SAVETERM) like :search ");
			sql.append(" or upper(a.ARCHIVES_NO) like :search ");
			sql.append(" or upper(a.IS_ARCHIVES) like :search ");
			sql.append(" or upper(a.ARCHIVES_ACCOUNT) like :search ");
			sql.append(" or upper(a.ARCHIVES_TIME) like :search ");
			sql.append(" or upper(a.ARCHIVES_TYPE_NAME) like :search ");
			sql.append(")");
			// The term is uppercased and wrapped in %, matching the upper() applied to each
			// column.
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by a.ARCHIVES_TIME DESC");
		pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		Map<String, String> dicmapper = new HashMap<String, String>();
		// Maps result columns to dictionary codes so the common service can add display text:
		// IS_PAPER through its own dictionary, SAVETERM through SAVE_TERM.
		dicmapper.put("IS_PAPER", "IS_PAPER");
		dicmapper.put("SAVETERM", "SAVE_TERM");
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}

	/**
	 * 根据档案类型，搜索全部表单资料关系(限账号关联的档案类型)
	 */
	public PageObject PageAllDocFormFileEdit(Long accountId, Long archivesTypeId, String search, int page, int rows) {
		PageObject pageobject = new PageObject<>();
		Map<String, Object> params = new HashMap<>();
		StringBuilder sql = new StringBuilder();
		sql.append("select a.file_name,\n");
		// Strips a fixed suffix from the archive theme name. The is_use conditions on
		// b_archive_file and B_ARCHIVE sit in the ON clauses, so versions without an archive still
		// appear, with a null theme.
		sql.append(
				"replace(n.theme_name,'的归档申请','') as theme_name,\n       e.account_name as ARCHIVES_ACCOUNT_TEXT_,\n       (select listagg\n\n               (x.position_name, '/') within GROUP(order by level desc)\n          from B_ARCHIVES_POSITION x\n         start with x.POSITION_ID = t.archives_room\n        CONNECT BY PRIOR x.POSITION_PID = x.POSITION_ID) as ARCHIVES_ROOM_TEXT_,\n       (select listagg(x.archives_type_name, '/') within GROUP(order by level desc)\n          from B_ARCHIVES_TYPE x\n         start with x.archives_type_id=t.archives_type\n        CONNECT BY PRIOR x.archives_type_pid = x.archives_type_id) as ARCHIVES_TYPE_TEXT_,t.*\n  from doc_file_version t\n  left join doc_file a\n    on a.file_id = t.file_id\n LEFT JOIN b_archive_file m on t.version_id=m.file_version_id and m.is_use='Y' \n   LEFT JOIN B_ARCHIVE N on m.archive_id=n.archive_id and n.is_use='Y' \n   LEFT JOIN BAS_EMP_ACCOUNT e\n    on e.account_id = t.ARCHIVES_ACCOUNT");
		sql.append("    WHERE a.is_use = :isUse and t.IS_ARCHIVES = :isArchives and t.ARCHIVES_TYPE is not null \n");
		params.put("isUse", 'Y');
		params.put("isArchives", SysContent.PASS_STATUS);
		// Restricts archive types to those linked to the given account through
		// B_ARCHIVES_TYPE_ACCOUNT.
		sql.append(" and t.ARCHIVES_TYPE in\n");
		sql.append("       (select tp.ARCHIVES_TYPE_ID\n");
		sql.append("          from B_ARCHIVES_TYPE tp\n");
		sql.append("          left join B_ARCHIVES_TYPE_ACCOUNT a\n");
		sql.append("            on tp.archives_type_id = a.archives_type_id\n");
		sql.append("         where a.account_id = :accountId\n");
		params.put("accountId", accountId);
		// With a type id, the subquery yields that type's subtree, kept only where a type is
		// linked to the account. Without one, every type linked to the account qualifies.
		if (archivesTypeId != null && archivesTypeId != 0) {
			sql.append("         start with tp.ARCHIVES_TYPE_ID = :archivesTypeId\n");
			sql.append("        connect by tp.ARCHIVES_TYPE_PID = prior tp.ARCHIVES_TYPE_ID \n");
			params.put("archivesTypeId", archivesTypeId);
		}
		sql.append(") \n");
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and  (");
			sql.append(" upper(t.ARCHIVES_ROOM) like :search ");
			sql.append(" or upper(t.BOX_NO) like :search ");
			sql.append(" or upper(t.ARCHIVES_TYPE) like :search ");
			sql.append(" or upper(t.SAVETERM) like :search ");
			sql.append(" or upper(t.ARCHIVES_NO) like :search ");
			// Unlike the unrestricted list, this search also matches the archive theme name.
			sql.append(" or upper(n.theme_name) like :search ");
			sql.append(" or upper(t.IS_ARCHIVES) like :search ");
			sql.append(" or upper(t.ARCHIVES_ACCOUNT) like :search ");
			sql.append(" or upper(t.ARCHIVES_TIME) like :search ");
			sql.append(" or upper(t.ARCHIVES_TYPE_NAME) like :search ");
			sql.append(")");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by t.ARCHIVES_TIME DESC");
		pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		Map<String, String> dicmapper = new HashMap<String, String>();
		dicmapper.put("IS_PAPER", "IS_PAPER");
		dicmapper.put("SAVETERM", "SAVE_TERM");
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}

	/**
	 * 保存表单对应的文件信息
	 */
	public void SaveFormFileBean(FormFileBean bean) {
		// Display numbers start at 1 and advance only for rows actually saved, so a panel of [A,
		// null, B] numbers A as 1 and B as 2.
		Long index = 1l;
		for (DocFormFile formfile : bean.getPanelfilelist()) {
			if (formfile == null) {
				continue;
			}
			// A row with no number, no name and no file version counts as an empty panel line and
			// is skipped.
			if (StrKit.isBlank(formfile.getFileNo()) && StrKit.isBlank(formfile.getFileName())
					&& formfile.getFileVersionId() == null) {
				continue;
			}
			// Every kept row is tied to the bean's primary key before the invoice checks, which
			// may clear it again.
			formfile.setPrimaryKey(String.valueOf(bean.getPrimaryKey()));
			// The duplicate check runs only when bill type, bill number and bill code are all
			// present.
			if (StringUtils.isNotBlank(formfile.getBillType())
					&& StringUtils.isNoneBlank(formfile.getBillNo(), formfile.getBillCode())) {
				boolean repeat = checkInvoiceRepeat(formfile.getBillNo(), formfile.getBillCode(), formfile.getFormFileId());
				if (repeat) {
					// A duplicate blocks the save only for an active row. An inactive duplicate is
					// saved as it is.
					if ("Y".equals(formfile.getIsUse())) {
						throw new InvoiceDuplicatedException("发票[" + formfile.getBillNo() + ", " + formfile.getBillCode() + "]已经存在，请检查后重新上传");
					}
				} else {
					// A non-duplicated invoice that was inactive is saved as active but with no
					// form id and no primary key, the same detached state delFormFileByPK gives
					// invoices.
					if ("N".equals(formfile.getIsUse())) {
						formfile.setIsUse("Y");
						formfile.setFormId("");
						formfile.setPrimaryKey(null);

					}
				}
			}
			// Applies to existing rows of bill types 1 and 2. Any change to code, number, check
			// code, amount, tax amount (null counts as zero) or bill date clears the stored
			// verification result, so checkBillInfo verifies again. Otherwise the stored result is
			// copied onto the incoming row, which replaces the stored row on save.
			if (formfile.getFormFileId() != null && ("1".equals(formfile.getBillType()) || "2".equals(formfile.getBillType()))) {
				DocFormFile oldformfile = findDocFormFile(formfile.getFormFileId());
				if (!formfile.getBillCode().equals(oldformfile.getBillCode())
						|| !formfile.getBillNo().equals(oldformfile.getBillNo())
						|| StringUtils.compare(formfile.getCheckCode(), oldformfile.getCheckCode()) != 0
						|| formfile.getBillMoney().compareTo(oldformfile.getBillMoney()) != 0
						|| ObjectUtils.defaultIfNull(formfile.getBillTaxMoney(), new BigDecimal(0)).compareTo(ObjectUtils.defaultIfNull(oldformfile.getBillTaxMoney(), new BigDecimal(0))) != 0
						|| formfile.getBillDate().compareTo(oldformfile.getBillDate()) != 0) {
					formfile.setVerifyResult("");
				} else {
					formfile.setVerifyResult(oldformfile.getVerifyResult());
				}
			}
			// Invoices five or more years old, as counted by hutool's betweenYear against now, are
			// marked overtime. A saved row keeps a stored result it already has; a new row has no
			// stored result, so only its date decides.
			if (formfile.getBillDate() != null) {
				DocFormFile oldformfile = null;
				if (formfile.getFormFileId() != null)
					oldformfile = findDocFormFile(formfile.getFormFileId());
				if ((oldformfile == null || StringUtils.isBlank(oldformfile.getVerifyResult())) && DateUtil.betweenYear(formfile.getBillDate(), new Date(), false) >= 5) {
					formfile.setVerifyResult("overtime");
				}
			}
			formfile.setProjectId(bean.getProjectId());
			formfile.setDisplayNo(index);
			formfile.setModifyAccount(bean.getAccountid());
			formfile.setModifyTime(new Date());
			// Only new rows inherit the bean's work item, and only when they carry none of their
			// own.
			if (formfile.getFormFileId() == null && bean.getWorkitemid() != null && formfile.getWorkitemid() == null) {
				formfile.setWorkitemid(bean.getWorkitemid());
			}
			docformfileDao.save(formfile);
			index++;
		}
		// Applications get their own numbering from 1 and are linked to the same primary key.
		index = 1l;
		if (bean.getApplys() != null) {
			for (GenFormApplys apply : bean.getApplys()) {
				apply.setMainId(bean.getPrimaryKey());
				apply.setDisplayNo(index);
				genformapplysService.saveGenFormApplys(apply);
				index++;
			}
		}
	}

	/**
	 * 根据信息查找表单对应的文件列表（根据类型ID过滤）
	 * 
	 * @param formid
	 * @param fileTypeId
	 * @param PKS
	 * @param isArchive
	 * @return
	 */
	public List<DocFormFile> listFormFileByPK(String formid, String fileTypeId, List<String> PKS, Boolean isArchive) {
		// Reads only active rows for one form, one file type and any of the given primary keys, in
		// display order.
		List<DocFormFile> list = docformfileDao
				.findByFormIdAndFileTypeIdAndPrimaryKeyInAndIsUseOrderByDisplayNo(formid, fileTypeId, PKS, "Y");
		List<DocFormFile> returnlist = new ArrayList<DocFormFile>();
		// Both dictionaries are loaded once per call and used to fill in the bill type and bill
		// category names.
		Map<String, String> dicmap = commonService.getDicMap("INVOICE_TYPEA_ALL");
		Map<String, String> dicmap1 = commonService.getDicMap("BILL_CATEGORY");
		for (DocFormFile file : list) {
			if (StringUtils.isNotBlank(file.getBillType())) {
				file.setBillTypeName(dicmap.get(file.getBillType()));
			}
			if (StringUtils.isNotBlank(file.getBillCategory())) {
				file.setBillCategoryName(dicmap1.get(file.getBillCategory()));
			}

			// Rows without a file version id are left out of the result entirely.
			if (file.getFileVersionId() != null) {
				DocFileVersion version = docfileversionDao.findById(file.getFileVersionId()).orElse(null);
				if (version != null) {
					file.setOriginalName(version == null ? "" : version.getOriginalName()); // 取文件版本名称
					file.setIsArchives(version.getIsArchives()); // 取文件归档状态
					// A null isArchive keeps every row whose version is found. True keeps only
					// versions whose status equals the pass status constant. False keeps only
					// statuses '0' and '31'.
					if (isArchive == null) {
						returnlist.add(file);
					} else {
						if (isArchive) {
							if (SysContent.PASS_STATUS.toString().equals(version.getIsArchives())) {
								returnlist.add(file);
							}
						} else {
							if ("0".equals(version.getIsArchives()) || "31".equals(version.getIsArchives())) {
								returnlist.add(file);
							}
						}
					}
				} else {
					// A version id that points at no version row keeps the file, whatever the
					// archive filter.
					returnlist.add(file);
				}
			}
		}
		return returnlist;
	}

	/**
	 * Counts matching rows through the named SQL, passing the bill number, bill code and this
	 * row's id. Any count above zero counts as a repeat.
	 */
	public boolean checkInvoiceRepeat(String billNo, String billCode, Long id) {

		Map<String, Object> params = new HashMap<>(6);
		params.put("billNo", billNo);
		params.put("billCode", billCode);
		params.put("id", id);
		return bSqlHelper.getIntValue("doc.DocFormFile.findFileByInviceInfo", params) > 0;
	}

	/**
	 * 根据信息查找表单对应的文件列表（根据类型ID过滤）
	 * 
	 * @param formid
	 * @param fileTypeId
	 * @param PK
	 * @return
	 */
	public List<DocFormFile> listFormFileByPK(String formid, String fileTypeId, String PK) {
		// Arrays.asList of the one key gives a one-element list, even when the key is null. The
		// null archive filter keeps every row that has a version id.
		return listFormFileByPK(formid, fileTypeId, Arrays.asList(PK), null);
	}

	/**
	 * 根据信息查找项目文档列表
	 * 
	 * @param fileTypeId
	 * @param projectId
	 * @return
	 */
	public List<DocFormFile> getProjectFileList(String fileTypeId, Long projectId) {
		// Same enrichment as listFormFileByPK, but keyed by project and with no archive filter.
		// Rows without a file version id are still left out.
		List<DocFormFile> list = docformfileDao.findByFileTypeIdAndProjectIdAndIsUseOrderByDisplayNo(fileTypeId, projectId, "Y");
		List<DocFormFile> returnlist = new ArrayList<DocFormFile>();
		Map<String, String> dicmap = commonService.getDicMap("INVOICE_TYPEA_ALL");
		Map<String, String> dicmap1 = commonService.getDicMap("BILL_CATEGORY");
		for (DocFormFile file : list) {
			if (StringUtils.isNotBlank(file.getBillType())) {
				file.setBillTypeName(dicmap.get(file.getBillType()));
			}
			if (StringUtils.isNotBlank(file.getBillCategory())) {
				file.setBillCategoryName(dicmap1.get(file.getBillCategory()));
			}

			if (file.getFileVersionId() != null) {
				DocFileVersion version = docfileversionDao.findById(file.getFileVersionId()).orElse(null);
				if (version != null) {
					file.setOriginalName(version == null ? "" : version.getOriginalName()); // 取文件版本名称
					file.setIsArchives(version.getIsArchives()); // 取文件归档状态
					returnlist.add(file);
				} else {
					returnlist.add(file);
				}
			}
		}
		return returnlist;
	}

	/**
	 * 根据信息查找表单对应的文件列表（根据类型ID过滤）
	 * 
	 * @param formid
	 * @param fileTypeId
	 * @param PKS
	 * @return
	 */
	public List<DocFormFile> listFormFileByPK(String formid, String fileTypeId, List<String> PKS) {
		return listFormFileByPK(formid, fileTypeId, PKS, null);
	}

	/**
	 * 根据信息查找表单对应的文件列表（不根据类型ID过滤）
	 * 
	 * @param formcode
	 * @param primaryKey
	 * @return
	 */
	public List<DocFormFile> findByFormCodeAndPrimaryKey(String formcode, String primaryKey) {
		// Returns null rather than an empty list when the form code is unknown. delFormFileByPK
		// checks for that null.
		GenForm form = genFormService.findGenFormByCode(formcode);
		if (form != null)
			return docformfileDao.findByFormIdAndPrimaryKeyAndIsUseOrderByDisplayNo(form.getId(), primaryKey, "Y");
		return null;
	}

	public List findArchiveByFormFileIds(String formfileids) {

		StringBuffer sb = new StringBuffer();
		sb.append("select T.*," + "b.FILE_TYPE_NAME \n" + "  from doc_form_file t\n"
				+ "  LEFT JOIN DOC_FILE_VERSION A ON T.FILE_VERSION_ID=A.VERSION_ID\n"
				+ "                LEFT JOIN DOC_FILE_TYPE B ON T.FILE_TYPE_ID=B.FILE_TYPE_ID where  t.is_use = ?1 \n"
				+ "   and t.form_file_id in (?2) \n" + "   AND (A.IS_ARCHIVES in ('0','31') ) ORDER BY T.DISPLAY_NO");
		// The id string is turned into a Long list and bound to ?2 inside IN (...). The
		// IS_ARCHIVES condition sits in the WHERE clause, so rows whose version row is missing
		// drop out, leaving only active rows in states '0' or '31'.
		List list = sqlHelper.queryByNativeSQL(sb.toString(),
				new Object[] { "Y", ListUtils.stringToListWithLong(formfileids) }, new int[] {});

		return list;
	}

	public List findArchiveByFormFileIds1(String formfileids) {
		StringBuffer sql = new StringBuffer();
		Map<String, Object> params = new HashMap<>();
		params.put("formfileids", ListUtils.stringToListWithLong(formfileids));
		sql.append("select T.*," + "b.FILE_TYPE_NAME\n" + "       from doc_form_file t\n"
				+ "       LEFT JOIN DOC_FILE_VERSION a ON t.FILE_VERSION_ID=a.VERSION_ID\n"
				+ "       LEFT JOIN DOC_FILE_TYPE b ON t.FILE_TYPE_ID=b.FILE_TYPE_ID\n" + "       where  t.is_use ='Y'\n"
				+ "       and (A.IS_ARCHIVES in ('0','31') )\n" + "       @if(!isEmpty(formfileids)){\n"
				+ "        and t.form_file_id in (#join(formfileids)#)\n" + "       @}\n"
				+ "       ORDER BY T.DISPLAY_NO");
		List<Map<String, Object>> formFileList = bSqlHelper.serachBySql(sql.toString(), params);

		return formFileList;
	}
	/**
	 * 档案文件列表
	 * 
	 * @param formcode
	 *            表单编码
	 * @param primaryKey
	 *            关联表单主表ID
	 * @return
	 */
	public PageObject pageAllArchiveByFormCodeAndPrimaryKey(Long flag, String formcode, Long primaryKey, String search, int page, int rows, String sort, String order) {
		GenForm form = genFormService.findGenFormByCode(formcode);
		PageObject pageobject = new PageObject<>();
		if (form != null) {
			StringBuffer sb = new StringBuffer();
			Map<String, Object> params = new HashMap<>();
			sb.append(
					"select T.FORM_FILE_ID,B.FILE_TYPE_NAME,T.FILE_NAME,E.ACCOUNT_NAME as ARCHIVES_ACCOUNT_TEXT_,A.*\n"
							+ "                from doc_form_file t\n"
							+ "                LEFT JOIN DOC_FILE_VERSION A ON T.FILE_VERSION_ID=A.VERSION_ID\n"
							+ "                LEFT JOIN DOC_FILE_TYPE B ON T.FILE_TYPE_ID=B.FILE_TYPE_ID "
							+ "					LEFT JOIN BAS_EMP_ACCOUNT e on e.account_id=a.ARCHIVES_ACCOUNT \n"
							+ " where 1=1 ");
			// This form code replaces the single-form match with a fixed set of form ids, matched
			// by project id, and uses primaryKey as that project id.
			if (formcode.equals("BPmProjectDoc_form")) {
				sb.append("and t.form_id in (1360,1361,1362,1363,1364,1365,1366,1367,1368)\n"
						+ "   and t.project_id = :pk \n");
				params.put("pk", primaryKey);
			} else {
				sb.append("and t.form_id =:formid\n" + "   and t.primary_key = :pk \n");
				params.put("formid", form.getId());
				params.put("pk", primaryKey);
			}
			sb.append("   and t.is_use = :isuse \n");
			// flag 1 keeps versions with the pass status, flag 0 keeps states '0' and '31', and
			// null or any other value applies no archive filter.
			if (flag != null) {
				if (flag == 1) {
					sb.append("   AND a.IS_ARCHIVES=:workflowStatus ");
					params.put("workflowStatus", SysContent.PASS_STATUS.toString());
				} else if (flag == 0) {
					sb.append("   AND (A.IS_ARCHIVES in('0','31')) ");
				}
			}
			if (!StringUtils.isEmpty(search)) {
				sb.append("and  (");
				sb.append(" upper(t.FILE_NAME) like :search ");
				sb.append(" or upper(a.ARCHIVES_ROOM) like :search ");
				sb.append(" or upper(a.BOX_NO) like :search ");
				sb.append(" or upper(a.ARCHIVES_TYPE) like :search ");
				sb.append(" or upper(a.SAVETERM) like :search ");
				sb.append(" or upper(a.ARCHIVES_NO) like :search ");
				sb.append(" or upper(a.IS_ARCHIVES) like :search ");
				sb.append(" or upper(a.ARCHIVES_ACCOUNT) like :search ");
				sb.append(" or upper(a.ARCHIVES_TIME) like :search ");
				sb.append(" or upper(a.ARCHIVES_TYPE_NAME) like :search ");
				sb.append(") ");
				params.put("search", "%" + search.toUpperCase() + "%");
			}
			// The default order is by archive status.
			sb.append("    ORDER BY A.IS_ARCHIVES ");
			params.put("isuse", "Y");
			// A sort column wraps the whole query in an outer select and applies the generated
			// ORDER BY there, so it decides the final order.
			if (StrKit.notBlank(sort)) {
				String exesql = "select * from (" + sb.toString() + ") " + SysUtils.genOrderBy(sort, order);
				pageobject = sqlHelper.pagerNativeSQL(exesql, params, page, rows);
			} else {
				pageobject = sqlHelper.pagerNativeSQL(sb.toString(), params, page, rows);
			}
			Map<String, String> dicmapper = new HashMap<String, String>();
			// Adds dictionary text for paper flag, archive room, save term and archive status; the
			// last goes through the ARCHIVE_STATUS dictionary.
			dicmapper.put("IS_PAPER", "IS_PAPER");
			dicmapper.put("ARCHIVES_ROOM", "ARCHIVES_ROOM");
			dicmapper.put("SAVETERM", "SAVE_TERM");
			dicmapper.put("IS_ARCHIVES", "ARCHIVE_STATUS");
			commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		}
		// An unknown form code returns an empty page object rather than null.
		return pageobject;
	}

	/**
	 * 根据表单编码、主键和文件版本ID查找表单资料关系
	 * 
	 * @param formcode
	 * @param primaryKey
	 * @param fileVersionId
	 * @return
	 */
	public DocFormFile findByFormIdAndPrimaryKeyAndFileVersionId(String formcode, String primaryKey,
			Long fileVersionId) {
		GenForm form = genFormService.findGenFormByCode(formcode);
		if (form != null) {
			// Returns the first active match by display order, or null when the form is unknown or
			// nothing matches.
			List<DocFormFile> list = docformfileDao.findByFormIdAndPrimaryKeyAndFileVersionIdAndIsUseOrderByDisplayNo(
					form.getId(), primaryKey, fileVersionId, "Y");
			if (!list.isEmpty()) {
				return list.get(0);
			}
			return null;
		}
		return null;
	}

	/**
	 * 根据版本ID查找表单对应的文件列表
	 * 
	 * @param versionid
	 * @return
	 */
	public List<Object> findFormFileByFileVersionId(Long versionid) {
		// Lists every active form row that references this version, with form, file type and
		// modifier names, most recently modified first.
		String sql = "select t.*, a.form_code, a.form_name, b.file_type_name, c.account_name\n"
				+ "  from doc_form_file t\n" + "  left join gen_form a\n" + "    on t.form_id = a.id\n"
				+ "  left join doc_file_type b\n" + "    on t.file_type_id = b.file_type_id\n"
				+ "  left join bas_emp_account c\n" + "    on t.modify_account = c.account_id\n"
				+ " where t.file_version_id = ?1\n" + "   and t.is_use = ?2 order by t.modify_time desc";
		return sqlHelper.queryByNativeSQL(sql, new Object[] { versionid, "Y" }, new int[] {});
	}

	/**
	 * 判断表单下是否有指定文件类型的文件存在
	 * 
	 * @param formfile
	 * @param fileTypeId
	 * @return
	 */
	public Boolean checkFileByFileTypeId(FormFileBean formfile, Long fileTypeId) {
		// Checks the bean in memory, not the database. It returns true as soon as one active row
		// has the file type; a null type id or null bean gives false.
		Boolean haveFile = false;
		if (fileTypeId == null || formfile == null) {
			return haveFile;
		}
		for (DocFormFile formFile : formfile.getPanelfilelist()) {
			if (fileTypeId.equals(formFile.getFileTypeId()) && "Y".equals(formFile.getIsUse())) {
				haveFile = true;
				break;
			}
		}
		return haveFile;
	}

	/**
	 * 获取文件信息列表(是否归档标志)
	 * 
	 * @param bizMainId
	 *            业务流程主表id 必传项
	 * @param formCode
	 *            表单编号 必传项
	 *            
	 */
	public List<Map<String, Object>> getFileInfo(Long bizMainId, String formCode) {

		StringBuilder sql = new StringBuilder();
		Map<String, Object> params = new HashMap<String, Object>();
		// The form is found by code through the join. The version's archive status is attached and
		// is null when the version row is missing.
		sql.append("select a.*,v.is_archives\n" + "  from doc_form_file a\n" + "  left join DOC_FILE_VERSION v\n"
				+ "    on a.file_version_id = v.version_id\n" + "  left join gen_form g\n" + "    on g.id = a.form_id\n"
				+ " where a.primary_key = :bizMainId\n" + "   and g.form_code = :formCode\n" + "   and a.is_use = :isUse "
				+ "\n");
		params.put("bizMainId", bizMainId);
		params.put("formCode", formCode);
		params.put("isUse", "Y");
		List<Map<String, Object>> map = sqlHelper.queryByNativeSQL(sql.toString(), params, new int[] {});
		return map;
	}

	public List<Map<String, Object>> getFileInfoForPmPmcon(Long bizMainId, String formCode, String search, String status) {

		StringBuilder sql = new StringBuilder();
		Map<String, Object> params = new HashMap<String, Object>();
		// A blank search or status is not put into params, so the matching @if blocks leave those
		// filters out. The search term is wrapped in % but, unlike the other searches here, not
		// uppercased.
		params.put("bizMainId", bizMainId);
		params.put("formCode", formCode);
		if (StringUtils.isNotBlank(search)) {
			params.put("search", "%" + search + "%");
		}
		if (StringUtils.isNotBlank(status)) {
			params.put("status", status);
		}
		// file_status comes from the archive workflow status: null gives 1, 3 gives 3 and any
		// other value gives 2, and GETDICNAME turns it into text through the FILE_STATUS
		// dictionary. Status '1' keeps only workflow status 3; '0' keeps every other value,
		// including null.
		sql.append(" select " + " a.file_name archive_file_name,\n" + " a.form_file_id,\n" + " a.file_version_id,\n"
				+ " f.workflow_status,\n" + "(case\n" + " when f.WORKFLOW_STATUS is null then 1\n"
				+ " when f.WORKFLOW_STATUS=3 then 3\n" + " else 2\n" + " end) file_status,\n"
				+ " GETDICNAME('FILE_STATUS', (case\n" + " when f.WORKFLOW_STATUS is null then 1\n"
				+ " when f.WORKFLOW_STATUS=3 then 3\n" + " else 2\n" + " end)) file_status_text\n"
				+ " from doc_form_file a\n" + " left join DOC_FILE_VERSION v\n"
				+ " on a.FILE_VERSION_ID = v.VERSION_ID\n" + " left join gen_form g\n"
				+ " on g.id = a.form_id\n" + " left join ARCHIVES_ARCHIVE_FILE f\n"
				+ " on v.VERSION_ID=f.VERSION_ID\n" + " where a.is_use ='Y'\n"
				+ " @if(!isEmpty(bizMainId)){\n" + "     and a.primary_key=#bizMainId#\n" + " @}\n"
				+ " @if(!isEmpty(formCode)){\n" + "     and g.form_code=#formCode#\n" + " @}\n"
				+ " @if(!isEmpty(search)){\n" + "     and a.file_name like #search#\n" + " @}\n"
				+ " @if(!isEmpty(status)){\n" + "@if(status=='1'){\n" + "     and f.WORKFLOW_STATUS =3\n"
				+ "@}\n" + "@if(status=='0'){\n"
				+ "     and (f.WORKFLOW_STATUS <>3 or f.workflow_status is null)\n" + "@}\n" + "@}");
		List<Map<String, Object>> map = bSqlHelper.serachBySql(sql.toString(), params);
		return map;
	}

	/**
	 * 删除表单对应的文件（发票类文件解除与表单的关联）
	 * 
	 * @param formCode
	 * @param pk
	 */
	public void delFormFileByPK(String formCode, String pk) {
		// Invoice rows, meaning any non-blank bill type, stay active but lose their form id and
		// primary key. Other rows are flagged unused. All changes are written in one saveAll.
		List<DocFormFile> list = findByFormCodeAndPrimaryKey(formCode, pk);
		if (list != null && !list.isEmpty()) {
			for (DocFormFile file : list) {
				if (StringUtils.isNotBlank(file.getBillType())) {
					file.setIsUse("Y");
					file.setFormId("");
					file.setPrimaryKey(null);
				} else {
					file.setIsUse("N");
				}
			}
			docformfileDao.saveAll(list);
		}

	}

	/**
	 * 搜索全部数据表单资料关系
	 */
	public PageObject PageAll(String fileNature, String reimbursed, String search, String startDate, String endDate,
							  String applyPerson, String invoceType, int page, int rows, String sort, String order) {
		// Only non-empty filters are put into params for the named doc.DocFormFile.select SQL.
		Map<String, Object> params = new HashMap<>();
		if (!StringUtils.isEmpty(search)) {
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			// The sort property name is converted with DBPropertyUtil.underscoreName before it is
			// used.
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		if (!StringUtils.isEmpty(startDate)) {
			params.put("startDate", startDate);
		}
		if (!StringUtils.isEmpty(endDate)) {
			params.put("endDate", endDate);
		}
		if (!StringUtils.isEmpty(applyPerson)) {
			// The applicant name is uppercased and each % gets a / in front, so 'a%b' becomes
			// '%A/%B%'.
			params.put("applyPerson", "%" + applyPerson.toUpperCase().replace("%", "/%") + "%");
		}
		if (!StringUtils.isEmpty(invoceType)) {
			params.put("invoceType", invoceType);
		}
		if (!StringUtils.isEmpty(fileNature)) {
			params.put("fileNature", fileNature);
		}
		if (!StringUtils.isEmpty(reimbursed)) {
			params.put("reimbursed", reimbursed);
		}
		// PageRequest.of takes a zero-based page index, so page 0 is the first page.
		return bSqlHelper.serachPage("doc.DocFormFile.select", params, PageRequest.of(page, rows));
	}

	public List<DocFormFile> findByFormCodeAndPrimaryKeyAndBillType(String formcode, String primaryKey) {
		GenForm form = genFormService.findGenFormByCode(formcode);
		if (form != null)
			return docformfileDao.findByFormIdAndPrimaryKeyAndIsUseAndBillTypeInOrderByDisplayNo(form.getId(), primaryKey, "Y", Arrays.asList("1", "2"));
		return null;
	}

	/**
	 * Checks a form record's invoices of bill types 1 and 2 and gathers every problem into one
	 * message. Saved invoices first pass date and status checks. Those not yet settled go to
	 * verification when the switch is on, and the results are stored back. Invoices that reach
	 * verification are also checked for active use on another form or record.
	 */
	public JsonMsg checkBillInfo(String formCode, String primaryKey, String... strs) {
		List<DocFormFile> files = findByFormCodeAndPrimaryKeyAndBillType(formCode, primaryKey);
		if (files != null && !files.isEmpty()) {
			List<String> bills = new ArrayList<>(files.size() + 1);
			JsonMsg jsonmsg = new JsonMsg(true, "");
			String validateMgs = "";
			for (DocFormFile formfile : files) {
				if (formfile.getFormFileId() != null) {
					// For saved rows, the branches run in order. An invoice not yet passed and
					// five or more years old is marked overtime and skipped without a message. One
					// not yet passed with a future date, or dated today, adds a message. A stored
					// pass is skipped, and a stored fail adds a message. Skipped rows never reach
					// verification or the duplicate check.
					if (!"pass".equals(formfile.getVerifyResult()) && DateUtil.betweenYear(formfile.getBillDate(), new Date(), false) >= 5) {
						formfile.setVerifyResult("overtime");
						continue;
					} else if (!"pass".equals(formfile.getVerifyResult()) && formfile.getBillDate().compareTo(new Date()) > 0) {
						if (validateMgs.length() > 0)
							validateMgs += "\n";
						validateMgs += formfile.getBillCode() + "-" + formfile.getBillNo() + "开票日期有误，请检查";
						continue;
					} else if (!"pass".equals(formfile.getVerifyResult()) && DateUtils.isSameDay(formfile.getBillDate(), new Date())) {
						if (validateMgs.length() > 0)
							validateMgs += "\n";
						validateMgs += formfile.getBillCode() + "-" + formfile.getBillNo() + "为当天的发票不能校验，请明天重试下";
						continue;
					} else if ("pass".equals(formfile.getVerifyResult())) {
						continue;
					} else if ("fail".equals(formfile.getVerifyResult())) {
						if (validateMgs.length() > 0)
							validateMgs += "\n";
						validateMgs += formfile.getBillCode() + "-" + formfile.getBillNo() + "校验失败，请核对数据";
						continue;
					} else {
						// With verification on, the named log query counts earlier calls for this
						// code and number, matched with LIKE. Five or more stops this invoice with
						// a message.
						if ("on".equals(aipOcrCilentUtils.getVERIFICATION_SWITCH())) {
							Map<String, Object> params = new HashMap<>(4);
							params.put("billCode", "%" + formfile.getBillCode() + "%");
							params.put("billNo", "%" + formfile.getBillNo() + "%");
							int count = bSqlHelper.getIntValue("base.BasInterfaceLog.getInvoiceCallCount", params);
							if (count >= 5) {
								if (validateMgs.length() > 0)
									validateMgs += "\n";
								validateMgs += formfile.getBillCode() + "-" + formfile.getBillNo() + "今天核验次数超过5次，请明天再试";
								continue;
							}
						}
					}
				}
				// Rows that get here, including unsaved rows with a null id, are queued for the
				// duplicate check as 'billNo-billCode'. This is the same order the SQL's concat
				// uses.
				bills.add(formfile.getBillNo() + "-" + formfile.getBillCode());
				JsonMsg msg;
				try {
					// With the switch off, no call is made and a new default JsonMsg is used as
					// the result.
					if ("on".equals(aipOcrCilentUtils.getVERIFICATION_SWITCH())) {
						msg = aipOcrCilentUtils.verification(formfile);
					} else {
						msg = new JsonMsg();
					}
				} catch (JSONException e) {
					msg = new JsonMsg();
					msg.setSuccess(false);
					msg.setMsg("验真接口调用失败" + e.getMessage());
				}
				if (!msg.isSuccess()) {
					if (validateMgs.length() > 0)
						validateMgs += "\n";
					validateMgs += formfile.getBillCode() + "-" + formfile.getBillNo() + "校验失败,原因：" + msg.getMsg();
					if (aipOcrCilentUtils.getVERIFICATION_SWITCH() != null && "on".equals(aipOcrCilentUtils.getVERIFICATION_SWITCH())) {
						// Only the first group of codes stores fail, so later checks report those
						// invoices from the stored result without calling again. The second group
						// only adds the contact-administrator text and leaves the result as it
						// was, so the next check calls again.
						if ("1005".equals(msg.getCode()) || "1009".equals(msg.getCode()) || "1006".equals(msg.getCode()) || "0009".equals(msg.getCode())
								|| "0006".equals(msg.getCode()) || "0005".equals(msg.getCode())) {
							formfile.setVerifyResult("fail");
						} else if ("9999".equals(msg.getCode()) || "1004".equals(msg.getCode()) || "1020".equals(msg.getCode()) || "1021".equals(msg.getCode())) {
							validateMgs += ",请联系管理员处理";
						}
					}
				} else {
					if (aipOcrCilentUtils.getVERIFICATION_SWITCH() != null && "on".equals(aipOcrCilentUtils.getVERIFICATION_SWITCH())) {
						// A success stores pass only when the switch is on.
						formfile.setVerifyResult("pass");
					}
				}
			}
			// Saves every listed row, which persists the overtime, pass and fail results set
			// above.
			docformfileDao.saveAll(files);
			// Any collected message fails the whole check; the lines are joined with newlines.
			if (validateMgs.length() > 1) {
				jsonmsg.setMsg("发票校验失败:\n" + validateMgs);
				jsonmsg.setSuccess(false);
			}
			if (!bills.isEmpty()) {
				GenForm form = genFormService.findGenFormByCode(formCode);
				// Finds active rows with the same number and code whose form id and primary key
				// pair differs from this record's. For example, a row stored under '7-42'
				// conflicts when this record is '7-41'. Each conflict gives one readable line.
				String checksql = "select concat('发票' , t.bill_code ,'-' ,t.bill_no , '已被' ,\n" + "       getaccountname(t.modify_account) , '于' ,\n" + "       date_format(t.modify_time, '%Y-%m-%d %T') , '用于' ,f.form_name) msg\n" + "  from DOC_FORM_FILE t\n" + "  left join gen_form f\n" + "    on f.id = t.form_id\n" + " where concat(t.bill_no,'-',t.bill_code) in (#join(bills)#)\n" + "   AND T.IS_USE = 'Y' and concat(t.form_Id,'-',t.Primary_Key)<>#formIdMainId# ";
				Map<String, Object> params = new HashMap<>();
				params.put("formIdMainId", form.getId() + "-" + primaryKey);
				params.put("bills", bills);
				List<Map<String, Object>> dupList = bSqlHelper.serachBySql(checksql, params);
				if (!dupList.isEmpty()) {
					jsonmsg.setSuccess(false);
					for (Map<String, Object> map : dupList) {
						// Each conflict is appended on its own line after any verification errors.
						jsonmsg.setMsg(jsonmsg.getMsg() + "\n" + map.get("msg"));
					}
				}
			}
			return jsonmsg;
		}
		// With no invoices to check, a new default JsonMsg is returned.
		return new JsonMsg();
	}
}
