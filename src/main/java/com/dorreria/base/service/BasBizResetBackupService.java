/*
 * Keeps reset-backup records in BAS_BIZ_RESET_BACKUP through the DAO: single-record lookup, save,
 * soft delete by flag, a searchable paged listing and a helper that records a reset for a form and
 * business record. The listing builds native SQL with named parameters and runs it through
 * NativeSqlHelper. When isSortable accepts the caller's sort text, it wraps that SQL in an outer
 * query for the chosen sort.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasBizResetBackupDao;
import com.dorreria.base.entity.BasBizResetBackup;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasBizResetBackupService{

	@Autowired
	private NativeSqlHelper sqlHelper;
	
	@Autowired
	private CommonService commonService;


	@Autowired
	private BasBizResetBackupDao basbizresetbackupDao;

	public BasBizResetBackup findBasBizResetBackup(Long id){
 		// Optional.get throws NoSuchElementException when no row has this id, so callers never
 		// receive null.
 		BasBizResetBackup entity = basbizresetbackupDao.findById(id).get();

 		return entity;
	}

	public void saveBasBizResetBackup(BasBizResetBackup entity){
		basbizresetbackupDao.save(entity);
	}

	/**
	 * Soft delete: the row stays and only its is_use flag becomes N, which hides it from PageAll;
	 * a missing id throws from get.
	 */
	public void delBasBizResetBackup(Long id){
		BasBizResetBackup entity = basbizresetbackupDao.findById(id).get();
		entity.setIsUse("N");
		basbizresetbackupDao.save(entity);
	}

	public PageObject PageAll(String search,int page,int rows,String sort,String order){

		PageObject pageobject = new PageObject();
		Map<String,Object> params = new HashMap<String,Object>();
		StringBuilder sql =  new StringBuilder();
		sql.append( "select t.*  ");
		sql.append( " from BAS_BIZ_RESET_BACKUP t  ");

		sql.append(" where t.is_use=:isUse ");
		params.put("isUse", "Y");
		if(StringUtils.isEmpty(search)==false){
			sql.append( " and  (" );
			sql.append( "  upper(t.ID) like :search ");
			sql.append( " or upper(t.FORM_CODE) like :search ");
			sql.append( " or upper(t.ACCOUNT_ID) like :search ");
			sql.append( " or upper(t.BUSI_MAIN_ID) like :search ");
			sql.append( " or upper(t.PROCESSINSTID) like :search ");
			sql.append( " or upper(t.REMARK) like :search ");
			sql.append( " or upper(t.MODIFY_ACCOUNT) like :search ");
			sql.append( " or upper(t.MODIFY_TIME) like :search ");
			sql.append( ") ");
			// The term is upper-cased and wrapped for a contains match, so "ab" binds as "%AB%"
			// against each upper-cased column above.
			params.put("search", "%"+search.toUpperCase()+"%");

		}
		sql.append( " order by t.ID");
		
		// Sort text goes into the SQL as text, not as a bound parameter, so it is used only after
		// isSortable accepts it; otherwise the inner order by t.ID stands.
		if(StrKit.notBlank(sort) && isSortable(sort, order)){
			String exesql = "select * from (" + sql.toString() + ") " + SysUtils.genOrderBy(sort, order);
			pageobject = sqlHelper.pagerNativeSQL(exesql, params, page, rows);
		}else{
			pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		}
		Map<String,String> dicmapper = new HashMap<String, String>();
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;

	}

	/**
	 * Accepts a comma list of identifiers (letter or underscore first, then letters, digits,
	 * underscores or dots) and an order that is blank or a comma list of asc/desc in any case;
	 * e.g. "t.name, code" with "ASC,desc" passes, while "name;x" fails.
	 */
	private static boolean isSortable(String sort, String order){
		String column = "[A-Za-z_][A-Za-z0-9_.]*";
		if(!sort.trim().matches(column + "(\\s*,\\s*" + column + ")*")){
			return false;
		}
		return StringUtils.isBlank(order)
				|| order.trim().matches("(?i)(asc|desc)(\\s*,\\s*(asc|desc))*");
	}
	
	/**
	 * 重置保存历史数据
	 * @param formCode
	 * @param accountId
	 * @param bizMainId
	 * @param processinstid
	 */
	public void saveRestBackup(String formCode,Long accountId,Long bizMainId,Long processinstid){
		BasBizResetBackup entity = new BasBizResetBackup();
		entity.setAccountId(accountId);
		entity.setFormCode(formCode);
		entity.setBusiMainId(bizMainId);
		entity.setProcessinstid(processinstid);
		entity.setModifyAccount(accountId);
		entity.setModifyTime(new Date());
		basbizresetbackupDao.save(entity);
	}

}
