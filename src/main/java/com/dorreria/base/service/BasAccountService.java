/*
 * Manages BAS_ACCOUNT ledger accounts: lookup, save and soft delete by id, a paged keyword search,
 * and a subject tree for one organisation book. Both queries build native SQL with named
 * parameters and run it through NativeSqlHelper. They read only rows with IS_USE set to Y, so
 * delBasAccount hides a record by setting it to N instead of removing it.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.dao.BasAccountDao;
import com.dorreria.base.entity.BasAccount;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * The class-level annotation runs each public method in its own Spring transaction.
 */
@Component
@Transactional
public class BasAccountService {
	
	@Autowired
	private NativeSqlHelper sqlHelper;
	
	@Autowired
	private CommonService commonService;
	
  	@Autowired
	private BasAccountDao basaccountDao;

	public BasAccount findBasAccount(Long id) {
        BasAccount entity = basaccountDao.findById(id).get();
        return entity;
    }

	public void saveBasAccount(BasAccount entity) {
    	basaccountDao.save(entity);
    }

	/**
	 * Soft delete that records who made the change and when; the record then drops out of PageAll
	 * and getAccountTree, because both filter on IS_USE Y.
	 */
	public void delBasAccount(Long id, Long userId) {
		BasAccount entity = basaccountDao.findById(id).get();
		entity.setIsUse("N");
		entity.setModifyAccount(userId);
		entity.setModifyTime(new Date());
		basaccountDao.save(entity);
	}

	/**
	 * Returns one page of in-use accounts ordered by ACCOUNT_ID, passing page and rows unchanged
	 * to pagerNativeSQL. A null or empty search skips the keyword clause.
	 */
	public PageObject PageAll(String search, int page, int rows) {
		PageObject pageobject = new PageObject();
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql=new StringBuilder();
		sql.append("select t.*\n");
		sql.append("from BAS_ACCOUNT t \n");
		sql.append(" where t.is_use=:isUse \n");
		params.put("isUse", "Y");
		if (!StringUtils.isEmpty(search)) {
			// The OR group is bracketed so it is ANDed with the IS_USE test as a whole; without
			// the brackets, one matching column would bypass the in-use filter.
			sql.append("and ") ;
			sql.append(" (");
				sql.append("  upper(t.FCOMPANYID) like :search ");
				sql.append(" or upper(t.FCURRENCYID) like :search ");
				sql.append(" or upper(t.FDC) like :search ");
				sql.append(" or upper(t.FISCHANGECURRENCY) like :search ");
				sql.append(" or upper(t.FISCASHEQUIVALENT) like :search ");
				sql.append(" or upper(t.FISCOUNTACCRUAL) like :search ");
				sql.append(" or upper(t.FACCRUALPER) like :search ");
				sql.append(" or upper(t.FISQTY) like :search ");
				sql.append(" or upper(t.FMEASUREUNITGROUPID) like :search ");
				sql.append(" or upper(t.FMEASUREUNITID) like :search ");
				sql.append(" or upper(t.FAC) like :search ");
				sql.append(" or upper(t.FPLTYPE) like :search ");
				sql.append(" or upper(t.FCONTROL) like :search ");
				sql.append(" or upper(t.FCAA) like :search ");
				sql.append(" or upper(t.FACCTCURRENCY) like :search ");
				sql.append(" or upper(t.FISBANK) like :search ");
				sql.append(" or upper(t.FISCASH) like :search ");
				sql.append(" or upper(t.FHASUSERPROPERTY) like :search ");
				sql.append(" or upper(t.FACCOUNTID) like :search ");
				sql.append(" or upper(t.FGLEVEL) like :search ");
				sql.append(" or upper(t.FISALLOWCA) like :search ");
				sql.append(" or upper(t.FCONTROLUNITID) like :search ");
				sql.append(" or upper(t.FUPPERID) like :search ");
				sql.append(" or upper(t.FPARENTAAID) like :search ");
				sql.append(" or upper(t.FISUPPERALLOWCA) like :search ");
				sql.append(" or upper(t.FISSELFFREEZE) like :search ");
				sql.append(" or upper(t.FISPARENTFREEZE) like :search ");
				sql.append(" or upper(t.FREFID) like :search ");
				sql.append(" or upper(t.FCONTROLLEVEL) like :search ");
				sql.append(" or upper(t.FISOUTDAILYACCOUNT) like :search ");
				sql.append(" or upper(t.FDISPLAYNAME_L1) like :search ");
				sql.append(" or upper(t.FDISPLAYNAME_L2) like :search ");
				sql.append(" or upper(t.FDISPLAYNAME_L3) like :search ");
				sql.append(" or upper(t.FACNOTICE) like :search ");
				sql.append(" or upper(t.FBW) like :search ");
				sql.append(" or upper(t.FMAINCASHFLOWITEMID) like :search ");
				sql.append(" or upper(t.FATTCASHFLOWITEMID) like :search ");
				sql.append(" or upper(t.FBORROWERMAINCASHFLOWITEMID) like :search ");
				sql.append(" or upper(t.FBORROWERATTCASHFLOWITEMID) like :search ");
				sql.append(" or upper(t.FLENDERMAINCASHFLOWITEMID) like :search ");
				sql.append(" or upper(t.FLENDERATTCASHFLOWITEMID) like :search ");
				sql.append(" or upper(t.FCREATORID) like :search ");
				sql.append(" or upper(t.FCREATETIME) like :search ");
				sql.append(" or upper(t.FLASTUPDATEUSERID) like :search ");
				sql.append(" or upper(t.FLASTUPDATETIME) like :search ");
				sql.append(" or upper(t.REMARK) like :search ");
				sql.append(" or upper(t.MODIFY_ACCOUNT) like :search ");
				sql.append(" or upper(t.MODIFY_TIME) like :search ");
				sql.append(" or upper(t.IS_USE) like :search ");
				sql.append(" or upper(t.FPARENTID) like :search ");
				sql.append(" or upper(t.FISGFREEZE) like :search ");
				sql.append(" or upper(t.FGAA) like :search ");
				sql.append(" or upper(t.FISCFREEZE) like :search ");
				sql.append(" or upper(t.FHELPCODE) like :search ");
				sql.append(" or upper(t.ACCOUNT_ID) like :search ");
				sql.append(" or upper(t.ORG_ID) like :search ");
				sql.append(" or upper(t.FID) like :search ");
				sql.append(" or upper(t.FNAME_L1) like :search ");
				sql.append(" or upper(t.FNAME_L2) like :search ");
				sql.append(" or upper(t.FNAME_L3) like :search ");
				sql.append(" or upper(t.FNUMBER) like :search ");
				sql.append(" or upper(t.FDESCRIPTION_L3) like :search ");
				sql.append(" or upper(t.FDESCRIPTION_L1) like :search ");
				sql.append(" or upper(t.FDESCRIPTION_L2) like :search ");
				sql.append(" or upper(t.FSIMPLENAME) like :search ");
				sql.append(" or upper(t.FLEVEL) like :search ");
				sql.append(" or upper(t.FISLEAF) like :search ");
				sql.append(" or upper(t.FACCOUNTTABLEID) like :search ");
				sql.append(" or upper(t.FACCOUNTTYPEID) like :search ");
				sql.append(" or upper(t.FLONGNAME_L1) like :search ");
				sql.append(" or upper(t.FLONGNAME_L2) like :search ");
				sql.append(" or upper(t.FLONGNAME_L3) like :search ");
				sql.append(" or upper(t.FLONGNUMBER) like :search ");
			sql.append(")");
			// Matching ignores case and works by substring: both sides are upper-cased and the
			// term is wrapped in %, so "cash" binds "%CASH%" and matches any listed column that
			// contains CASH. A % or _ typed by the user keeps its LIKE meaning.
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by t.ACCOUNT_ID");
		pageobject = sqlHelper.pagerNativeSQL(sql.toString(),params, page, rows);
		Map<String, String> dicmapper = new HashMap<String, String>();
		commonService.fmtListWithDic(pageobject.getRows(),dicmapper);
		return pageobject;
	}

	/**
	 * A null orgId returns an immutable empty list without querying. A blank subjtype applies no
	 * subject-type filter.
	 */
	public List<ComBoxTreeNode> getAccountTree(Long orgId,String subjtype) {
		if(orgId==null) {
			return Collections.emptyList();
		}
		StringBuilder sql=new StringBuilder();
		Map<String, Object> params = new HashMap<String, Object>();
		// The parent key comes from the code. Codes of up to four characters get '0' and become
		// roots, and longer codes drop their last three characters. For example, 1002001 (length
		// 7) gives substr(code, 0, 4) = 1002, and 1002 gives 0; Oracle treats start position 0 as
		// 1.
		sql.append("select * from (select distinct  (case when length(t.subjcode) > 4 then  substr(t.subjcode, 0, length(t.subjcode) - 3)    else '0' end) pid,\n");
		// The label joins display name and code, so a name Bank with code 1002 reads Bank(1002).
		sql.append("  t.subjcode id,t.Dispname||'('||t.subjcode||')' text,t.SUBJNAME, \n");
		sql.append("  t.account_id, t.subjcode,t.pk_subjtype, \n");
		sql.append("  t.pk_glorgbook, 'open' as state \n");
		sql.append("   from bas_account t \n");
		sql.append("    where t.is_use = 'Y' \n");
		sql.append("    and t.pk_glorgbook = :orgId");
		sql.append(") p\n");
		sql.append("   where 1=1 \n");
		params.put("orgId", orgId);
		if(StringUtils.isNotBlank(subjtype)) {
			// Oracle applies the outer WHERE of a hierarchical query after the CONNECT BY walk.
			// This filter therefore drops other-type nodes from the output rather than pruning the
			// walk.
			sql.append(" and p.pk_subjtype=:subjtype");
			params.put("subjtype", subjtype);
		}
		// Roots are rows whose pid is '0', and each lower level hangs under the row whose id
		// equals its pid, so 1002001 sits under 1002. A code whose trimmed prefix matches no id is
		// never reached. ORDER BY then sorts the whole result by code.
		sql.append(" START WITH p.pid =0 \n");
		sql.append(" CONNECT BY PRIOR p.id = p.pid \n");
		sql.append(" ORDER BY p.Subjcode");
		List<?> list = sqlHelper.queryByNativeSQL(sql.toString(),params);
		return CommTreeUtils.buildTreeNode(list);
	}

}
