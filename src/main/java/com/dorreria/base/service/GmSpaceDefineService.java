/*
 * Backs the space-definition screens. It loads, saves and soft-deletes GmSpaceDefine records
 * through the DAO, and runs named BeetlSQL statements for paged searches, the logged-in user's
 * personal lists and cockpit figures. Most methods build a fresh parameter map, add only the
 * non-empty filters and pass the map with a statement id to BeetlSQLHelper. User-scoped methods
 * read the current login from SysUtils. checkGmSpaceDefine queries for existing configurations
 * once per org or org-and-dept pair. getConInfo derives percentage rates from the counts it reads,
 * and several other cockpit methods merge more than one query result into a single map.
 */
package com.dorreria.base.service;

import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.DateUtils;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.GmSpaceDefineDao;
import com.dorreria.base.entity.GmSpaceDefine;
import com.dorreria.gen.util.DBPropertyUtil;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.Date;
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
public class GmSpaceDefineService {
	/**
	 * Runs named BeetlSQL statements, given as "namespace.id" strings, with a map of named
	 * parameters; every query here other than the DAO load and save goes through it.
	 */
	@Autowired 
	private BeetlSQLHelper bSqlHelper;
	
	/**
	 * Repository for GmSpaceDefine; its findById result is unwrapped with get(), so a missing id
	 * throws rather than returning null.
	 */
	@Autowired
	private GmSpaceDefineDao gmspacedefineDao;
	
	/**
	 * Loads the entity, then overwrites its user and manager ids and their display names with the
	 * userId and userName columns of two lookups keyed by spaceId.
	 */
	public GmSpaceDefine findGmSpaceDefine(Long id){
		GmSpaceDefine entity=this.gmspacedefineDao.findById(id).get();
		Map<String, Object> params = new HashMap<String, Object>();
		// The spaceId key is set only for a non-null id, and both lookups share this one map.
		if(id!=null) params.put("spaceId", id);		
		//用户id
		Map<String, Object> mapUseUser =bSqlHelper.getMap("base.GmSpaceDefine.getUseUserIdTextBySpaceId",params);
		// Both values are cast to String, so each lookup must return these columns as text or
		// null; any other type fails the cast.
		entity.setUseUserId((String)mapUseUser.get("userId"));
		entity.setUseUserId_TEXT_((String)mapUseUser.get("userName"));
		//管理人
		Map<String, Object> mapManageUser =bSqlHelper.getMap("base.GmSpaceDefine.getManageUserIdTextBySpaceId",params);
		entity.setManageUserId((String)mapManageUser.get("userId"));
		entity.setManageUserId_TEXT_((String)mapManageUser.get("userName"));
		return entity;
	}

	/**
	 * Plain load with no user or manager lookups, so the text fields stay as stored.
	 */
	public GmSpaceDefine findGmSpaceDefineById(Long id){
		GmSpaceDefine entity=this.gmspacedefineDao.findById(id).get();
		return entity;
	}

   
	
	public void saveGmSpaceDefine( GmSpaceDefine entity){
    	this.gmspacedefineDao.save(entity);
	}
	
	/**
	 * Soft delete: the row stays, and only its isUse flag is set to N before saving.
	 */
	public void delGmSpaceDefine(Long id){
		GmSpaceDefine entity=this.gmspacedefineDao.findById(id).get();
		entity.setIsUse("N");
		this.gmspacedefineDao.save(entity);
	}
	
	/**
	 * Builds the filter map for one page of the space list; each filter is optional and left out
	 * of the map when empty.
	 */
	public PageObject PageAll(String search,int page,int rows,String sort,String order,String spaceTypeText) {
		Map<String, Object> params = new HashMap<String, Object>();
		// The search text is uppercased, each % is prefixed with /, and the result is wrapped in
		// %; for example "a%b" becomes "%A/%B%".
		if(!StringUtils.isEmpty(search)) params.put("search","%"+search.toUpperCase().replace("%","/%")+"%");
		// Unlike search, the space type text is not escaped, so a % typed into it is kept as is.
		if(!StringUtils.isEmpty(spaceTypeText)) params.put("spaceTypeText","%"+spaceTypeText.toUpperCase()+"%");
		// The sort property is passed through DBPropertyUtil.underscoreName before use; order is
		// passed unchanged.
		if(!StringUtils.isEmpty(sort)) params.put("sort",DBPropertyUtil.underscoreName(sort));
		if(!StringUtils.isEmpty(order)) params.put("order",order);
		// PageRequest.of takes a zero-based page index and rejects a negative page or a page size
		// below one.
		return bSqlHelper.serachPage("base.GmSpaceDefine.select",params, PageRequest.of(page,rows));
	}

	/**
	 * Scopes the list by the logged-in user's org id, dept id and account id, all read from
	 * SysUtils.
	 */
	public List<GmSpaceDefine> getMySpaceList() {
		LoginUser user = SysUtils.getLoginUser();
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("orgId",user.getOrgid());
		params.put("deptId",user.getDeptid());
		params.put("userId",user.getAccountid());
		return bSqlHelper.getList("base.GmSpaceDefine.getMySpaceList",params,GmSpaceDefine.class);
	}

	/**
	 * 我的申请
	 * @param search
	 * @param maxsize
	 * @return
	 */
	public List<Map<String, Object>> getMyApply(String search,int maxsize) {
		Map<String, Object> params = new HashMap<String, Object>();
		if(!StringUtils.isEmpty(search)) params.put("search","%"+search.toUpperCase().replace("%","/%")+"%");
		// The caller's account id is always added, and maxsize is passed through as a query
		// parameter.
		params.put("userId", SysUtils.getLoginAccountId());
		params.put("maxsize", maxsize);
		return bSqlHelper.getMapList("base.GmSpaceDefine.getMyApply",params);
	}


	public List<Map<String, Object>> getMyWork(String search) {
		Map<String, Object> params = new HashMap<String, Object>();
		LoginUser user=SysUtils.getLoginUser();
		// The account id goes in twice: under accountid from the LoginUser, and under userId from
		// SysUtils.getLoginAccountId(). Org and dept are added alongside it.
		params.put("accountid",user.getAccountid());
		params.put("org",user.getOrgid());
		params.put("dept",user.getDeptid());
		if(!StringUtils.isEmpty(search)) params.put("search","%"+search.toUpperCase().replace("%","/%")+"%");
		params.put("userId", SysUtils.getLoginAccountId());
		return bSqlHelper.getMapList("base.GmSpaceDefine.getMyWork",params);

	}

	public List<Map<String, Object>> getMyEdocApply(String search,String type) {
		Map<String, Object> params = new HashMap<String, Object>();
		if(!StringUtils.isEmpty(search)) params.put("search","%"+search.toUpperCase().replace("%","/%")+"%");
		// type is optional and added only when non-empty, next to the always-present userId.
		if(!StringUtils.isEmpty(type)) params.put("type",type);
		params.put("userId", SysUtils.getLoginAccountId());
		return bSqlHelper.getMapList("base.GmSpaceDefine.getEdocApply",params);
	}
	

	public List<Map<String, Object>> getMyKnowledgeDocument(String search) {
		Map<String, Object> params = new HashMap<String, Object>();
		if(!StringUtils.isEmpty(search)) params.put("search","%"+search.toUpperCase().replace("%","/%")+"%");
		LoginUser user = SysUtils.getLoginUser();
		params.put("userId", user.getAccountid());
		params.put("orgId", user.getOrgid());
		params.put("deptId", user.getDeptid());
		return bSqlHelper.getMapList("base.GmSpaceDefine.getMyKnowledgeDocument",params);
	}
	
    public PageObject getMyApplyNew(String page,String rows,String search,String startDate,String endDate,Long flowDone,String subject,String flowType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", SysUtils.getLoginAccountId());
        if(!StringUtils.isEmpty(search)) params.put("search","%"+search.toUpperCase().replace("%","/%")+"%");
        if(!StringUtils.isEmpty(startDate)) params.put("startDate",startDate);
        if(!StringUtils.isEmpty(endDate)) params.put("endDate",endDate);
        if(!StringUtils.isEmpty(subject)) params.put("subject",subject);
        if(!StringUtils.isEmpty(flowType)) params.put("flowType",flowType);
        // flowDone is passed under the key status, and only when it is not null.
        if(flowDone!=null) {
        	params.put("status", flowDone);
        }
        // page and rows arrive as strings and are parsed with Integer.parseInt, so non-numeric
        // input throws NumberFormatException before any query runs.
        return bSqlHelper.serachPage("base.GmSpaceDefine.getMyApplyNew",params,PageRequest.of(Integer.parseInt(page),Integer.parseInt(rows)));
    }
    /**
     * Same search and paging handling as getMyApplyNew, filtered by flowCode and accountType when
     * given.
     */
    public Object getMyApplyNew1(String page,String rows,String search,String flowCode,String accountType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", SysUtils.getLoginAccountId());
        if(!StringUtils.isEmpty(search)) params.put("search","%"+search.toUpperCase().replace("%","/%")+"%");
        if(!StringUtils.isEmpty(flowCode)) params.put("flowCode",flowCode);//流程编码
        if(!StringUtils.isEmpty(accountType)) params.put("accountType",accountType);
        return bSqlHelper.serachPage("base.GmSpaceDefine.getMyApplyNew1",params,PageRequest.of(Integer.parseInt(page),Integer.parseInt(rows)));
    }
    /**
     * Same as getMyApplyNew1, but the optional filter is formCode instead of flowCode.
     */
    public Object getMyApplyListByFormCode(String page,String rows,String search,String formCode,String accountType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("userId", SysUtils.getLoginAccountId());
        if(!StringUtils.isEmpty(search)) params.put("search","%"+search.toUpperCase().replace("%","/%")+"%");
        if(!StringUtils.isEmpty(formCode)) params.put("formCode",formCode);//表单编码
        if(!StringUtils.isEmpty(accountType)) params.put("accountType",accountType);
        return bSqlHelper.serachPage("base.GmSpaceDefine.getMyApplyListByFormCode",params,PageRequest.of(Integer.parseInt(page),Integer.parseInt(rows)));
    }
	/**
	 * All four arguments go into the map as given, nulls included.
	 */
	public List<Map<String, Object>> findFirstMenuSpace(Long menuId, String station, Long orgId, Long deptId) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("menuId", menuId);
		params.put("station", station);
		params.put("orgId", orgId);
		params.put("deptId", deptId);
		return bSqlHelper.getMapList("base.GmSpaceDefine.findFirstMenuSpace", params);
		
	}

	//校验是否已经生成配置
	public Boolean checkGmSpaceDefine(GmSpaceDefine entity) {
		//遍历组织和部门(组织没有选择,或者没有部门机构拆分 只遍历组织即可)
		String orgIds = entity.getOrgId();
		String deptIds = entity.getDeptId();
		if(StringUtils.isEmpty(orgIds)){ //未选择组织时不校验
			return true;
		}else{
			// orgId and deptId hold comma-separated ids. String.split drops trailing empty tokens
			// but keeps inner ones, so "1,,2" yields an empty org id between 1 and 2.
			String[] org = orgIds.split(",");
			for(String o : org){
				// With no depts, one check query runs per org. With depts, one runs per org and
				// dept pair, so orgs "1,2" and depts "10,20" give up to four queries: (1,10),
				// (1,20), (2,10), (2,20).
				if(StringUtils.isEmpty(deptIds)){//部门为空
					Map<String, Object> params = new HashMap<String, Object>();
					// spaceId is sent only when the entity already has one, so a check for a new
					// entity carries no spaceId key.
					if(entity.getSpaceId() != null){
						params.put("spaceId", entity.getSpaceId());
					}
					params.put("spaceType", entity.getSpaceType());
					params.put("empLv", entity.getEmpLv());
					params.put("org", o);
					params.put("menuId", entity.getMenuId());
					List<Map<String,Object>> list = bSqlHelper.getMapList("base.GmSpaceDefine.checkGmSpaceDefine",params);
					// The first query that returns any row ends the check with false, and later
					// orgs or pairs are not queried.
					if(list != null && list.size() > 0){
						return false;
					}else{ //校验通过
						continue;
					}
				}else{
					// The dept list is split again for every org, and each dept is paired with
					// every org rather than matched by position.
					String[] dept = deptIds.split(",");
					for(String d : dept){
						Map<String, Object> params = new HashMap<String, Object>();
						if(entity.getSpaceId() != null){
							params.put("spaceId", entity.getSpaceId());
						}
						params.put("spaceType", entity.getSpaceType());
						params.put("empLv", entity.getEmpLv());
						params.put("org", o);
						params.put("dept", d);
						params.put("menuId", entity.getMenuId());
						List<Map<String,Object>> list = bSqlHelper.getMapList("base.GmSpaceDefine.checkGmSpaceDefine",params);
						if(list != null && list.size() > 0){
							return false;
						}else{ //校验通过
							continue;
						}
					}
				}
			}
		}
		// Reached only when no org or pair returned a row.
		return true;
	}

	/**
	 * 获取我的常用流程
	 * @param search
	 * @return
	 */
	public List<Map<String, Object>> getMyCommonProcesses(String search) {
		Map<String, Object> params = new HashMap<String, Object>();
		if(!StringUtils.isEmpty(search)) params.put("search","%"+search.toUpperCase().replace("%","/%")+"%");
		// Only the search pattern is passed, with no user id, and the statement comes from the
		// base.BasMessage namespace rather than base.GmSpaceDefine.
		return bSqlHelper.getMapList("base.BasMessage.getMyFlowCY",params);
	}

	/**
	 * 获取已按年和不按年的收款
	 */
	public List<Map<String, Object>> getIncomeList(String type){
		Map<String, Object> params = new HashMap<String, Object>();
		// type is optional; without it the statement runs with an empty map.
		if(!StringUtils.isEmpty(type)) params.put("type",type);
		return bSqlHelper.getMapList("base.GmSpaceDefine.getIncomeList",params);
	}

	/**
	 * 功能: 获取按年统计的收款
	 */
	public List<Map<String, Object>> getIncomeListByYear(){
		Map<String, Object> params = new HashMap<String, Object>();
		// No parameters are supplied to this statement.
		return bSqlHelper.getMapList("base.GmSpaceDefine.getIncomeListByYear",params);
	}

	/**
	 * 功能 房产一张表 gm_assets_inventory
	 */
	public List<Map<String, Object>> getGmAssetsInventory(){
		Map<String, Object> params = new HashMap<String, Object>();
		return bSqlHelper.getMapList("base.GmSpaceDefine.getGmAssetsInventory",params);
	}

	/**
	 * 功能 对应两张表 w_assets assets_inventory 房产一张表 gm_assets_inventory
	 */
	public Map<String, Object> getGmAssetsInventoryWG(){
		Map<String, Object> params = new HashMap<String, Object>();
		// Returns a single row as a map rather than a list.
		return bSqlHelper.getMap("base.GmSpaceDefine.getGmAssetsInventoryWG",params);
	}

	/**
	 * 功能 合同估算收入
	 */
	public Map<String, Object> getConIncomeInfo(){
		Map<String, Object> params = new HashMap<String, Object>();
		return bSqlHelper.getMap("base.GmSpaceDefine.getConIncomeInfo",params);
	}

	/**
	 * 功能 新驾驶舱 房产信息及房产类型统计
	 */
	public Map<String, Object> getHouseInfo(){
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> m = null;
		// The single row from getHouseInfo becomes the return value, and the type counts are added
		// to it under houseTypeCount, so that row must be non-null.
		m = bSqlHelper.getMap("base.GmSpaceDefine.getHouseInfo", params);
		List<Map<String, Object>> l = bSqlHelper.getMapList("base.GmSpaceDefine.getHouseTypeCount", params);
		m.put("houseTypeCount", l);
		return m;
	}

	/**
	 * 功能 新驾驶舱 自营对接
	 */
	public Map<String, Object> getFundMoney(){
		Map<String, Object> map = new HashMap<String, Object>();
		// Two independent queries, each given its own empty map, are combined under money (one
		// row) and index (a list).
		map.put("money", bSqlHelper.getMap("base.GmSpaceDefine.getFundMoney", new HashMap<String,Object>()));
		map.put("index", bSqlHelper.getMapList("base.GmSpaceDefine.getMainBusiIndex", new HashMap<String,Object>()));
		return map;
	}

	/**
	 * 功能 新驾驶舱 自营对接
	 */
	public Map<String, Object> getMoneyInfo(){
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> params = new HashMap<String, Object>();
		// The same statement runs twice on one params map. The first run has no month and gives
		// the per-year list; the second adds the current month and is read as a single row. The
		// list must therefore be fetched before month is put into the map.
		List<Map<String, Object>> moneyYearList = bSqlHelper.getMapList("base.GmSpaceDefine.getMoneyByYear", params);
		params.put("month", DateUtils.dateToMonthStr(new Date()));
		Map<String, Object> moneyNow = bSqlHelper.getMap("base.GmSpaceDefine.getMoneyByYear", params);
		map.put("moneyYearList", moneyYearList);
		map.put("moneyNow", moneyNow);
		return map;
	}

	/**
	 * 功能 新驾驶舱-物管-合同总量
	 */
	public Map<String, Object> getConInfo(){
		Map<String, Object> params = new HashMap<String, Object>();
		Map<String, Object> map = bSqlHelper.getMap("base.GmSpaceDefine.getConInfo", params);
		// Each count is read through toString into a BigDecimal, so all four keys must be present,
		// non-null and numeric text.
		BigDecimal carryOnCount = new BigDecimal(map.get("carryOnCount").toString());//合同执行中占比
		BigDecimal thisCount = new BigDecimal(map.get("thisCount").toString());//当月入驻合同占比
		BigDecimal thisEndCount = new BigDecimal(map.get("thisEndCount").toString());//当月退租合同占比
		BigDecimal renewalCount = new BigDecimal(map.get("renewalCount").toString());//正常续签合同占比
		// A total of zero is divided as one, so with no contracts every rate is zero.
		BigDecimal total = carryOnCount.add(thisCount).add(thisEndCount).add(renewalCount);
		if(total.signum() == 0) total = BigDecimal.ONE;
		// Each rate is count/total, rounded half up to two decimals, then multiplied by 100. With
		// counts 1, 1, 1, 0 the total is 3, 1/3 gives 0.33 and the rate is 33.00, so the rounded
		// rates can sum to 99.00 rather than 100.
		BigDecimal carryOnCountRate = carryOnCount.divide(total,2,BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal("100")).setScale(2,BigDecimal.ROUND_HALF_UP);
		BigDecimal thisCountRate = thisCount.divide(total,2,BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal("100")).setScale(2,BigDecimal.ROUND_HALF_UP);
		BigDecimal thisEndCountRate = thisEndCount.divide(total,2,BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal("100")).setScale(2,BigDecimal.ROUND_HALF_UP);
		BigDecimal renewalCountRate = renewalCount.divide(total,2,BigDecimal.ROUND_HALF_UP).multiply(new BigDecimal("100")).setScale(2,BigDecimal.ROUND_HALF_UP);
		// The rates are added next to the raw counts, in the same map the query returned.
		map.put("carryOnCountRate",carryOnCountRate);
		map.put("thisCountRate",thisCountRate);
		map.put("thisEndCountRate",thisEndCountRate);
		map.put("renewalCountRate",renewalCountRate);
		return map;
	}

	/**
	 * 功能 新驾驶舱-财务-应收未结
	 */
	public Map<String, Object> getFinanceMoneyInfo(){
		// Formats the current date as six digits, four for the year and two for the month, to use
		// as the month filter.
		SimpleDateFormat formatter= new SimpleDateFormat("yyyyMM");
		Map<String, Object> map = new HashMap<String, Object>();
		Map<String, Object> params = new HashMap<String, Object>();
		// As in getMoneyInfo, the list runs before month is added to the shared map; the second
		// run, with month set, is read as a single row.
		List<Map<String, Object>> financeMoneyList = bSqlHelper.getMapList("base.GmSpaceDefine.getFinanceMoneyByYear", params);
		params.put("month", formatter.format(new Date()));
		Map<String, Object> financeMoneyNow = bSqlHelper.getMap("base.GmSpaceDefine.getFinanceMoneyByYear", params);
		map.put("financeMoneyList", financeMoneyList);
		map.put("financeMoneyNow", financeMoneyNow);
		return map;
	}

	public List<Map<String, Object>> findMyReimburseData(String search) {
		Map<String, Object> params = new HashMap<String, Object>();
		if(!StringUtils.isEmpty(search)) params.put("search","%"+search.toUpperCase().replace("%","/%")+"%");
		// Passes the search pattern and the current account id.
		params.put("userId", SysUtils.getLoginAccountId());
		return bSqlHelper.getMapList("base.GmSpaceDefine.myReimburseData",params);
	}
	
	public Map<String, Object> getConCockpit() {
		Map<String, Object> params = new HashMap<String, Object>();
		// No parameters; the statement's single row is returned as a map.
		return bSqlHelper.getMap("base.GmSpaceDefine.getConCockpit", params);
	}


}
