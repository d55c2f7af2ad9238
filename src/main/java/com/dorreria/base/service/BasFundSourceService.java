/*
 * Maintains fund sources, a tree in BAS_FUND_SOURCE where FUND_SOURCE_PID points to the parent and
 * top rows have pid 0. Single rows use the DAO. Paging, subtree deletion and the flat combo list
 * use native SQL through NativeSqlHelper. The trees and monthly ledger reports run named BeetlSQL
 * statements, and their row maps become parent-linked nodes through CommTreeUtils or the ledger
 * loop.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.ComboxUtils;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.dao.BasFundSourceDao;
import com.dorreria.base.entity.BasDept;
import com.dorreria.base.entity.BasFundSource;
import com.dorreria.util.StringUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.data.domain.PageRequest;
import org.springframework.jdbc.core.JdbcTemplate;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component
@Transactional
public class BasFundSourceService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BasFundSourceDao basfundsourceDao;
	@Autowired
	private BasDeptService basdeptService;

	@Autowired
	private BeetlSQLHelper bSqlHelper;

	@Autowired
	JdbcTemplate jdbcTemplate ;
	// 根据主键查询对象

	public BasFundSource findBasFundSource(Long id) {
		// Loading throws NoSuchElementException for an unknown id. The under-department id is then
		// resolved to its name for the _TEXT_ display field; when no department is found, that
		// field is left unset.
		BasFundSource entity = basfundsourceDao.findById(id).get();
		if (entity.getUnderDept() != null) {
			BasDept basd = basdeptService.findByDeptId(entity.getUnderDept());
			if (basd != null) {
				entity.setUnderDept_TEXT_(basd.getDeptName());
			}
		}
		return entity;
	}

	// 保存、更新

	public void saveBasFundSource(BasFundSource entity) {
		basfundsourceDao.save(entity);

	}

	// 删除

	public void delBasFundSource(Long id) {
		// Physically deletes this row only; rows whose FUND_SOURCE_PID points to it stay, whereas
		// delBasFundSourceAndChild removes a whole subtree.
		basfundsourceDao.deleteById(id);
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
		String sql = "select t.*, \n (SELECT a.ACCOUNT_NAME \n          FROM BAS_EMP_ACCOUNT a \n         WHERE a.account_id = t.modify_account) AS MODIFY_ACCOUNT_NAME \n from BAS_FUND_SOURCE t WHERE t.is_use = 'Y' order by t.DISPLAY_NO,t.FUND_SOURCE_ID";

		if (!StringUtils.isEmpty(search)) {
			sql = "select t.*, \n" + "	(SELECT a.ACCOUNT_NAME \n" + "		FROM BAS_EMP_ACCOUNT a \n"
					+ "		WHERE a.account_id = t.modify_account) AS MODIFY_ACCOUNT_NAME\n"
					+ " from BAS_FUND_SOURCE t where  t.is_use = 'Y' " + " and (upper(t.FUND_SOURCE_ID) like ?1 "
					+ " or upper(t.FUND_SOURCE_CODE) like ?1 " + " or upper(t.FUND_SOURCE) like ?1 "
					+ " or upper(t.FUND_SOURCE_PID) like ?1 " + " or upper(t.DISPLAY_NO) like ?1 "
					+ " or upper(t.MODIFY_ACCOUNT) like ?1 " + " or upper(t.MODIFY_TIME) like ?1 "
					+ " or upper(t.IS_USE) like ?1) " + " order by DISPLAY_NO,t.FUND_SOURCE_ID";
			// The single bound value ?1 is reused by every column test, so "tax" becomes "%TAX%"
			// and matches any column containing it in any case.
			return sqlHelper.pagerNativeSQL(sql, new Object[] { "%" + search.toUpperCase() + "%" }, page, rows);
		}
		return sqlHelper.pagerNativeSQL(sql, page, rows);

	}

	/**
	 * 删除经费来源及子节点
	 * 
	 * @param id 根节点id
	 */

	public void delBasFundSourceAndChild(Long id) {
		StringBuilder sql = new StringBuilder();
		// The recursive query starts at the given id if it is active and repeatedly adds active
		// rows whose parent is already collected; all collected ids are then removed in one
		// DELETE. Example: 5 with children 8 and 9, and 12 under 8, deletes 5, 8, 9 and 12. An
		// inactive node stops the walk below it, and an inactive start deletes nothing.
		sql.append("	DELETE FROM " + "	BAS_FUND_SOURCE T \n	WHERE " + "	T.FUND_SOURCE_ID in ( \n"
				+ "	with recursive temp as \n"
				+ "	(select m.* from BAS_FUND_SOURCE m \n	where   m.FUND_SOURCE_ID = ?1  and m.is_use='Y' \n" + "	union all	\n"
				+ "	select m.* from BAS_FUND_SOURCE m,temp	\n	where  m.FUND_SOURCE_PID=temp.FUND_SOURCE_ID and m.is_use='Y')	\n"
				+ "	select t.FUND_SOURCE_ID from temp t	\n	where t.is_use='Y'	\n	order by t.FUND_SOURCE_ID )	\n");
		sqlHelper.exeNativeSQL(sql.toString(), new Object[] { id });
	}

	/**
	 * 获取树形结构的经费来源
	 * 
	 * @param pid        父节点id
	 * @param pids       以逗号相隔的节点id
	 * @param systemType 系统类型
	 * @return 查询结果，json结构
	 */
	public List<ComBoxTreeNode> treeBasFundSource(Long pid, String isRepay, String pids, String systemType) {
		Map<String, Object> params = new HashMap<>();
		// pid is put even when null, and pids "1,2" becomes the list ["1", "2"] of strings for the
		// named statement.
		params.put("pid", pid);
		if (StrKit.notBlank(pids)) {
			String[] pidsArr = pids.split(",");
			params.put("pids", Arrays.asList(pidsArr));
		}
		if (!StringUtil.isEmpty(systemType)) {
			params.put("systemType", systemType);
		}
		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasFundSource.treeSelect", params);
		return CommTreeUtils.buildTreeNode(list);
	}

	/**
	 * 经费分配明细
	 */
	public List<ComBoxTreeNode> treeBasFundSourceAllot(Long orgId) {
		Map<String, Object> params = new HashMap<>();
		params.put("orgId", orgId);
		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasFundSource.treeBasFundSourceAllot", params);
		return CommTreeUtils.buildTreeNode(list);
	}

	/**
	 * <p>
	 * 获取combo下拉列表 - 经费来源
	 * </p>
	 * 
	 * @param isRepay        是否还款，非明细时用于过滤
	 * @param fundSourceType 以逗号相隔的经费来源类型
	 * @param isdetail       为"true"时不过滤是否还款及根节点
	 */
	public List<ComboxNode> getBasFundSourceComb(String isRepay, String fundSourceType, String isdetail) {
		StringBuilder sql = new StringBuilder();
		Map<String, Object> params = new HashMap<>();
		sql.append("SELECT 	t.FUND_SOURCE_ID value, \n");
		sql.append("     	t.FUND_SOURCE text \n");
		sql.append(" FROM 	BAS_FUND_SOURCE T WHERE t.is_use =:isUse \n");
		params.put("isUse", "Y");

		// Unless isdetail is "true", the isRepay filter is applied, where the text "null" counts
		// as absent, and rows with pid 0 are dropped. With "true", roots are kept and isRepay is
		// ignored.
		if (!"true".equals(isdetail)) {
			if (StringUtils.isNotBlank(isRepay) && !"null".equals(isRepay)) {
				sql.append(" and t.is_Repay=:isRepay\n");
				params.put("isRepay", isRepay);
			}
			sql.append(" and t.fund_source_pid<>0");
		}
		if (StringUtils.isNotBlank(fundSourceType) && !"null".equals(fundSourceType)) {
			sql.append(" and t.fund_Source_Type in(:fundSourceType)\n");
			// "A,B" becomes the list ["A", "B"], which is bound to the IN clause.
			params.put("fundSourceType", Arrays.asList(fundSourceType.split(",")));
		}
		sql.append(" order by t.DISPLAY_NO");
		List<?> list = sqlHelper.queryByNativeSQL(sql.toString(), params);
		return ComboxUtils.buildComboxNodes(list);
	}

	/**
	 * 获取树形结构的所有经费来源 - 按传入经费来源id查 包含父级经费来源
	 * 
	 * @param pids 节点id
	 * @return 查询结果，json结构
	 */
	public List<ComBoxTreeNode> treeBasFundSourcePart(String pids) {
		Map<String, Object> params = new HashMap<>();
		// pids is passed as the raw string, not split into a list as in treeBasFundSource.
		params.put("pids", pids);
		List<Map<String, Object>> list = bSqlHelper.getMapList("base.BasFundSource.treeSelectPart", params);
		return CommTreeUtils.buildTreeNode(list);
	}

	/**
	 * 1.#报表 共性 经费月台账
	 * 
	 * <p>
	 * 经费月台账，及经费月台账树表使用
	 * </p>
	 * 
	 * @param orgId  单位ID
	 * @param month  选择年月
	 * @param search 模糊查询
	 * @param page   分页页数
	 * @param rows   分页条数
	 * @return 树表数据，未传单位或年月时为空
	 */
	public PageObject queryFundSourceMonth(Long orgId, String month, String search, int page, int rows) {
		PageObject p = new PageObject();
		Map<String, Object> params = new HashMap<>();
		// From month "yyyy-MM", the range runs from "yyyy-01" of the same year to that month, so
		// the ledger covers the year to date. A month shorter than four characters throws
		// StringIndexOutOfBoundsException.
		if (StrKit.notNull(orgId, month)) {
			// 查询的月份
			params.put("startMonth", month.substring(0, 4) + "-01");
			params.put("endMonth", month);
			params.put("orgId", orgId);
			List<Map<String, Object>> queryList = bSqlHelper.getMapList("base.BasFundSource.queryFundSourceYear",
					params);
			List<?> removeNode = new ArrayList<>();
			// 根节点（pid为0）不设父节点
			for (Map<String, Object> map : queryList) {
				// Rows whose pid is "0" get a null pid and so become top level. Every row copies
				// pid into _parentId for the tree table. A null pid reads as "" here and stays
				// null.
				if ("0".equals(Objects.toString(map.get("pid"), ""))) {
					map.put("pid", null);
				}
				map.put("_parentId", map.get("pid"));
			}

			p.setRows(queryList);
		}
		// Without orgId or month this is an empty PageObject with no rows.
		return p;
	}

	public BasFundSource findOneDataById(Long id) {
		Map<String, Object> params = new HashMap<>();
		// A null id skips the query and returns a new empty entity rather than null.
		if (id != null) {
			params.put("id", id);
			return bSqlHelper.getEntity("base.BasFundSource.findOneDataById", params, BasFundSource.class);
		}
		return new BasFundSource();
	}

	public PageObject countFundSourceMonth(Long orgId, String month, String search, int page, int rows) {
		Map<String, Object> params = new HashMap<>();
		if (StrKit.notNull(orgId, month)) {
			// 查询的月份
			params.put("startMonth", month.substring(0, 4) + "-01");
			params.put("endMonth", month);
			params.put("orgId", orgId);
			return bSqlHelper.serachPage("base.BasFundSource.countFundSourceMonth", params, PageRequest.of(page, rows));
		} else {
			// Unlike queryFundSourceMonth, a missing orgId or month returns null here, so callers
			// must check for it.
			return null;
		}
	}

}
