/*
 * Manages employee accounts (BAS_EMP_ACCOUNT rows) by pairing a Spring Data DAO for single-entity
 * reads and writes with NativeSqlHelper for joined, recursive and paged native SQL. The two DAO
 * write paths, saveBasEmpAccount and delBasEmpAccount, rebuild the account cache in
 * MemCacheService right after the DAO call. Other writers, such as delBasEmpAccountByEmpId and
 * setEmpAccountDefault, go through saveBasEmpAccount so the cache stays in step. Most reads keep
 * only rows with IS_USE='Y', so 'N' acts as a soft delete. The pageall picker grows its SQL text
 * and its named-parameter map together, adding each filter only when its argument is present. It
 * can also narrow the list to workflow participants that FlowUtilService supplies.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.CommTreeUtils;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasEmpAccountDao;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.workflow.service.FlowUtilService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

@Component("BasEmpAccountService")
@Transactional
public class BasEmpAccountService {
	
	/**
	 * Runs the native SQL built below; positional queries bind an Object array to ?1, ?2 and so
	 * on, while getOnlineUserList and pageall bind a map to :name placeholders.
	 */
	@Autowired
	private NativeSqlHelper sqlHelper;
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private BasEmpAccountDao basEmpAccountDao;
	@Autowired
	private CommonService commonService;
	/**
	 * Used only by pageall, to load workflow form parameters and the ids of next-step
	 * participants.
	 */
	@Autowired
	private FlowUtilService flowUtilService;
	/**
	 * Its employee-account cache is rebuilt after each save and each delete in this class, so
	 * cached lookups see the new state.
	 */
	@Autowired
	private MemCacheService memCacheService;

	
	
	/**
	 * 通过组织id获取财务角色id
	 * 仅ORG_ID_TFJT有对应角色，其他组织返回null
	 * @param orgId 组织id
	 * @return
	 */
	public Long getCWKJByOrgId(Long orgId){
		// Calling equals on the constant means a null orgId simply falls through and yields null,
		// the same as any other organization.
		Long roleId = null;
		if(SysContent.ORG_ID_TFJT.equals(orgId)){
			roleId = SysContent.ROLE_ID_TAKG_KJ;
		}
		return roleId;
	}
	
	/**
	 * 通过组织id获取财务角色id
	 * 仅ORG_ID_TFJT有对应角色，其他组织返回null
	 * @param orgId 组织id
	 * @return
	 */
	public Long getCWCNByOrgId(Long orgId){
		// Same organization check as getCWKJByOrgId, but the matching role is ROLE_ID_TAKG_CN.
		Long roleId = null;
		if(SysContent.ORG_ID_TFJT.equals(orgId)){
			roleId = SysContent.ROLE_ID_TAKG_CN;
		}
		return roleId;
	}
	
	
	/**
	 * @Description 通过账号ID（可以多个）查看账号名字
	 * @param accountId 账号ID（可以多个用“，”分开）
	 * @return 账号名字（可以多个用“，”分开）
	 */
	public String queryEmpAccountById(String accountId) {
		// Blank input returns null while input with no matching ids returns an empty string, so
		// callers must handle both.
		if (StringUtils.isBlank(accountId)) {
			return null;
		}
		String[] ids = accountId.split(",");
		String accountName = "";
		// Each piece is trimmed, so "3, 7" works; an empty or non-numeric piece such as in "3,,7"
		// throws NumberFormatException, and ids with no row are skipped.
		for (String id : ids) {
			BasEmpAccount account = findEmpAccountById(Long.parseLong(id.trim()));
			if (account != null) {
				// Every name gets a leading comma, e.g. ids "3,7" with names A and B build ",A,B".
				accountName = accountName + "," + account.getAccountName();
			}
		}
		if (StringUtils.isNotBlank(accountName)) {
			// Drops the leading comma, turning ",A,B" into "A,B".
			accountName = accountName.substring(1);
		}
		return accountName;
	}

	/**
	 * 查询人员的有效账号信息（含组织、部门名称）
	 * 
	 * @param empid
	 * @return
	 */
	public List findBDAccountList(Long empid) {
		// Left joins keep accounts whose organization or department row is missing, with null
		// ORG_NAME or DEPT_NAME.
		StringBuilder sqlBuilder = new StringBuilder(
				"SELECT T.*,A.ORG_NAME,B.DEPT_NAME FROM BAS_EMP_ACCOUNT T "
				+ "LEFT JOIN BAS_ORG A ON A.ORG_ID=T.ORG_ID LEFT JOIN BAS_DEPT B ON B.DEPT_ID=T.DEPT_ID "
				+ "WHERE T.IS_USE='Y' AND T.EMP_ID=?1");
		return sqlHelper.queryByNativeSQL(sqlBuilder.toString(), new Object[]{empid}, new int[0]);
	}
	
	/**
	 * 保存成员信息
	 * @param basEmpAccount
	 * @return
	 */
	public BasEmpAccount saveBasEmpAccount(BasEmpAccount basEmpAccount){
		// Keeps the entity returned by save rather than the argument, then rebuilds the cache
		// before returning it.
		basEmpAccount= basEmpAccountDao.save(basEmpAccount);
		memCacheService.setEmpAccountCache();
		return basEmpAccount;
	}
	
	
	/**
	 * @Description  通过账号ID（可以多个）查看账号名字
	 * @param accountIds 账号ID（可以多个用“，”分开）
	 * @return   账号名字（可以多个用“，”分开）
	 */
	public String queryEmpAccountByIds(String accountIds) {
		// Same as queryEmpAccountById except pieces are not trimmed, so spaces are not allowed
		// around commas: "3, 7" throws NumberFormatException on " 7".
		if (StringUtils.isBlank(accountIds)) {
			return null;
		}
		String[] ids = accountIds.split(",");
		String accountName = "";
		for (String id : ids) {
			BasEmpAccount account = findEmpAccountById(Long.parseLong(id));
			if (account != null) {
				accountName = accountName + "," + account.getAccountName();
			}
		}
		if (StringUtils.isNotBlank(accountName)) {
			accountName = accountName.substring(1);
		}
		return accountName;
	}
	
	/**
	 * 删除成员信息
	 * @param basEmpAccount
	 * @return
	 */
	public boolean delBasEmpAccount(BasEmpAccount basEmpAccount) {
		// Hard delete by primary key, unlike the IS_USE flag used by delBasEmpAccountByEmpId; the
		// result is fixed at true, and failures can only surface as exceptions.
		basEmpAccountDao.deleteById(basEmpAccount.getAccountId());
		memCacheService.setEmpAccountCache();
		return true;
	}
	
	/**
	 * 通过人员id将其有效账号置为无效
	 * @param empId
	 */
	public void delBasEmpAccountByEmpId(Long empId){
		// Loads only the employee's active accounts, flags each 'N' and saves it one by one, so
		// the cache is rebuilt once per account; a null empId fails when unboxed to long.
		List<BasEmpAccount> entities = findByEmpId(empId);
		for(BasEmpAccount entity:entities){
			entity.setIsUse("N");
			saveBasEmpAccount(entity);
		}
	}
	
	/**
	 *通过主键id找到成员信息
	 *@param empAccountId
	 *@return
	 */	
	public BasEmpAccount findEmpAccountById(long empAccountId) {
		// Returns null when no row exists, unlike findById below, which returns an empty entity.
		BasEmpAccount basEmpAccount = basEmpAccountDao.findById(empAccountId).isPresent()?basEmpAccountDao.findById(empAccountId).get():null;
		return basEmpAccount;
	}
	
	/**
	 * 通过主键id设置默认成员信息，只能设置一个默认，如果是默认转非默认，非默认转默认
	 * @param empAccountId
	 */
	public void setEmpAccountDefault(Long empAccountId){
		// Toggles the flag: a non-default account becomes the employee's only default, while a
		// default account becomes non-default and leaves the employee with none. An id with no row
		// makes the next line throw NullPointerException.
		BasEmpAccount basEmpAccount = findEmpAccountById(empAccountId);
		
		if(!"Y".equals(basEmpAccount.getIsDefault())){
			// Before switching to Y, clears the flag on every other account of the same employee,
			// active or not, so at most one default remains; both ids are written into the
			// statement as numbers.
			String sql = "update bas_emp_account a set a.is_default='N' where a.account_id<>"+basEmpAccount.getAccountId()+" and a.emp_id="+basEmpAccount.getEmpId();
			sqlHelper.exeNativeSQL(sql);
		}
		
		// Flips the value read before the bulk update, which excluded this row: N becomes Y and Y
		// becomes N, and the save refreshes the cache.
		basEmpAccount.setIsDefault("Y".equals(basEmpAccount.getIsDefault())?"N":"Y");
		saveBasEmpAccount(basEmpAccount);
	}

	/**
	 * 通过组织id找到成员信息
	 * @param orgId
	 * @return
	 */
	public List<BasEmpAccount> findByOrgId(Long orgId) {
		// Only active accounts of the organization, ordered by display number ascending.
		return basEmpAccountDao.findByOrgIdAndIsUseOrderByDisplayNoAsc(orgId,"Y");
	}
	
	
	/**
	 * 通过组织或部门id找到成员信息
	 * @param bizId
	 * @return
	 */
	public List findByOrgOrBizIdnew(Long bizId){
		
		// The recursive CTE starts at the node whose id is bizId in view_bas_org_dept and walks
		// down through pid, gathering the node and all its descendants. An account matches when
		// its dept or its org is any gathered node. For an org with child dept 20 and grandchild
		// dept 21, accounts in 20, in 21 and tied directly to the org are all returned. Names come
		// from the GETDEPTNAME and GETORGNAME database functions.
		String sql="with recursive temp as(\n" + 
				"	 select a.* from view_bas_org_dept a where  a.id ="+bizId+"  \n" + 
				"	 union all\n" + 
				"	 select a.* from view_bas_org_dept a,temp t where t.id=a.pid  )select a.*,GETDEPTNAME(a.dept_id) DEPT_NAME,GETORGNAME(a.ORG_ID) ORG_NAME\n" + 
				"				  from bas_emp_account a \n" + 
				"				  left join  bas_emp e on a.emp_id = e.emp_id \n" + 
				"				  left join  bas_dept d on d.dept_id = a.dept_id \n" + 
				"				  left join  hr_emp h on h.emp_id = e.hr_emp_id \n" + 
				"				 where a.is_use = 'Y' \n" + 
				"				   and exists (select 1 \n" + 
				"				          from temp d \n" + 
				"				         where (d.id = a.dept_id or d.id = a.org_id)  ) order by d.display_no,h.display_no";
		// Untyped result, so the extra DEPT_NAME and ORG_NAME columns stay alongside the account
		// columns.
		List list = sqlHelper.queryByNativeSQL(sql);
		return list;
	}
	
	/**
	 * 通过组织或部门id找到成员信息
	 * @param bizId
	 * @return
	 */
	public List<BasEmpAccount> findByOrgOrBizId(Long bizId){
		
		// Same tree walk as findByOrgOrBizIdnew, but only account columns are selected so rows can
		// map to BasEmpAccount. IFNULL with 9999999 pushes rows lacking an org, a dept order or a
		// person order to the end. A null bizId is written as the text null, matches no start node
		// and returns an empty list.
		String sql="with recursive temp as(\n" + 
				"	 select a.* from view_bas_org_dept a where  a.id ="+bizId+"  \n" + 
				"	 union all\n" + 
				"	 select a.* from view_bas_org_dept a,temp t where t.id=a.pid  )select a.*\n" + 
				"				  from bas_emp_account a \n" + 
				"				  left join  bas_emp e on a.emp_id = e.emp_id \n" + 
				"				  left join  bas_dept d on d.dept_id = a.dept_id \n" + 
				"				  left join  hr_emp h on h.emp_id = e.hr_emp_id \n" + 
				"				 where a.is_use = 'Y' \n" + 
				"				   and exists (select 1 \n" + 
				"				          from temp d \n" + 
				"				         where (d.id = a.dept_id or d.id = a.org_id)  ) order by   IFNULL(a.org_id,9999999),\n" +
				"	IFNULL(d.display_no,9999999),\n" +
				"	IFNULL(h.display_no,9999999)";
		// Passing the entity class makes the helper map each row to BasEmpAccount.
		List<BasEmpAccount> list= sqlHelper.queryByNativeSQL(sql, BasEmpAccount.class);
		return list;
	}

	/**
	 * 通过部门id找到成员信息
	 * @param deptId
	 * @return
	 */
	public List<BasEmpAccount> findByDeptId(Long deptId) {
		
		return basEmpAccountDao.findByDeptIdAndIsUseOrderByDisplayNoAsc(deptId,"Y");
	}
	
	
	
	/**
	 * 通过人员id找到人员所有有效的账号信息
	 * @param empId
	 * @return
	 */
	public List<BasEmpAccount> findEmpAccountByEmpId(Long empId) {
		// Active accounts of one employee with employee, organization and department names,
		// ordered by display_no; empId binds to ?1.
		StringBuilder sql = new StringBuilder();
		sql.append("select t.*,a.emp_name,b.org_name,c.dept_name from bas_emp_account t ");
		sql.append("left join bas_emp a on t.emp_id=a.emp_id ");
		sql.append(" left join bas_org b on t.org_id=b.org_id ");
		sql.append(" left join bas_dept c on t.dept_id=c.dept_id");
		sql.append(" where t.is_use='Y' and t.emp_id= ?1 order by t.display_no");
		return sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{empId}, new int[0]);

	}
	
	
	
	/**
	 * 找到所有有效的成员信息
	 * @return
	 */
	public List<BasEmpAccount> findAllEmpAccountList() {
		List<BasEmpAccount> list = basEmpAccountDao.findByIsUseOrderByDisplayNoAsc("Y");
		return list;
	}
	
	
	/**
	 * 通过人员id找到人员所有有效的账号信息
	 * @param empid
	 * @return
	 */
	public List<BasEmpAccount> findByEmpId(long empid) {
		// Used by delBasEmpAccountByEmpId; returns DAO entities without joined names and without
		// ordering.
		return basEmpAccountDao.findByEmpIdAndIsUse(empid,"Y");
	}
	
	
	
	/**
	 * 账号信息
	 * @param accountName
	 * @return
	 */
	public BasEmpAccount findByDDId(String accountName) {
		BasEmpAccount bea=null;
		
		StringBuilder sql = new StringBuilder();
		// 转义账号名中的引号和反斜杠，防止拼接SQL被注入
		String safeName = accountName == null ? null : accountName.replace("\\", "\\\\").replace("'", "''");
		// Reads only reserve_user1 and rtx_user for the account with this exact name; the escaped
		// name is placed inside a quoted literal.
		String sqlu="select t.reserve_user1,t.rtx_user from BAS_EMP_ACCOUNT t where t.account_name='"+safeName+"'";
		sql.append(sqlu);
		bea= (BasEmpAccount) sqlHelper.getSingal(sqlu);
		return bea;
	}

	
	/**
	 *通过账号id找到账号信息，找不到时返回空对象
	 *@param accountid
	 *@return
	 */
	public BasEmpAccount findById(long accountid){
		// Never returns null: a missing id yields a new BasEmpAccount, so callers cannot detect
		// absence with a null check.
		BasEmpAccount basEmpAccount = null;
		Optional<BasEmpAccount> opt= basEmpAccountDao.findById(accountid);
		if(opt.isPresent()){
			basEmpAccount = basEmpAccountDao.findById(accountid).get();		
		}else{
			basEmpAccount = new BasEmpAccount() ;
		}
		return basEmpAccount;
	}
	
	/**
	 *通过账号id找到账号信息
	 *@param accountId
	 *@return
	 */
	public BasEmpAccount findByAccountId(Long accountId){		
		// Inactive accounts are not found, even when the id exists.
		return basEmpAccountDao.findByAccountIdAndIsUse(accountId,"Y");
	}
	
	
	/**
	 * 通过人员id查询有效账号及人员、组织、部门名称
	 * @param empid
	 * @return
	 */
	public List findAccountByEmpId(long empid) {
		// OBS_NAME is taken from the organization's abbr column, not from its full name; empid
		// binds to ?1.
		StringBuilder sql = new StringBuilder();
		sql.append("select t.*,\n");
		sql.append("       e.emp_name  as EMP_NAME,\n");
		sql.append("       o.abbr      as OBS_NAME,\n");
		sql.append("       d.dept_name as DEPT_NAME\n");
		sql.append("  from bas_emp_account t\n");
		sql.append("  left join bas_emp e\n");
		sql.append("    on e.emp_id = t.emp_id\n");
		sql.append("  left join bas_org o\n");
		sql.append("    on o.org_id = t.org_id\n");
		sql.append("  left join bas_dept d\n");
		sql.append("    on d.dept_id = t.dept_id\n");
		sql.append(" where t.emp_id = ?1\n");
		sql.append("   and t.is_use = 'Y' \n");
		return sqlHelper.queryByNativeSQL(sql.toString(),new Object[] {empid}, new int[0]);
	}
	
	/**
	 * Builds one level of an organization tree for the online-user view. Each active PRE_OBS child
	 * of id becomes a node with its name as TEXT and STATE 'closed' when it has active children,
	 * otherwise 'open'. COUNT_NUM counts listed active accounts whose OBS_ID is that child itself,
	 * and it is null when there are none because of the left join. CommTreeUtils.listToNodeList
	 * turns the rows into ComBoxTreeNode objects.
	 */
	public List<ComBoxTreeNode> getOnlineUserObsTree(List<Long> accountIdList,long id){
		StringBuilder sql = new StringBuilder();
		sql.append("SELECT ");
		sql.append("\tT.OBS_ID ID,");
		sql.append("\t\t\tNUM.COUNT_NUM,");
		sql.append("\t\t\tT .OBS_NAME AS TEXT,");//拿到组织名称作为树的节点.
		sql.append("\t\t\t(SELECT DECODE(COUNT(1), 0, 'open', 'closed') FROM PRE_OBS ");//有下级时节点状态为closed，否则为open
		sql.append("\t\t\t\tWHERE POBS_ID = T.OBS_ID AND IS_USE = 'Y') AS STATE ");
		sql.append(" FROM ");
		sql.append("\tPRE_OBS T ");
		sql.append("LEFT JOIN ( ");
		sql.append("\t\t\tSELECT ");
		sql.append("\tCOUNT (A .ACCOUNT_ID) AS COUNT_NUM,");
		sql.append("O.OBS_ID  ");
		sql.append("\t\t\tFROM ");
		sql.append("\tBAS_EMP_ACCOUNT A,PRE_OBS O");
		sql.append("    \t\t\tWHERE ");
		sql.append("\tO.OBS_ID = A .OBS_ID AND A .IS_USE = 'Y'    \t");
		sql.append(" \t\t\tAND");
		// The whole accountIdList is bound to ?1 as one parameter for the IN list, and id is bound
		// to every ?2.
		sql.append("\tA.ACCOUNT_ID IN (?1)    ");
		sql.append("\t\t\t\tAND (O .OBS_ID = ?2  OR O .OBS_ID IN (   ");
		sql.append("\t\t\t\t\t\tSELECT ");
		sql.append("\tB.OBS_ID FROM PRE_OBS B    ");
		sql.append("\t\t\t\t\t\tWHERE");
		// START WITH and CONNECT BY walk PRE_OBS downward from id through POBS_ID, so only
		// accounts inside the subtree of id are counted.
		sql.append("\tB.IS_USE='Y' START WITH B.POBS_ID =?2    ");
		sql.append("\t\t\t\t\t\tCONNECT BY PRIOR B.OBS_ID = B.POBS_ID ))");
		sql.append("\t\t\t   GROUP BY O.OBS_ID ");
		sql.append("\t\t\t\t) NUM");
		sql.append("       ON \tNUM.OBS_ID = T .OBS_ID ");
		sql.append(" WHERE");
		sql.append("\tT.IS_USE='Y'  ");
		sql.append("\tAND T.POBS_ID =?2 ");
		sql.append("ORDER BY T.OBS_TYPE, T.DISPLAY_NO");
		List list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[] {accountIdList,id}, new int[0]);
		return CommTreeUtils.listToNodeList(list);
	}
	
	/**
	 * 获取在线用户列表
	 * param 在线账号id,组织id,部门id
	 * @return
	 */
	public List getOnlineUserList(List<Long> accountIdList,Long orgid,Long deptid) {
		StringBuilder sql = new StringBuilder();
		Map<String, Object> params = new HashMap<String, Object>();
		//可查询在线用户
		sql.append("SELECT T.ACCOUNT_ID, T.ACCOUNT_NAME, A.DEPT_NAME,r.EMP_ID\n");
		// Starts from bas_emp and left-joins accounts, but the WHERE conditions on T drop
		// employees with no matching active account; org and dept are joined from the employee,
		// not from the account.
		sql.append("  FROM bas_emp r\n");
		sql.append("  left join BAS_EMP_ACCOUNT t\n");
		sql.append("    on r.emp_id = t.emp_id\n");
		sql.append("  left join bas_org o\n");
		sql.append("    on r.org_id = o.org_id\n");
		sql.append("  LEFT JOIN BAS_DEPT A\n");
		sql.append("    ON r.dept_id = A.DEPT_ID\n");
		// The list binds to :accountIdList through the params map, and :adminEmpId removes the
		// super-admin employee from the results.
		sql.append(" WHERE T.ACCOUNT_ID IN :accountIdList\n");
		sql.append("   AND T.IS_USE = 'Y'\n");
		sql.append("   and r.emp_id <> :adminEmpId \n");
		params.put("accountIdList",accountIdList);
		params.put("adminEmpId", SysContent.EMP_ID_SUPER_ADMIN);
		
		// When orgid is given, the recursive CTE collects that organization and all its
		// descendants through porg_id, e.g. org 1 with children 2 and 3 admits accounts of orgs 1,
		// 2 and 3.
		if (orgid!=null) {
			sql.append(" and t.org_id in ( WITH RECURSIVE temp AS (  SELECT\n" + 
					"	 o.* \n" + 
					" FROM\n" + 
					"	bas_org o WHERE o.org_id = :orgid \n" + 
					"	UNION ALL\n" + 
					"SELECT\n" + 
					"	 o.* \n" + 
					"FROM\n" + 
					"	 bas_org o ,\n" + 
					"		 temp t \n" + 
					"	 WHERE\n" + 
					"		 t.org_id = o.porg_id \n" + 
					"	) SELECT\n" + 
					"	 temp.org_id\n" + 
					" FROM\n" + 
					"\t temp ) \n");
			params.put("orgid", orgid);
		}
		// The department filter is exact and includes no sub-departments, unlike the organization
		// filter.
		if (deptid!=null) {
			sql.append(" and t.dept_id = :deptid \n");
			params.put("deptid", deptid);
		}
		// In MySQL an "x is null" term sorts false before true, so rows with a null sort value
		// come after the others within each level.
		sql.append(" order by o.sort is null,o.sort,a.display_no is null , a.display_no, r.display_no is null, r.display_no  ");
		List list= sqlHelper.queryByNativeSQL(sql.toString(), params, new int[0]);
		// Adds a platform entry to each row map from the logged-in user record for that account;
		// rows whose account has no LoginUser get no entry.
		list.stream().forEach(row -> {
			Map map = (Map) row;
			// Going through toString lets any numeric column type parse into a Long.
			Long accountId = Long.parseLong(map.get("ACCOUNT_ID").toString());
			LoginUser user = CommonService.getLoginUserById(accountId);
			if (user != null) {
				map.put("platform", user.getPlatform());
			}
		});
		return list;
	}
	
	/**
	 * 公用的选择人的列表
	 * @param filterDeptIds 可选范围部门
	 * @param orgidNew orgid为空时使用的组织id
	 **/
	public Object pageall(String filterDeptIds,Long orgidNew,Long orgid,Long deptid,Long processinstid,String toActId,
			String isCopy,String formCode,String search,int page,int rows,String isViceStation, String roleId,String isHaveOrgAndRole,String showVisual, Long accountId) {
		// orgidNew is only the fallback used when orgid is null.
		if(orgid == null){
			orgid = orgidNew;
		}
		StringBuilder sql = new StringBuilder();
		Map<String, Object> params = new HashMap<String, Object>();

		// A CTE must come before the select, so the organization tree named temp is declared here.
		// The later "in (select temp.org_id from temp)" filter is added under the same two
		// conditions.
		if (orgid!=null && !"Y".equals(isViceStation)) {
			sql.append(" WITH RECURSIVE temp AS (\n" + 
					"	SELECT\n" + 
					"		o.* \n" + 
					"	FROM\n" + 
					"		BAS_ORG o \n" + 
					"	WHERE\n" + 
					"		o.is_use = 'Y' \n" + 
					"		AND o.ORG_ID=:orgid UNION ALL\n" + 
					"	SELECT\n" + 
					"		b.* \n" + 
					"	FROM\n" + 
					"		BAS_ORG b,\n" + 
					"		temp t \n" + 
					"	WHERE\n" + 
					"		t.ORG_ID = b.PORG_ID \n" + 
					"	) ");
			params.put("orgid", orgid);
		}
		// The derived table a gathers, for each HR employee, the comma-joined org ids and dept ids
		// of the posts in their vice_station list, which the vice-station filters below search.
		// PRESENT_JOB_TEXT_ and vice_station_text_ match posts by wrapping the list in commas:
		// PRESENT_JOB '3,12' becomes ',3,12,', which contains ',12,' but not ',2,'.
		sql.append("\n" + 
		"select t.account_id,\n" + 
		"       t.account_name,\n" + 
		"       t.dept_id,\n" + 
		"       t.display_no,\n" + 
		"       t.emp_id,\n" + 
		"       t.is_use,\n" + 
		"       t.org_id,\n" + 
		"       t.font_size,\n" + 
		"       t.menu_style,\n" + 
		"       t.themes,\n" + 
		"       e.emp_code,\n" + 
		"       e.emp_name,\n" + 
		"       e.login_name,\n" + 
		"       h.sex,\n" + 
		"       h.photo_Version_Id,\n" + 
		"       (select group_concat(p.post_name) from hr_post p where concat(',',h.PRESENT_JOB,',') like concat('%,',p.POST_ID,',%')) PRESENT_JOB_TEXT_,\n" + 
		"       h.vice_station,\n" +
		"	(\n" +
		"SELECT\n" +
		"	GROUP_CONCAT(concat(m.post_name,'(',getdeptname(m.DEPT_ID),')')) \n" +
		"FROM\n" +
		"	hr_post m \n" +
		"WHERE\n" +
		"concat( ',', h.PRESENT_JOB, ',' ) LIKE concat( '%,', m.POST_ID, ',%' )) vice_station_text_,\n" +
		"       e.status,\n" + 
		"       h.station,h.station_level,h.present_job,\n" + 
		"       t2.abbr as obs_name,\n" + 
		"       d.dept_name,\n" + 
		"		h.mobilephone,\n" + 
		"       h.telephone,h.ID_CARD ,h.ENTRY_TIME\n" + 
		"  from bas_emp_account t\n" + 
		"left join bas_emp e\n" + 
		"   on e.emp_id = t.emp_id and e.is_use = 'Y'\n" + 
		" left join hr_emp h on h.emp_id=e.hr_emp_id and h.is_use = 'Y'" + 
		"     left join bas_org t2\n" + 
		"   on t.org_id = t2.org_id\n" + 
		"   left join bas_dept d\n" + 
		"   on  t.dept_id = d.dept_id LEFT JOIN (\n" +
		"SELECT\n" +
		"	e1.emp_id,\n" +
		"	group_concat( DISTINCT p1.org_id ) AS v_org_id,\n" +
		"	group_concat( DISTINCT p1.dept_id ) AS v_dept_id \n" +
		"FROM\n" +
		"	hr_emp e1\n" +
		"	LEFT JOIN hr_post p1 ON instr(\n" +
		"		concat( ',', e1.vice_station, ',' ),\n" +
		"	concat( ',', p1.post_id, ',' )) != 0 \n" +
		"	AND p1.is_use = 'Y' \n" +
		"WHERE\n" +
		"	e1.is_use = 'Y' \n" +
		"GROUP BY\n" +
		"	e1.emp_id,\n" +
		"	e1.org_id,\n" +
		"	e1.dept_id \n" +
		") a ON a.emp_id = h.emp_id \n" +
		" where t.is_use = 'Y' and e.is_use = 'Y'  ");
		//showVisual为Y时显示虚拟人，为空或其他时不显示
		if (!"Y".equals(showVisual)) {
			sql.append("and h.status <>2 and h.status <>3 ");//此处去除了空白人和虚拟人
		} 
		if (orgid!=null) {//查询出组织ID所有部门人员
			if ("Y".equals(isViceStation)) {
				// With vice stations, an employee matches when their HR org is in the subtree of
				// orgid or one of their vice-station posts belongs to orgid itself. When
				// showVisual is also Y, accounts whose own org is in the subtree are admitted too.
				// All these branches are ORed inside one parenthesis that is closed below.
				sql.append(" AND (h.org_id in (with recursive org as (select m.* from BAS_ORG m where m.ORG_ID=:orgid " +
						" and m.is_use='Y' " +
						" union all select m.* from BAS_ORG m,org " +
						" where  m.PORG_ID=org.ORG_ID and m.is_use='Y') select " +
						" t.ORG_ID  " +
						" from org t ) " + //查询出组织ID所有部门人员
						" OR instr(concat(',' , a.v_org_id , ','), concat(',' , :orgid " +
						" , ',')) != 0 " );
				params.put("orgid", orgid);
				if ("Y".equals(showVisual)) {
					sql.append(" or t.org_id in (with recursive org as (select m.* from BAS_ORG m where m.ORG_ID=:orgid " +
						" and m.is_use='Y' " +
						" union all select m.* from BAS_ORG m,org " +
						" where  m.PORG_ID=org.ORG_ID and m.is_use='Y') select " +
						" t.ORG_ID  " +
						" from org t ) ");
				}
				sql.append(")");
			}else {
				// Relies on the temp CTE declared at the start; both sit under orgid != null and
				// isViceStation not Y, so temp exists whenever this line runs.
				sql.append(" and t.org_id in (SELECT\ttemp.org_id FROM temp ) ");
			}
		}
		if (StringUtils.isNotEmpty(filterDeptIds)) {//查询出指定部门(filterDeptIds入参)及其子部门人员
			// START WITH matches every department whose id appears in the comma list: '5,9'
			// wrapped as ',5,9,' matches departments 5 and 9, and CONNECT BY then adds their
			// sub-departments.
			sql.append(" and t.dept_id in " +
							"(select o.dept_id from BAS_DEPT o where o.is_use='Y' " +
							"start with ','||:filterDeptIds||','  like  '%,'||o.dept_id||',%' " +
							"CONNECT BY PRIOR o.dept_id=o.pdept_id ) " );
			params.put("filterDeptIds", filterDeptIds);
		}	

		// Leaves the given account out of the results.
		if (accountId != null ) {
			sql.append(" and  t.ACCOUNT_ID <> :accountId");
			params.put("accountId", accountId);
		}
		if (deptid!=null) {//入参的部门人员
			// Mirrors the organization logic for departments: HR dept in the subtree of deptid, or
			// a vice-station post in deptid itself, plus the account's own department subtree when
			// showVisual is Y.
			if ("Y".equals(isViceStation)) {
				sql.append(" AND (h.dept_id in (with recursive dept as (" +
						"select m.* from BAS_DEPT m where m.dept_id=:deptid  and m.is_use='Y'  " +
						"union all select m.* from BAS_DEPT m,dept  where  m.pdept_id=dept.dept_id and m.is_use='Y')" +
						" select  t.dept_id   " +
						"from dept t) OR instr(concat(',' ,a.v_dept_id , ','),concat( ',' , :deptid " +
						", ',')) != 0 " );
				if ("Y".equals(showVisual)) {
					sql.append(" or t.dept_id in (with recursive dept as (" +
							"select m.* from BAS_DEPT m where m.dept_id=:deptid  and m.is_use='Y'  " +
							"union all select m.* from BAS_DEPT m,dept  where  m.pdept_id=dept.dept_id and m.is_use='Y')" +
							" select  t.dept_id   " +
							"from dept t ) ");
				}
				sql.append(")");
				params.put("deptid", deptid);	
			} else {
				// Without vice stations, the account's department must be deptid or one of its
				// active descendants.
				sql.append(" and t.dept_id in " +
						"(with recursive dept as (select m.* from BAS_DEPT m where m.dept_id=:deptid  and m.is_use='Y'  " +
						"union all select m.* from BAS_DEPT m,dept  where  m.pdept_id=dept.dept_id and m.is_use='Y')" +
						" select  t.dept_id   " +
						"from dept t " +
						") " );
						params.put("deptid", deptid);
			}
		}
		//流转
		if (processinstid!=null && StringUtils.isNotBlank(toActId)) {
			Map<String,Object> formparams = new HashMap<String, Object>();
			try {
				formparams  = flowUtilService.getFormParams(processinstid, formCode);
			} catch (Exception e) {
				// 获取表单参数失败时使用空参数继续
			}
			// When the workflow returns participant ids, the list is narrowed to them; an empty
			// result leaves the list unfiltered instead of returning no rows.
			List<Long> ids = flowUtilService.getNextWFParticipantIds(processinstid,toActId,isCopy,formCode,formparams);
			if (!ids.isEmpty()) {
				sql.append(" and t.account_id in(:accountIds)\n");
				params.put("accountIds", ids);
			}
		}
		// 当前登录人属于ORG_ID_TFJT时，只查本组织或拥有指定角色的账号
		if ("Y".equals(isHaveOrgAndRole)) {
			// Needs a logged-in user. For other organizations this block adds nothing. For
			// ORG_ID_TFJT the org id is written in as a number, and with roleId set an account in
			// another org that holds that role in BAS_ROLES_ACCOUNT still appears.
			LoginUser loginUser = SysUtils.getLoginUser();
			Long org_id = loginUser.getOrgid();
				if (SysContent.ORG_ID_TFJT.equals(org_id)) {
					sql.append(" and (t.org_id = "+ org_id);
					if (!StringUtils.isEmpty(roleId)) {
						sql.append(" or exists (select r.account_id from BAS_ROLES_ACCOUNT r where r.role_id = :roleId and r.account_id = t.account_id) ");
						params.put("roleId", roleId);
					}
					sql.append(" ) ");
				}
		}
		// Case-insensitive substring search over code, name, account name and login name: 'li'
		// becomes '%LI%' and is compared with upper-cased columns.
		if(!StringUtils.isEmpty(search)) {
			sql.append("and  (  upper(e.emp_code) like :search  ");
			sql.append(" or upper(e.emp_name) like :search  ");
			sql.append(" or upper(t.account_name) like :search  ");
			sql.append(" or upper(e.login_name) like :search )");
			params.put("search", "%"+search.toUpperCase()+"%");
		}
		sql.append(" order by t2.sort,d.display_no, e.display_no, e.emp_name");
		// pagerNativeSQL applies page and rows to the assembled SQL and returns a PageObject,
		// which the method returns as Object.
		PageObject pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		
		return pageobject;
	}
	
	
	
	/**
	 * 获取部门主任
	 * @param deptId
	 * @return
	 */
	public List<BasEmpAccount> getDeptDirector(Long deptId) {
		// Accounts of active employees whose workstation is '1', whatever the account's own
		// IS_USE. A present deptId is appended as a number; a null one returns such accounts from
		// every department.
		String sql ="select a.* from bas_emp_account a where a.emp_id in( select e.emp_id from bas_emp e where e.is_use='Y' AND e.workstation='1')";
		if(deptId!=null) {
			sql+=" and a.dept_id="+deptId;
		}
		return sqlHelper.queryByNativeSQL(sql.toString(), BasEmpAccount.class);
	}
	
	/**
	 * 获取部门下所有账号id
	 * @param deptId
	 * @return
	 * @throws GEPSBisException 
	 */
	public List<Long> getDeptWithRole(Long deptId) throws GEPSBisException {
		// Collects every account id in the department regardless of IS_USE; any failure, including
		// an id that does not parse, is rethrown as GEPSBisException with a message that the
		// next-step handler was not found.
		List<Long> userIds = new ArrayList<>();
		String sql="select a.account_id\n" + 
				"  from bas_emp_account a\n" + 
				" where a.dept_id = ?1 \n";
		try {
			List<?> list = sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{deptId}, new int[0]);
			if (!list.isEmpty()) {
				for (Object o : list) {
					Map<String,Object> m = (Map<String, Object>) o;
					// Rows are maps keyed by the upper-case column name ACCOUNT_ID.
					userIds.add(Long.parseLong(m.get("ACCOUNT_ID").toString()));
				}
			}
			return userIds;
		} catch (Exception e) {
			throw new GEPSBisException("下一步处理人员未找到",e);
		}
	}
	
	/**
	 * 获取指定部门领取档案的人员
	 * @param deptId
	 * @return
	 */
	public List<BasEmpAccount> getDeptArchive(Long deptId){
		// Accounts in the department that hold role id 6, with no IS_USE filter on the account.
		String sql ="select a.*\n" + 
				"  from bas_emp_account a\n" + 
				" where a.account_id in\n" + 
				"       (select x.account_id from bas_roles_account x where x.role_id = 6)\n" + 
				"   and a.dept_id = ?1";
		return sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{deptId}, BasEmpAccount.class);
	}

	/**
	 * 获取联系单位人员
	 * @param accountId
	 * @return
	 */
	public List<BasEmpAccount> getBasContactOrg(Long accountId) {
		// Role-5 holders in the same department as the given account. If that account is missing
		// or inactive, the subquery gives null and nothing matches.
		String sql ="select a.*\n" + 
			  		"  from bas_emp_account a\n" + 
			  		" where a.account_id in\n" + 
			  		"       (select x.account_id from bas_roles_account x where x.role_id = 5)\n" + 
			  		"   and a.dept_id = (select t.dept_id from bas_emp_account t where t.is_use='Y' and ACCOUNT_ID=?1)";
		return sqlHelper.queryByNativeSQL(sql.toString(), new Object[] {accountId}, BasEmpAccount.class);
	}
	
	/**
	 * 获取拥有该角色的节点人员
	 * @param roleId
	 * @return
	 */
	public List<BasEmpAccount> getBasAccountByRoleId(Long roleId) {
		// Only active accounts; roleId binds to ?1.
		String sql ="select a.*\n" + 
				"  from bas_emp_account a\n" + 
				" where a.is_use = 'Y'\n" + 
				"   and a.account_id in\n" + 
				"       (select x.account_id from bas_roles_account x where x.role_id = ?1)";
		return sqlHelper.queryByNativeSQL(sql.toString(), new Object[] {roleId}, BasEmpAccount.class);
	}
	
	/**
	 * 统计人员信息
	 * @return
	 */
	public Map<String,Object> getEmpStatisticsMap(){
		// Builds four dashboard figures, each from a single-row query over active, non-visual HR
		// employees. num1 is their head count. num2 is the average age in whole years over those
		// with a birthday. num3 counts those whose entry month is the current month. num4 counts
		// labor contracts ending this month. Each value is whatever getSingal returns.
		Map<String,Object> map = new HashMap<String,Object>();
		StringBuilder sqlBuilder1 = new StringBuilder(
									"select count(*) num1\n"
								   +"  from hr_emp t\n"
								   +" where t.is_use = 'Y'\n"
								   +"   and t.is_visual = 'N'");
		Object map1 = sqlHelper.getSingal(sqlBuilder1.toString());
		
		// decode avoids division by zero, giving 0 when nobody has a birthday; ages 30, 41 and 52
		// sum to 123 over 3 people, giving 41.
		StringBuilder sqlBuilder2 = new StringBuilder(
									"select decode( b.num,0,0, round(a.age/b.num,0)) as num2 --平均年龄\n"
								   +" from\n"
								   +"(SELECT sum(TRUNCATE(months_between(sysdate, t.birthday) / 12)) AS age--年龄总合计\n"
								   +"  from HR_EMP t\n"
								   +" where t.is_use = 'Y'\n"
								   +"   and t.is_visual = 'N'\n"
								   +"   and t.birthday is not null)a,\n"
								   +"(SELECT count(*) as num --年龄非空的总合计\n"
								   +"  from HR_EMP t\n"
								   +" where t.is_use = 'Y'\n"
								   +"   and t.is_visual = 'N'\n"
								   +"   and t.birthday is not null)b");
		Object map2 = sqlHelper.getSingal(sqlBuilder2.toString());
				
		StringBuilder sqlBuilder3 = new StringBuilder(
									"select count(*) num3\n"
								   +"  from hr_emp t\n"
								   +" where t.is_use = 'Y'\n"
								   +"   and t.is_visual = 'N'\n"
								   +"   and DATE_FORMAT(SYSDATE(),'%Y-%m') = DATE_FORMAT(t.entry_time,'%Y-%m')");
		Object map3 = sqlHelper.getSingal(sqlBuilder3.toString());
		
		// Counts contract rows, so an employee with two contracts ending this month counts twice.
		StringBuilder sqlBuilder4 = new StringBuilder(
									"select count(*) num4\n"
								   +"  from hr_emp t, HR_LABOR_CONTRACT s\n"
								   +" where t.is_use = 'Y'\n"
								   +"   and t.is_visual = 'N'\n"
								   +"   and t.emp_id = s.emp_id\n"
								   +"   and DATE_FORMAT(SYSDATE(),'%Y-%m') = DATE_FORMAT(s.hrcon_end,'%Y-%m')");
		Object map4 = sqlHelper.getSingal(sqlBuilder4.toString());
		
		map.put("num1", map1);
		map.put("num2", map2);
		map.put("num3", map3);
		map.put("num4", map4);
		return map;
	}
	

	
	/**
	 * 账号信息
	 * @param accountids
	 * @return
	 */
	public List<BasEmpAccount> findByAccountIds(List<Long> accountids) {
		
		// Ids with no active row are simply absent from the result.
		return basEmpAccountDao.findByAccountIdInAndIsUse(accountids,"Y");
	}
	
	/**
	 * 通过手机号查账号
	 * @param phone
	 * @return
	 */
	public List<BasEmpAccount> getAccountByPhone(String phone) {
		// Inner joins mean only accounts whose employee links to an HR record with exactly this
		// mobile number are returned.
		String sql ="select a.*\n" + 
				"  from bas_emp_account a, bas_emp e, hr_emp h\n" + 
				" where a.IS_USE = 'Y'\n" + 
				"   and a.EMP_ID = e.EMP_ID\n" + 
				"   and e.HR_EMP_ID = h.EMP_ID\n" + 
				"   and h.mobilephone = ?1";
		return sqlHelper.queryByNativeSQL(sql.toString(), new Object[] {phone}, BasEmpAccount.class);
	}
	
	/**
	 * 通过账号id获取账号名称，多个账号返回拼接字符串
	 * 
	 * @param inspectLeader,逗号分开
	 * @return
	 */
	public String getAccountNamesByIds(String inspectLeader) {
		// Unlike the two queryEmpAccount methods there is no blank check and no trim: null input
		// throws NullPointerException and "" throws NumberFormatException. Missing ids are
		// skipped, and StringUtils.join gives "" when none match.
		String[] ids = inspectLeader.split(",");
		List<String> names = new ArrayList<String>();
		for (String id : ids) {
			BasEmpAccount bas = findEmpAccountById(Long.parseLong(id));
			if (bas != null) {
				names.add(bas.getAccountName());
			}
		}
		String accountNames = StringUtils.join(names, ',');
		return accountNames;
	}
	
	/**
	 * 通过账号id查询有效账号信息（含组织、部门名称）
	 * @param accountId
	 * @return
	 */
	public List findEmpAccountByAccountId(Long accountId) {
		StringBuilder sql = new StringBuilder();
		// Returns both the full org_name and the abbr column, plus dept_name, for the active
		// account with this id.
		sql.append("select t.*,b.org_name,b.abbr,c.dept_name from bas_emp_account t ");
		sql.append(" left join bas_org b on t.org_id=b.org_id ");
		sql.append(" left join bas_dept c on t.dept_id=c.dept_id");
		sql.append(" where t.is_use='Y' and t.account_id= ?1 order by t.display_no");
		return sqlHelper.queryByNativeSQL(sql.toString(), new Object[]{accountId}, new int[0]);
	}
}
