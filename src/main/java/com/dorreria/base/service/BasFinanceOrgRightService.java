/*
 * Manages which finance units each account may administer, stored as BAS_FINANCE_ORG_RIGHT rows
 * keyed by account and org. Single rows are loaded, saved and soft-deleted through the DAO.
 * saveFinanceOrgRight rebuilds an account's whole set from a comma-separated id list. PageAll and
 * the two combo methods run native SQL through NativeSqlHelper. Because the class is
 * @Transactional, the delete and re-inserts of one saveFinanceOrgRight call commit or roll back
 * together.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.ComboxUtils;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.dao.BasFinanceOrgRightDao;
import com.dorreria.base.entity.BasFinanceOrgRight;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasFinanceOrgRightService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private CommonService commonService;

	@Autowired
	private BasFinanceOrgRightDao basfinanceorgrightDao;

	// 根据主键查询对象
	public BasFinanceOrgRight findBasFinanceOrgRight(Long id) {
		// Optional.get throws NoSuchElementException when no row has this id, so callers never
		// receive null.
		BasFinanceOrgRight entity = basfinanceorgrightDao.findById(id).get();

		return entity;
	}

	// 保存、更新
	public void saveBasFinanceOrgRight(BasFinanceOrgRight entity) {
		basfinanceorgrightDao.save(entity);

	}

	// 逻辑删除（置为不可用）
	public void delBasFinanceOrgRight(Long id, Long userId) {
		// Soft delete: the row stays but is_use becomes "N", which hides it from PageAll and
		// getComboxList because both keep only is_use 'Y' rows.
		BasFinanceOrgRight entity = basfinanceorgrightDao.findById(id).get();
		entity.setIsUse("N");
		entity.setModifyAccount(userId);
		entity.setModifyTime(new Date());
		basfinanceorgrightDao.save(entity);

	}

	public List<BasFinanceOrgRight> findByAccountid(Long accountid) {
		return basfinanceorgrightDao.findByAccountId(accountid);
	}

	/**
	 * 对账户维护有权管理的财务单位表赠删改逻辑
	 * 
	 * @param accountFinanceId 以逗号相隔
	 * @param accountid        用户ID
	 */

	public void saveFinanceOrgRight(String accountFinanceId, Long accountid) {
		// 删除用户维护有权管理的财务单位
		basfinanceorgrightDao.deleteByAccountId(accountid);
		// 重新增加用户维护有权管理的财务单位
		if (StrKit.notBlank(accountFinanceId)) {
			// This runs after every existing row of the account was deleted, so the list fully
			// replaces the old rights and a blank string leaves none. Example: "3,,7,3" yields
			// "3", "", "7", "3"; the empty piece is skipped and three rows are inserted, two of
			// them for org 3. A piece such as " 7" or "x" makes Long.parseLong throw
			// NumberFormatException.
			String[] ids = accountFinanceId.split(",");
			for (String id : ids) {
				if (StrKit.notBlank(id)) {
					Long financeorgid = Long.parseLong(id);
					BasFinanceOrgRight finorg = new BasFinanceOrgRight();
					finorg.setAccountId(accountid);
					finorg.setIsUse("Y");
					finorg.setOrgId(financeorgid);
					finorg.setModifyTime(new Date());
					basfinanceorgrightDao.save(finorg);
				}
			}
		}
	}

	/**
	 * 分页查询
	 * 
	 * @param search 查询关键字
	 * @param page   分页参数 第几页
	 * @param rows   分页参数 每页条数
	 * @return 查询结果，json结构
	 */

	public PageObject PageAll(String search, int page, int rows) {
		PageObject pageobject = new PageObject();
		Map<String, Object> params = new HashMap<>();
		StringBuilder sql = new StringBuilder();
		sql.append("select * from BAS_FINANCE_ORG_RIGHT t where t.is_use=:isUse ");
		params.put("isUse", "Y");
		if (!StringUtils.isEmpty(search)) {
			sql.append("and  (");
			// One :search value is matched against every column, upper-cased, so "ab" becomes
			// "%AB%" and finds rows where any column contains ab in any case.
			sql.append("  upper(t.FINANCE_ORG_RIGHT_ID) like :search ");
			sql.append(" or upper(t.ACCOUNT_ID) like :search ");
			sql.append(" or upper(t.ORG_ID) like :search ");
			sql.append(" or upper(t.MEMO) like :search ");
			sql.append(" or upper(t.MODIFY_ACCOUNT) like :search ");
			sql.append(" or upper(t.MODIFY_TIME) like :search ");
			sql.append(" or upper(t.IS_USE) like :search ");
			sql.append(")");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		sql.append(" order by t.FINANCE_ORG_RIGHT_ID");
		pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		Map<String, String> dicmapper = new HashMap<>();
		// Maps column IS_USE to dictionary code IS_USE so fmtListWithDic can format that flag in
		// each returned row.
		dicmapper.put("IS_USE", "IS_USE");
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;

	}

	/**
	 * 获取combo下拉结构树 - 所有财务核算单位
	 * 
	 * @return 查询结果，json结构
	 */
	public List<ComboxNode> getAllComboxList() {
		String sql = "select distinct o.org_id value,\n" + "	o.sort,\n" + "	o.org_name text\n"
				+ "	 from  BAS_ORG o\n" + " where o.IS_FINANCE_UNIT = 'Y' and o.is_use='Y' \n";
		sql += "  order by o.sort ";

		List<?> list = sqlHelper.queryByNativeSQL(sql);
		return ComboxUtils.buildComboxNodes(list, new ComboxUtils.DefineNode());
	}

	/**
	 * <p>
	 * 获取combo下拉结构树 - 单据所属核算单位
	 * </p>
	 * 
	 * @param accountId   当前登录账户ID,如非登录用户，则此参数应传null
	 * @param orgId       预选取的单据所属核算单位ID
	 * @param isFinancial 是否预算核算单位
	 * @return 查询结果，json结构
	 */
	public List<ComboxNode> getComboxList(Long accountId, Long orgId, String isFinancial, Boolean isdetail) {
		String tempSql = "";
		if (orgId != null) {
			// With orgId 12, every row gets a selected column that is 'true' only for org 12; with
			// no orgId the column is absent.
			tempSql = ",(case t.org_id when " + orgId + " then 'true' else 'false' end) selected";
		}
		String sql = "select distinct t.org_id value,\n" + "	o.ABBR text, o.sort \n" + tempSql
				+ "	 from BAS_FINANCE_ORG_RIGHT t \n  left join BAS_ORG o\n    on t.org_id = o.org_id\n"
				+ " where t.is_use = 'Y' and o.is_use='Y' \n";
		// The account filter applies only to a non-null accountId when isdetail is null or false.
		// With isdetail true, units granted to any account are listed, so distinct folds repeated
		// orgs.
		if (accountId != null && (isdetail == null || !isdetail)) {
			sql += " and t.ACCOUNT_ID = '" + accountId + "' \n";
		}
		// Blank or "N" keeps only orgs whose IS_FINANCIAL is null or 'N'; any other value, such as
		// "Y", drops this filter and lists both kinds.
		if (StrKit.isBlank(isFinancial) || "N".equals(isFinancial)) {
			sql += "	and (o.IS_FINANCIAL is null or o.IS_FINANCIAL ='N') \n";
		}
		sql += "  order by o.sort ";

		List<?> list = sqlHelper.queryByNativeSQL(sql);
		return ComboxUtils.buildComboxNodes(list, new ComboxUtils.DefineNode());
	}
}
