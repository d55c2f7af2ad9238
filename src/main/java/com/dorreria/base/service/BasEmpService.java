/*
 * Serves employee records from bas_emp and hr_emp. Paged listings build native SQL text with named
 * parameters, run it through sqlHelper, and pass dictionary-coded columns to
 * commonService.fmtListWithDic for display text. Write paths save through the Spring Data DAOs and
 * keep accounts in step. Soft deletion sets is_use to 'N' on the employee and its active accounts;
 * an HR save creates an account for a new employee or copies org and dept onto existing accounts,
 * then stores attached files. The class is @Transactional, so each public call runs inside one
 * Spring-managed transaction.
 */
package com.dorreria.base.service;

import com.alibaba.fastjson.JSON;
import com.dorreria.base.common.util.DateUtils;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasEmpAccountDao;
import com.dorreria.base.dao.BasEmpDao;
import com.dorreria.base.entity.BasEmp;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.base.entity.ImUser;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.doc.service.DocFormFileService;

import java.text.Format;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.beetl.sql.core.SQLManager;
import org.beetl.sql.core.SQLReady;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 人员服务层
 */
@Component("BasEmpService")
@Transactional
public class BasEmpService {
	@Autowired
	private NativeSqlHelper sqlHelper;
	/**
	 * BeetlSQL manager used here for the ImUser query, which maps column aliases directly onto a
	 * bean class.
	 */
	@Autowired
	SQLManager sqlManager;
	@Autowired
	private BasEmpDao basEmpDao;
	@Autowired
	private BasEmpAccountDao empAccountDao;
	@Autowired
	private CommonService commonService;
	@Autowired
	private BasEmpAccountService basEmpAccountService;
	
	@Autowired
	private DocFormFileService docFormFileService;
	
	/**
	 * The org filter is always applied: rows are limited to orgid plus every active descendant org
	 * reached through PORG_ID. DISTINCT collapses duplicates the left joins can produce.
	 */
	public PageObject pageall(Long orgid,Long deptid,String search,Integer page,Integer rows){
		StringBuilder sql=new StringBuilder();
		Map<String, Object> params = new HashMap<String, Object>();
		sql.append("select DISTINCT t.*,d.DIC_TEXT IS_APP_TEXT_,\n(SELECT group_concat(p.post_name)\n"
				+ " FROM   hr_post p\n"
				+ "  WHERE Instr(concat(',' ,h.present_job , ','), concat(',' , p.post_id , ','))!= 0 )     AS present_job_text_,\n"
				+ " DATE_FORMAT(t.lock_time,'%Y-%m-%d %H:%i:%s') as locktime ,a.abbr dept_name,c.abbr org_name,h.sex,h.PHOTO_VERSION_ID from bas_emp t\n"
				+ " left join bas_dept a on a.dept_id=t.dept_id\n"
				+ " left join bas_org c on c.org_id=t.org_id\n"
                + " left join bas_dic d on d.dic_value=t.is_app and d.dic_code= 'IS_USE'\n"
				+ " left join hr_emp h on h.emp_id=t.hr_emp_id\n       "
				+ " where t.is_use='Y'" );
		params.put("orgid", orgid);
		// Recursive CTE walks downward from the chosen org, adding children whose PORG_ID matches
		// a row already found, and keeps is_use='Y' at every level.
		sql.append(" and t.org_id in (with recursive org as (select m.* from BAS_ORG m where m.ORG_ID =:orgid  and m.is_use='Y' " + 
				" union all select m.* from BAS_ORG m,org  where  m.PORG_ID=org.ORG_ID and m.is_use='Y') select  t.ORG_ID  " + 
				" from org t ) ");
		if (deptid != null) {
			sql.append(" and t.dept_id in (with recursive dept as (select m.* from BAS_DEPT m where m.dept_id =:deptid  and m.is_use='Y' " + 
					" union all select m.* from BAS_DEPT m,dept  where  m.pdept_id=dept.dept_id and m.is_use='Y') select  t.dept_id  " + 
					" from dept t)   ");
			params.put("deptid", deptid);
		}
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and (upper(t.emp_name) like :search or upper(t.login_name) like :search)  \n");
			// The term is upper-cased and wrapped in wildcards, and the columns are upper-cased
			// too, so matching is a case-insensitive substring test; e.g. "li" becomes "%LI%".
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		
		sql.append(" order by t.display_no,t.org_id,t.dept_id");
		
		PageObject pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		return pageobject;
	}
	
	
	/**
	 * Lists hr_emp rows; each non-null or non-blank filter argument appends one AND clause and
	 * puts its named parameter, so unused filters add nothing to the SQL.
	 */
	public PageObject pageAllEmp(String topEducation,Long borndaya, Long borndayb,String politicalStatus,String empPropStatus,String nationStatus,
			String status, Long orgid, Long deptid, String professionalTitle, String search,int page, int rows,String sort,String order) {
		PageObject pageobject = new PageObject<>();
		Map<String, Object> params = new HashMap<String, Object>();
		StringBuilder sql = new StringBuilder();
		sql.append("select DISTINCT t.*,\n");
		sql.append(" DATE_FORMAT(t.birthday,'%Y-%m') birthday_f,\n");
		sql.append(" DATE_FORMAT(t.work_Time,'%Y-%m') work_Time_f,\n");
		sql.append(" DATE_FORMAT(t.entry_Time,'%Y-%m') entry_Time_f,\n");
		// Age in whole years: months since birth divided by 12 and floored, e.g. 425 months gives
		// 35.
		sql.append("floor(months_between(SYSDATE,birthday) / 12) bornday,\n");
		sql.append(" c.sort shi,a.display_no xian,t.display_no chu,a.dept_name dept_name,c.abbr org_name,b.DIC_TEXT, \n");
		sql.append(" ep.post_name as PRESENT_JOB_TEXT_, \n");
		sql.append(" (select count(*) from HR_LABOR_CONTRACT lc where lc.is_use='Y' and lc.emp_id=t.emp_id ) labor_num \n");
		sql.append(" from hr_emp t \n");
		sql.append(" left join bas_dept a on a.dept_id=t.dept_id\n");
		sql.append(" left join bas_org c on c.org_id=t.org_id\n");
		  //合并人员所任岗位名称
		sql.append(" left join (select emp.emp_id, group_concat(p.post_name) post_name \n");
		// present_job holds comma-separated post ids; rows L = 1..10 pick the L-th element with
		// nested substring_index, and the element count is commas + 1. For "3,7", L=1 yields "3"
		// and L=2 yields "7"; the names are then joined from hr_post and merged with group_concat.
		sql.append("   from (SELECT cp.emp_id, \n");
		sql.append("    substring_index(substring_index(cp.present_job,',',L),',',-1) AS ES_GROUP, L \n");
		sql.append("    FROM HR_emp CP, \n");
		sql.append("   (SELECT LEVEL L FROM DUAL CONNECT BY LEVEL <= 10)\n");
		sql.append("   WHERE L(+) <= LENGTH(cp.present_job) - LENGTH(REPLACE(cp.present_job, ',')) + 1 \n");
		sql.append("   order by emp_id) emp\n");
		sql.append("   left join hr_post p on p.post_id = emp.ES_GROUP \n");
		sql.append("    group by emp.emp_id) ep on ep.emp_id = t.emp_id\n ");
		sql.append("LEFT JOIN bas_dic b ON b.DIC_CODE= 'SEX' AND t.sex=b.DIC_VALUE \n");
		sql.append("where t.is_use='Y' and t.is_visual='N' \n");
		//树筛选
		if (orgid != null) {
			sql.append(" and t.org_id in (with RECURSIVE cte as (" +
				   "    select * from BAS_ORG where org_id = :orgid" +
			       "    union all" +
			       "    select o.* from BAS_ORG o" +
				   "    inner join cte on o.PORG_ID = cte.ORG_ID" +  //递归筛选对象
			       "    )select ORG_ID from cte) ");
			params.put("orgid", orgid);
		}
		if (deptid != null) {
			sql.append(" and t.dept_id in (with RECURSIVE cte as (" +
				   "    select * from BAS_DEPT where dept_id = :deptid" +
				   "    union all" +
				   "    select o.* from BAS_DEPT o" +
				   "    inner join cte on o.pdept_id = cte.dept_id" +  //递归筛选对象
				   "    )select dept_id from cte) ");
			params.put("deptid", deptid);
		}
		if (StringUtils.isNotBlank(politicalStatus)) {
			sql.append(" and t.POLITICAL_STAT = :politicalStatus\n");
			params.put("politicalStatus", politicalStatus);
		}
		if (StrKit.notBlank(empPropStatus)) {
			sql.append(" and t.EMP_PROPERTY = :empPropStatus");
			params.put("empPropStatus", empPropStatus);
		}
		if (StrKit.notBlank(nationStatus)) {
			sql.append(" and t.NATION = :nationStatus");
			params.put("nationStatus", nationStatus);
		}
		if (StringUtils.isNotBlank(topEducation)) {
			sql.append(" and t.top_Education = :topEducation\n");
			params.put("topEducation", topEducation);
		}
		// borndaya and borndayb are inclusive lower and upper age bounds using the same age
		// expression as the select list.
		if (borndaya != null) {
			sql.append("and floor(months_between(SYSDATE,birthday) / 12) >=:borndaya\n");
			params.put("borndaya", borndaya);
		}
		if (borndayb != null) {
			sql.append(" and floor(months_between(SYSDATE,birthday) / 12) <=:borndayb\n");
			params.put("borndayb", borndayb);
		}
		// Codes 1–4 become LIKE tests on the rank text; any other value adds no clause.
		if (StrKit.notBlank(professionalTitle)) {
			//专业技术职务(1无2初级/助理3中级4高级)
			if ("1".equals(professionalTitle)) {
				sql.append(" and (t.rank is null or t.rank like '%无%' ) \n");
			} else 	if ("2".equals(professionalTitle)) {
				sql.append(" and (t.rank like '%初级%' or t.rank like '%助理%' ) \n");
			} else 	if ("3".equals(professionalTitle)) {
				sql.append(" and (t.rank like '%中级%' ) \n");
			} else 	if ("4".equals(professionalTitle)) {
				sql.append(" and (t.rank like '%高级%' ) \n");
			}
		}
		// One search parameter is reused across every listed column, so a row matches when any of
		// them contains the term.
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and ( ");
			//模糊查询条件
			sql.append("  upper(t.emp_name) like :search or upper(t.login_name) like :search  \n");
			   sql.append(" or upper(a.abbr) like :search   \n");
			   sql.append(" or upper(c.abbr) like :search   \n");
			   sql.append(" or upper(b.DIC_TEXT) like :search   \n");

			sql.append(" or upper(t.EMP_CODE) like :search   \n");

			sql.append(" or upper(t.rank) like :search   \n");

			sql.append(" or upper(t.NATIVE_PLACE) like :search   \n");

			sql.append(" or upper(t.PROFESSION) like :search   \n");

			sql.append(" or upper(t.MOBILEPHONE) like :search   \n");

			sql.append(" or upper(t.IDENTIFICATION) like :search   \n");

			sql.append(" or upper(t.GRADUATE_COLL) like :search   \n");
			sql.append(" )   \n");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (StringUtils.isNotBlank(status)) {
			sql.append(" and t.STATUS = :status\n");
			params.put("status", status);
		}
		// sort and order end up in the SQL text rather than as parameters, so they are used only
		// after passing the pattern checks; otherwise the default org, dept and employee display
		// order applies. Wrapping the query as a subselect lets the ORDER BY refer to its output
		// columns.
		if (StrKit.notBlank(sort) && isSortColumns(sort) && isSortOrder(order)) {
			String exesql = "select * from (" + sql.toString() + ") "+ SysUtils.genOrderBy(sort, order);
			pageobject = sqlHelper.pagerNativeSQL(exesql, params, page,rows);
		} else {
			sql.append("  order by c.sort, a.display_no,t.display_no ");
			pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page,rows);
		}
		// Keys are result column names and values are dictionary codes handed to fmtListWithDic.
		Map<String, String> dicmapper = new HashMap<String, String>();
		dicmapper.put("SEX", "SEX");   //性别
		dicmapper.put("POLITICAL_STAT", "POLITICAL_STAT");//政治面貌
		dicmapper.put("TOP_EDUCATION", "ACADEMIC_DEGREE");//学历
		dicmapper.put("STATION", "STATION"); //岗位
		dicmapper.put("TECHNICAL", "TECHNICAL");//专业技术职务
		dicmapper.put("STATUS", "STAFF_STATUS");//员工状态
		dicmapper.put("STATION_LEVEL", "STATIONLEVEL");//岗位等级
		dicmapper.put("NATION", "NATION");//民族
		dicmapper.put("EMP_TYPE", "EMP_TYPE");//人员类型
		//可以根据字典转成文字
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}
	
	/**
	 * Single active employee by id with lock_time formatted; STATUS here maps to USER_STATUS, not
	 * the STAFF_STATUS used for hr_emp listings.
	 */
	public Object findDBOne(Long id){
		String sql="select t.*,DATE_FORMAT(t.lock_time,'%Y-%m-%d %H:%i:%s') as locktime ,a.abbr dept_name,c.abbr org_name from bas_emp t " + 
				" left join bas_dept a on a.dept_id=t.dept_id " + 
				" left join bas_org c on c.org_id=t.org_id where t.is_use='Y' and t.emp_id=?1";
		Map<String,String> dicmapper = new HashMap<String,String>();
		dicmapper.put("SEX", "SEX");
		dicmapper.put("STATUS", "USER_STATUS");
		dicmapper.put("WORKSTATION", "POSITION_NAME");
		Object map=sqlHelper.getSingalMap(sql, new Object[] {id});
		return commonService.fmtListWithDic(map, dicmapper);
	}

	/**
	 * Returns an empty BasEmp instead of null when the id is absent; callers detect that case by
	 * its null empId.
	 */
	public BasEmp findEmpByempId(Long empId) {
		BasEmp emp = basEmpDao.findById(empId).orElse(null);
		if (emp != null) {
			return emp;
		} else {
			return new BasEmp();
		}
	}

	public BasEmp findByEmpCode(String empCode) {
		return basEmpDao.findByEmpCodeAndIsUse(empCode, "Y");
	}

	public BasEmp findByEmpName(String empName) {
		return basEmpDao.findByEmpNameAndIsUse(empName, "Y");
	}

	public BasEmp saveEmp(BasEmp baseEmp) {
		return basEmpDao.save(baseEmp);
	}
	
	/**
	 * Soft delete: the employee and each of its active accounts get is_use='N'. A non-numeric id
	 * throws NumberFormatException; an unknown id changes nothing but still returns true.
	 */
	public boolean delEmp(String empId) {
		Long searchEmpId = Long.parseLong(empId);
		BasEmp basEmp = findEmpByempId(searchEmpId);
		if (basEmp.getEmpId() != null) {
			basEmp.setIsUse("N");
			saveEmp(basEmp);
			//失效账户
			List<BasEmpAccount> empAccountList = empAccountDao.findByEmpIdAndIsUse(searchEmpId, "Y");
			if(!empAccountList.isEmpty()) {
				for(BasEmpAccount empAccount:empAccountList) {
					empAccount.setIsUse("N");
					empAccountDao.save(empAccount);
				}
			}
		}
		return true;
	}

	/**
	 * Sets status to "2" and leaves is_use and the accounts unchanged; an unknown id still returns
	 * true.
	 */
	public boolean cancelEmp(String empId) {
		Long searchEmpId = Long.parseLong(empId);
		BasEmp basEmp = findEmpByempId(searchEmpId);
		if (basEmp.getEmpId() != null) {
			basEmp.setStatus("2");
			saveEmp(basEmp);
		}
		return true;
	}
	
	public BasEmp findByloginName(String loginName) {
		return basEmpDao.findByloginNameAndIsUse(loginName, "Y");
	}
	
	/**
	 * When several active rows share the caId, the first one in the DAO's list is returned.
	 */
	public BasEmp findByCaId(String caId) {
		List<BasEmp> list=basEmpDao.findByCaIdAndIsUse(caId, "Y");
		if (list.isEmpty()) {
			return null;
		}
		return list.get(0);
	}
	
	/**
	 * 查询所有在用人员的编号和姓名
	 * @return
	 */
	public List queryAllEmplist(){
		StringBuilder sql= new StringBuilder();
		sql.append("  SELECT t.emp_id,t.emp_name from BAS_EMP  t  where t.IS_USE='Y' ");
		return sqlHelper.queryByNativeSQL(sql.toString());
	}
	
	public List<ImUser> queryAllWebChatUser(){
		List<ImUser> list= sqlManager.execute(new SQLReady("SELECT t.emp_id as userCode,t.emp_name as userName,a.ABBR as userDept,b.ABBR as userORG from BAS_EMP  t \n" + 
				"left join BAS_DEPT a on t.DEPT_ID=a.DEPT_ID\n" + 
				"left join BAS_ORG b on t.ORG_ID=B.ORG_ID\n" + 
				"where t.IS_USE='Y'"), ImUser.class);
		return list;
	}
	
	/**
	 * Returns true when the login name is free. When empid is given, that employee is excluded, so
	 * an employee editing its own record with an unchanged name gets a count of 0 and true.
	 */
	public boolean hasloginName(String loginname,Long empid){
		StringBuilder sql = new StringBuilder();
		sql.append("select count(1) from bas_emp t where t.login_name =?1 and t.is_use='Y' ");
		if(empid!=null){
			sql.append(" and t.emp_id <> "+empid);
		}
		Object count = sqlHelper.getSingal(sql.toString(), new Object[] { loginname });
		if (Long.parseLong(count.toString()) > 0) {
			return false;
		} else {
			return true;
		}
	}
	
	/**
	 * New employees get a hashed default password and their trimmed name as login name (a null
	 * name throws); updates copy password, login name and display number from the stored row so
	 * the form cannot change them. saveEmp runs before the account and file steps because both
	 * read basEmp.getEmpId().
	 */
	public JsonMsg saveBasEmpHr(HttpServletRequest request, BasEmp basEmp,FormFileBean formfile, String formcode) throws ParseException {
		JsonMsg msg = new JsonMsg();
		boolean isAdd = basEmp.getEmpId() == null;
		if (isAdd) {
			basEmp.setLoginPassword(SysUtils.md5two("123"));  //默认密码
			basEmp.setLoginName(basEmp.getEmpName().trim());
		} else {
			BasEmp oldemp = findEmpByempId(basEmp.getEmpId());
			basEmp.setLoginPassword(oldemp.getLoginPassword());
			basEmp.setLoginName(oldemp.getLoginName());
			basEmp.setDisplayNo(oldemp.getDisplayNo());
			basEmp.setIsUse("Y");
		}
		basEmp.setIsUse("Y");
		basEmp.setIsVisual("N");
		saveEmp(basEmp);
		
		msg.setO(basEmp);
		
		//修改人员信息时，将账号的组织和部门同步为人员的组织和部门
		if(isAdd) {
			//新增一条basempAccount账户信息
			BasEmpAccount basEmpAccount=new BasEmpAccount();
			basEmpAccount.setAccountName(basEmp.getLoginName());
			basEmpAccount.setEmpId(basEmp.getEmpId());
			basEmpAccount.setIsUse("Y");
			basEmpAccount.setOrgId(basEmp.getOrgId());
			basEmpAccount.setDeptId(basEmp.getDeptId());
			basEmpAccount=basEmpAccountService.saveBasEmpAccount(basEmpAccount);
		}else {
			// Every account of the employee gets the employee's current org and dept, whatever its
			// is_use flag.
			List<BasEmpAccount>  accountList=basEmpAccountService.findByEmpId(basEmp.getEmpId());
			for (BasEmpAccount account : accountList) {
				account.setOrgId(basEmp.getOrgId());
				account.setDeptId(basEmp.getDeptId());
				basEmpAccountService.saveBasEmpAccount(account);
			}
		}

		//保存附件
		formfile.setPrimaryKey(basEmp.getEmpId());
		formfile.setAccountid(basEmp.getModifyAccount());
		docFormFileService.SaveFormFileBean(formfile);
		return msg;
	}

	public JsonMsg genEmpXml(Long empId) {
		JsonMsg msg = new JsonMsg();
		return msg;
	}
	
	//短信下载
	public PageObject pageSMSEmp(Long orgid,Long deptid,String search,Integer page,Integer rows){
		StringBuilder sql=new StringBuilder();
		Map<String, Object> params = new HashMap<String, Object>();
		sql.append("select t.EMP_NAME,h.MOBILEPHONE,\n");
		sql.append("a.abbr dept_name,c.abbr org_name from bas_emp t "
				+ " left join hr_emp h on h.emp_id=t.emp_id "
				+ " left join bas_dept a on a.dept_id=t.dept_id "
				+ " left join bas_org c on c.org_id=t.org_id where t.is_use='Y' " );
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and (upper(t.emp_name) like :search or upper(t.login_name) like :search or upper(t.mobilephone) like :search)  \n");
			params.put("search", "%" + search.toUpperCase() + "%");
		}
		if (orgid != null) {
			params.put("orgid", orgid);
			sql.append(" and t.org_id in (with recursive org as (select m.* from BAS_ORG m where m.ORG_ID =:orgid  and m.is_use='Y' " + 
					" union all select m.* from BAS_ORG m,org  where  m.PORG_ID=org.ORG_ID and m.is_use='Y') select  t.ORG_ID  " + 
					" from org t ) ");
		}
		if (deptid != null) {
			sql.append(" and t.dept_id in (with recursive dept as (select m.* from BAS_DEPT m where m.dept_id =:deptid  and m.is_use='Y' " + 
					" union all select m.* from BAS_DEPT m,dept  where  m.pdept_id=dept.dept_id and m.is_use='Y') select  t.dept_id  " + 
					" from dept t)   ");
			params.put("deptid", deptid);
		}
		sql.append(" order by a.display_no,t.emp_name");
		PageObject pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		Map<String, String> dicmapper = new HashMap<String, String>();
		dicmapper.put("SEX", "SEX");
		commonService.fmtListWithDic(pageobject.getRows(), dicmapper);
		return pageobject;
	}
	
	/**
	 * 按手机号查询在用人员，用于验证手机号重复
	 * @param mobilephone
	 * @return
	 */
	public BasEmp findByMobilephone(String mobilephone) {
		List<BasEmp> list = basEmpDao.findByMobilephoneAndIsUse(mobilephone, "Y");
		if (list!=null && list.size()>0) {
			return list.get(0);
		} else {
			return null;
		}
	}
	//验证工作履历重叠
	public boolean checkWorkDate(String workgridrowlist) {
		List workdateList=new ArrayList();
		if(StrKit.notBlank(workgridrowlist)) {
	    	List<?>  rows = JSON.parseArray(workgridrowlist);
	    	for (Object object : rows) {
	    		Map<?, ?>  row= (Map<?, ?>) object;
		        if(row.get("START_TIME") != null && StrKit.notBlank(row.get("START_TIME").toString())) {
		        	workdateList.add(row.get("START_TIME").toString());
				} 
		        if(row.get("END_TIME") != null && StrKit.notBlank(row.get("END_TIME").toString())) {
		        	workdateList.add(row.get("END_TIME").toString());
				}
			}
		}

	    System.out.println("排序前"+workdateList);
        Format f =new SimpleDateFormat("yyyy-MM");
        // Dates are compared as yyyy-MM; a string that fails to parse prints a stack trace and
        // compares equal to the other.
        Collections.sort(workdateList, new Comparator<String>() {
            @Override
            public int compare(String o1, String o2) {
                try {
					Date d1 = (Date) f.parseObject(o1);

					Date d2 = (Date) f.parseObject(o2);
					return d1.compareTo(d2);

				} catch (Exception e) {
					e.printStackTrace();
				}
                return 0;
            }
        });
        System.out.println("排序后"+workdateList);
        //开始比较时间长度大于1月退出
        for (int i = 0; i < workdateList.size() - 1; i++) {
        	if((i+1)%2==0){
        		try {
					String stratTime = workdateList.get(i).toString();
					String endTime =  workdateList.get(i+1).toString();
					if(DateUtils.getDatePoorDays(DateUtils.strToMonthDate(endTime), DateUtils.strToMonthDate(stratTime)) <=31) {
		            }else {
		            	return false;
		            }
				} catch (Exception e) {
					System.out.println("工作履历出错:"+e.getMessage());
					return false;
				}
			}
		}
		return true;
	}
	/**
	 * Accepts comma-separated identifiers that may contain dots, e.g. "c.sort, emp_name"; a space
	 * inside an item such as "name desc" fails.
	 */
	private static boolean isSortColumns(String sort) {
		return sort.trim().matches("[A-Za-z_][A-Za-z0-9_.]*(\\s*,\\s*[A-Za-z_][A-Za-z0-9_.]*)*");
	}

	/**
	 * Blank order is accepted; otherwise it must be asc or desc, in any case, optionally
	 * comma-separated, e.g. "ASC,desc".
	 */
	private static boolean isSortOrder(String order) {
		return StringUtils.isBlank(order) || order.trim().matches("(?i)(asc|desc)(\\s*,\\s*(asc|desc))*");
	}
	//调用存储过程更新ERP组织和人员
	public void initERP() {
		StringBuilder sql= new StringBuilder();
		// JDBC escape syntax for a stored procedure with no arguments; no result is read back.
		sql.append("{call GCERP.update_erp_org_user()}");
		sqlHelper.exeNativeSQL(sql.toString());
	}
	
}
