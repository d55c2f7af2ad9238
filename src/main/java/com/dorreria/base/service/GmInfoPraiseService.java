/*
 * Manages each user's praise (like) records for an info item: lookup, save, soft delete, a paged
 * search and a count of active praises. findPraiseDataByInfoId returns the caller's active record
 * for an item. When there is none, it creates and saves an unpraised record within the same
 * class-level transaction. Deletion never removes a row; it sets isUse to "N", and the lookup and
 * count only consider rows with isUse "Y".
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.GmInfoPraiseDao;
import com.dorreria.base.entity.GmInfoPraise;
import com.dorreria.gen.util.DBPropertyUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class GmInfoPraiseService {

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	private GmInfoPraiseDao gminfopraiseDao;

	/**
	 * @param id
	 *            系统编号
	 * @return GmInfoPraise
	 */
	public GmInfoPraise findGmInfoPraise(Long id) {
		// Optional.get throws NoSuchElementException when no row has this id, so callers get an
		// exception rather than null.
		GmInfoPraise entity = gminfopraiseDao.findById(id).get();
		return entity;
	}

	/**
	 * 保存系统信息
	 * 
	 * @param entity
	 * @return void
	 */
	public void saveGmInfoPraise(GmInfoPraise entity) {
		gminfopraiseDao.save(entity);
	}

	/**
	 * @title 删除系统信息
	 * @param id 系统编号
	 * @return void
	 */
	public void delGmInfoPraise(Long id) {
		GmInfoPraise entity = gminfopraiseDao.findById(id).get();
		// Soft delete: the row stays but is marked unused, which hides it from the isUse "Y"
		// queries below.
		entity.setIsUse("N");
		gminfopraiseDao.save(entity);
	}

	/**
	 * @title 分页查询系统信息列表
	 * @param page
	 * @param rows
	 * @return PageObject
	 */
	public PageObject PageAll(String search, int page, int rows, String sort, String order) {
		Map<String, Object> params = new HashMap<String, Object>();
		if (!StringUtils.isEmpty(search)) {
			// Backslashes are doubled before % is escaped, so the backslash added in front of % is
			// not doubled again; "a%b" becomes "%A\%B%".
			params.put("search", "%" + search.toUpperCase().replace("\\", "\\\\").replace("%", "\\%") + "%");
		}
		if (!StringUtils.isEmpty(sort)) {
			params.put("sort", DBPropertyUtil.underscoreName(sort));
		}
		if (!StringUtils.isEmpty(order)) {
			params.put("order", order);
		}
		// PageRequest.of treats page as zero-based and rejects a negative page or rows below one.
		return bSqlHelper.serachPage("base.GmInfoPraise.select", params, PageRequest.of(page, rows));

	}

	/**
	 * 查询员工在指定的场景、解决方案、知识下的点赞信息
	 * 
	 * @param id
	 * @return
	 */
	public GmInfoPraise findPraiseDataByInfoId(Long accountid, Long id, String praiseType) {
		GmInfoPraise infoPraise = gminfopraiseDao.findByInfoIdAndAccountIdAndPraiseTypeAndIsUse(id, accountid,
				praiseType, "Y");
		if (infoPraise == null) {// 如果不存在，则创建点赞信息并返回前台界面
			// The new row takes its account, org and dept from the current login user, not from
			// the accountid argument.
			infoPraise = createPraiseDataByInfoId(id, praiseType);
		}
		return infoPraise;
	}

	/**
	 * 创建场景、解决方案、知识点赞信息
	 */
	private GmInfoPraise createPraiseDataByInfoId(Long id, String praiseType) {
		LoginUser user = SysUtils.getLoginUser();
		GmInfoPraise infoPraise = new GmInfoPraise();
		infoPraise.setAccountId(user.getAccountid());
		infoPraise.setInfoId(id);
		infoPraise.setOrgId(user.getOrgid());
		infoPraise.setDeptId(user.getDeptid());
		// The row starts unpraised, so findPraiseCountByInfoId does not count it until isPraise
		// becomes "Y".
		infoPraise.setIsPraise("N");
		infoPraise.setIsUse("Y");
		infoPraise.setPraiseType(praiseType);
		saveGmInfoPraise(infoPraise);
		return infoPraise;
	}

	/**
	 * 获取当前场景、解决方案、知识的用户点赞人数
	 * 
	 * @param id 场景、解决方案、知识ID
	 * @return
	 */
	public int findPraiseCountByInfoId(Long id) {
		// Counts only praise type "1" rows that are both praised and active, by loading them all
		// and taking the list size; an item with none gives 0.
		List<GmInfoPraise> praiseList = gminfopraiseDao.findByInfoIdAndPraiseTypeAndIsPraiseAndIsUse(id, "1", "Y", "Y");
		int count = praiseList.size();
		return count;
	}

}
