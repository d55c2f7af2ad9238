/*
 * Provides CRUD and paged listing for BAS_SYS_CODE_SEQ rows. Paging builds a native SQL query over
 * active rows with an optional case-insensitive search, optionally wraps it for a caller-chosen
 * sort, pages it through NativeSqlHelper and passes the rows to CommonService formatting.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasSysCodeSeqDao;
import com.dorreria.base.entity.BasSysCodeSeq;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasSysCodeSeqService {

	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private CommonService commonService;
	//数据访问对象需要引入
	@Autowired
	private BasSysCodeSeqDao bassyscodeseqDao;
	

	// 查询id对应的信息
	public BasSysCodeSeq findBasSysCodeSeq(Long id){
		BasSysCodeSeq entity = this.bassyscodeseqDao.findById(id).get();
		return entity;
	}
	// 保存基本信息
	public void saveBasSysCodeSeq(BasSysCodeSeq entity) {
		this.bassyscodeseqDao.save(entity);
	}
	// 删除基本信息
	public void delBasSysCodeSeq(Long id) {
		// Removes the row outright; it does not set is_use to N.
		this.bassyscodeseqDao.deleteById(id);
	}

	public PageObject PageAll(String search, int page,int rows, String sort,String order) {
		PageObject pageobject = new PageObject();
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.*  ");
		sql.append(" from BAS_SYS_CODE_SEQ t  ");
		sql.append(" where t.is_use=:isUse ");
		params.put("isUse", "Y");
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and  (");
			sql.append("  upper(t.ID) like :search ");
			sql.append(" or upper(t.SYS_CODE_ID) like :search ");
			sql.append(" or upper(t.GENCODE_DATE) like :search ");
			sql.append(" or upper(t.GENCODE_NO) like :search ");
			sql.append(") ");
			// Search text is upper-cased and wrapped in %, so "q1" is matched as "%Q1%" against
			// the four columns.
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by t.ID");
		// A custom sort applies only when sort is a bare identifier and order is blank, asc or
		// desc; the ID-ordered query then becomes a subquery with the ordering from
		// SysUtils.genOrderBy appended, otherwise it is paged as built, ordered by ID.
		if (StrKit.notBlank(sort) && isColumnName(sort) && (StringUtils.isEmpty(order) || isSortOrder(order))) {
			String exesql = "select * from (" + sql.toString() + ") ";
			String orderBy = SysUtils.genOrderBy(sort, order);
			exesql += orderBy;
			pageobject = sqlHelper.pagerNativeSQL(exesql, params, page, rows);
		} else {
			pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		}
		//这块是格式代码没有字典数据可以不要
		Map<String, String> dicmapper = new HashMap<>();
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}

	private static boolean isColumnName(String name) {
		// Accepts identifiers like gencodeDate; rejects names containing spaces, commas or dots.
		return name != null && name.matches("[A-Za-z_][A-Za-z0-9_]*");
	}

	private static boolean isSortOrder(String order) {
		return "asc".equalsIgnoreCase(order) || "desc".equalsIgnoreCase(order);
	}

}
