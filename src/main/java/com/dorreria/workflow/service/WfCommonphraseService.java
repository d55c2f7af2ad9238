/*
 * Stores approval phrases and serves one account its own rows plus the public rows with
 * PHRASE_TYPE 1, among rows with IS_USE 'Y'. Deletion only sets IS_USE to 'N', so a deleted phrase
 * drops out of every query here while its row stays. The page query builds its condition text and
 * its named parameters in step, so each added clause has its value bound.
 */
package com.dorreria.workflow.service;

import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.gen.util.DBPropertyUtil;
import com.dorreria.workflow.dao.WfCommonphraseDao;
import com.dorreria.workflow.entity.WfCommonphrase;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 审批常用语：PHRASE_TYPE 1 为公共常用语（所有人可用），2 为个人常用语（ACCOUNT_ID 本人可用）。
 */
@Component
@Transactional
public class WfCommonphraseService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private WfCommonphraseDao wfcommonphraseDao;

	public WfCommonphrase findWfCommonphrase(Long id) {
		// Returns null when no row has this id.
		return wfcommonphraseDao.findById(id).orElse(null);
	}

	public void saveWfCommonphrase(WfCommonphrase entity) {
		wfcommonphraseDao.save(entity);
	}

	/** 逻辑删除 */
	public void delWfCommonphrase(Long id) {
		WfCommonphrase entity = wfcommonphraseDao.findById(id).orElse(null);
		if (entity != null) {
			// The row is kept and marked 'N'. An id with no row is ignored.
			entity.setIsUse("N");
			wfcommonphraseDao.save(entity);
		}
	}

	/** 账号的个人常用语和公共常用语，按排序号排列 */
	public List<WfCommonphrase> findByAccountOrCommon(Long accountId) {
		String sql = "select t.* from WF_COMMONPHRASE t where t.IS_USE = 'Y'"
				+ " and (t.ACCOUNT_ID = ?1 or t.PHRASE_TYPE = '1')"
				+ " order by t.DISPLAY_NO, t.PHRASE_ID";
		return sqlHelper.queryByNativeSQL(sql, new Object[] { accountId }, WfCommonphrase.class);
	}

	/** 账号下个人常用语的下一个排序号（最大排序号加 1，没有时为 1） */
	public Long getMaxDisplayNo(Long accountId) {
		Object max = sqlHelper.getSingal("select max(t.DISPLAY_NO) from WF_COMMONPHRASE t"
				+ " where t.IS_USE = 'Y' and t.ACCOUNT_ID = ?1", accountId);
		// max is null when the account has no active rows, which gives 1; otherwise a max of 4
		// gives 5, for example. The value is read through Number, so any numeric type the driver
		// returns works.
		return max == null ? 1L : ((Number) max).longValue() + 1;
	}

	/**
	 * 常用语分页：本人的个人常用语和公共常用语。search、commonPhrase 按内容模糊查询，phraseType 按类型过滤；
	 * sort 为属性名。
	 */
	public PageObject<Map<String, Object>> PageAll(Long accountId, String search, int page, int rows, String sort,
			String order, String phraseType, String commonPhrase) {
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select t.* from WF_COMMONPHRASE t where t.IS_USE = 'Y'");
		// With a null accountId the equality is never true in SQL, so only public phrases match.
		sql.append(" and (t.ACCOUNT_ID = :accountId or t.PHRASE_TYPE = '1')");
		params.put("accountId", accountId);
		if (StringUtils.isNotBlank(search)) {
			sql.append(" and upper(t.COMMON_PHRASE) like :search");
			params.put("search", "%" + search.trim().toUpperCase() + "%");
		}
		// search and commonPhrase test the same column and are joined with "and", so when both are
		// set a phrase must contain both texts, ignoring case.
		if (StringUtils.isNotBlank(commonPhrase)) {
			sql.append(" and upper(t.COMMON_PHRASE) like :commonPhrase");
			params.put("commonPhrase", "%" + commonPhrase.trim().toUpperCase() + "%");
		}
		if (StringUtils.isNotBlank(phraseType)) {
			sql.append(" and t.PHRASE_TYPE = :phraseType");
			params.put("phraseType", phraseType.trim());
		}
		String orderBy = StringUtils.isBlank(sort) ? "" : SysUtils.genOrderBy(DBPropertyUtil.underscoreName(sort), order);
		// When genOrderBy yields blank text, including when sort is blank, the order falls back to
		// DISPLAY_NO then PHRASE_ID, the same order findByAccountOrCommon uses.
		sql.append(StringUtils.isBlank(orderBy) ? " order by t.DISPLAY_NO, t.PHRASE_ID" : orderBy);
		PageObject<Map<String, Object>> po = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		po.setRows(SysUtils.replaceColumnToPropertyList(po.getRows()));
		return po;
	}
}
