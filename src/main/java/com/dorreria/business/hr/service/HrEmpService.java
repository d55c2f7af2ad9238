/*
 * Manages HR employee records: single-record and list lookups go through HrEmpDao or through named
 * statements run by BeetlSQLHelper, while the paged roster and birthday list are built as native
 * SQL and run through NativeSqlHelper. The multi-table save writes the employee first, then its
 * base-employee and account sync and its protect-scope rows. After that it writes education,
 * training, work and family rows from JSON grid parameters, the attachments and the post link, all
 * keyed by the employee id that the first save produced. Deregistration is a soft delete that also
 * retires the linked base employee. Scheduled greetings are pushed to apps or saved as messages,
 * and Excel files are produced from templates. The class-level @Transactional makes each public
 * call made through the Spring proxy one transaction, so a runtime exception in any step rolls
 * back the earlier writes of that call.
 */
package com.dorreria.business.hr.service;

import cn.hutool.core.collection.CollUtil;
import cn.hutool.core.map.MapUtil;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.app.common.AppPush;
import com.dorreria.base.common.util.BeetlSQLHelper;
import com.dorreria.base.common.util.DateUtils;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.NativeSqlHelper;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.dao.BasDicDao;
import com.dorreria.base.dao.BasEmpAccountDao;
import com.dorreria.base.dao.BasEmpDao;
import com.dorreria.base.entity.BasDic;
import com.dorreria.base.entity.BasEmp;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.base.service.BasMessageService;
import com.dorreria.base.service.CommonService;
import com.dorreria.business.hr.dao.HrEmpDao;
import com.dorreria.business.hr.entity.ExcelHrEmpEntity;
import com.dorreria.business.hr.entity.HrEducationLive;
import com.dorreria.business.hr.entity.HrEmp;
import com.dorreria.business.hr.entity.HrFamilyMember;
import com.dorreria.business.hr.entity.HrProtectScopt;
import com.dorreria.business.hr.entity.HrSettings;
import com.dorreria.business.hr.entity.HrTrainingLive;
import com.dorreria.business.hr.entity.HrWorkLive;
import com.dorreria.business.hr.service.excel.ExcelExportUtil;
import com.dorreria.doc.common.FileService;
import com.dorreria.doc.common.persist.FileInfo;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.doc.service.DocFormFileService;
import com.dorreria.sys.util.ListUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URLConnection;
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
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItem;
import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.jeecgframework.poi.excel.entity.TemplateExportParams;
import org.jeecgframework.poi.excel.export.styler.ExcelExportStylerDefaultImpl;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.core.io.ClassPathResource;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;
import org.springframework.web.multipart.MultipartFile;
import org.springframework.web.multipart.commons.CommonsMultipartFile;

/**
 * 人事员工
 */ 
@Component
@Transactional	
public class HrEmpService {
	
	@Autowired
	private CommonService commonService;
	
	/**
	 * Runs named SQL statements by their id, such as business.hr.HrEmp.findByEmpName, with a map
	 * of named parameters.
	 */
	@Autowired
	private BeetlSQLHelper bSqlHelper;
	
	@Autowired
	private HrEmpDao hrempDao;
	
	/**
	 * Runs raw native SQL strings, with named or positional parameters, and does the paging for
	 * pageAllEmp.
	 */
	@Autowired
	private NativeSqlHelper sqlHelper;
	
	@Autowired
	private DocFormFileService docFormFileService;
	
	@Autowired
	private HrEducationLiveService hreducationliveService;
	
	@Autowired
	private HrTrainingLiveService hrtrainingliveService;

	@Autowired
	private HrWorkLiveService hrworkliveService;
	
	@Autowired
	private HrFamilyMemberService hrfamilymemberService;
	
	@Autowired
	private HrDeptPostService hrDeptPostService;

	@Autowired
	private HrSettingsService hrSettingsService;

    @Autowired
    private HrProtectScoptService hrprotectscoptService;

    @Autowired
	private BasMessageService msgService;
    
	@Autowired
	private BasEmpDao basEmpDao;
	
	@Autowired
	private BasEmpAccountDao basEmpAccountDao;

	@Autowired
	private FileService fileService;

	@Autowired
	private BasDicDao basDicDao;

	//根据主键获得员工
	public HrEmp findHrEmp(Long id) {
		// Optional.get() throws NoSuchElementException when no row has this id; findEmpByempId is
		// the variant that returns an empty HrEmp instead.
		HrEmp entity = hrempDao.findById(id).get();
		return entity;
	}
	public List<HrEmp> findHrEmpAllByOrgId(Long OrgId) {
		// Only rows with isUse "Y" are returned, sorted by display number ascending.
		List<HrEmp> list = hrempDao.findByOrgIdAndIsUseOrderByDisplayNoAsc(OrgId,"Y");
		return list;
	}

	/**
	 * First counts the matches for the name, plus the department when one is given. When the count
	 * is exactly one, it returns the active employee looked up by name alone. When the count is
	 * zero or more than one, the second named statement is run with the same parameters, so
	 * deptName is what can narrow people who share a name.
	 */
	public HrEmp findByEmpName(String empName , String deptName) {
		//支持同名
		Map<String, Object> params = new HashMap<>();
		params.put("empName", empName);
		if (StringUtils.isNotBlank(deptName)){
			// deptName is put into the map only when it is non-blank, so both statements see it as
			// absent otherwise.
			params.put("deptName", deptName);
		}
		int num = bSqlHelper.getIntValue("business.hr.HrEmp.findByEmpName", params);
		if (num == 1) {
			//单个
			return hrempDao.findByEmpNameAndIsUse(empName,"Y");
		}
		return bSqlHelper.getEntity("business.hr.HrEmp.findByEmpName1", params, HrEmp.class);
	}
	public HrEmp findByEmpCode(String empCode) {
		return hrempDao.findByEmpCodeAndIsUse(empCode,"Y");
	}

	/**
	 * 推送生日、入职周年及入党纪念日祝福
	 */
	public void birthdayRemind() {
		// Runs three passes in order: current birthdays, entry anniversaries and party-join
		// anniversaries. The first two send an app push to each row's clientId. The third saves an
		// in-app message for each row's accountId.
		String wishWord = "今天是你的生日，祝你生日快乐！我们一起给你一个大的拥抱，送上温暖的祝福，愿过去一年里你所有的努力和付出，都能在今天化作成长的祝福，崭新的一年，期待我们一路同行。";
		List<Map<String,Object>> list = bSqlHelper.getMapList("business.hr.HrEmp.getCurMonthBirth", MapUtil.of("", ""));

		for (Map<String,Object> map : list) {
			JSONObject json = new JSONObject();
			json.put("businessMainId", map.get("accountId"));
			json.put("formCode", "birthday");
			json.put("wishWord", wishWord);
			json.put("age", map.get("age"));
			// map.get("clientId").toString() throws NullPointerException for a row without a
			// client id, and that ends the method before the later rows and passes run.
			AppPush.pushToList("您有一条新的消息", "生日祝福", json.toJSONString(), CollUtil.newArrayList(map.get("clientId").toString()));
		}

		wishWord = "今天是你加入公司的第%s年！我们一起给你一个大的拥抱，送上温暖的祝福，愿过去一年里你所有的努力和付出，都能在今天化作成长的祝福，崭新的一年，期待我们一路同行。";
		list = bSqlHelper.getMapList("business.hr.HrEmp.getCurMonthEntry", MapUtil.of("", ""));

		for (Map<String,Object> map : list) {
			JSONObject json = new JSONObject();
			json.put("businessMainId", map.get("accountId"));
			json.put("formCode", "anniversary");
			// The %s is filled with the row's age, so a row with age 3 produces the text for the
			// third year. A row without age throws NullPointerException here.
			json.put("wishWord", String.format(wishWord, map.get("age").toString()));
			json.put("age", map.get("age"));
			AppPush.pushToList("您有一条新的消息", "入职周年庆", json.toJSONString(), CollUtil.newArrayList(map.get("clientId").toString()));
		}

		wishWord = "今天是你入党第%s年！希望你能不忘初心，牢记使命，继续为人民服务！";
		list = bSqlHelper.getMapList("business.dj.PartyMemberInfo.getPartyMemberByMonth", MapUtil.of("", ""));
		for (Map<String,Object> map : list) {
			List<Long> accountIds = new ArrayList<>();
			// Each party member gets a separate message with a one-element recipient list, built
			// from accountId, which must parse as a long.
			long accountId = Long.parseLong(map.get("accountId").toString());
			String accountName = Objects.toString(map.get("accountName"),"");
			String joinDate = Objects.toString(map.get("joinDate"),"");
			accountIds.add(accountId);
			String msgTitle = String.format(wishWord, map.get("age").toString());
			// accountName and joinDate are appended to the URL as they are, with null turned into
			// an empty string by Objects.toString.
			String msgUrl = "/view/business/dj/PartyJoinWish?accountName="+accountName+"&joinDate="+joinDate;
			this.msgService.saveMessage(null,null,msgTitle,null,0l,
					accountIds,msgUrl,"3","PartyMemberInfo", "1", null,null, true);
		}
	}

	//保存员工
	public void saveHrEmp(HrEmp entity ,String userId) {
		// Saved first so that entity.getEmpId() is set for the base-employee lookup and the scope
		// rows below.
		hrempDao.save(entity);
		BasEmp basEmp = basEmpDao.findByHrEmpIdAndIsUse(entity.getEmpId(), "Y");
		// Only an active base employee that is linked through hrEmpId gets the new department and
		// org. Without one, only the HR row and the scope rows change.
		if(basEmp != null){
			basEmp.setDeptId(entity.getDeptId());
			basEmp.setOrgId(entity.getOrgId());
			basEmpDao.save(basEmp);

			//保存用户时同步修改用户账户的部门与单位
			List<BasEmpAccount> accounts =basEmpAccountDao.findByEmpIdAndIsUse(basEmp.getEmpId(),"Y");
			// Accounts are synced only when the employee has exactly one active account. With zero
			// or several, all of them are left unchanged.
			if(accounts.size() == 1){
				accounts.forEach(account ->{
					account.setDeptId(entity.getDeptId());
					account.setOrgId(entity.getOrgId());
				});
				basEmpAccountDao.saveAll(accounts);
			}
		}

        // Scope rows are replaced, not merged. This delete runs even when userId is empty, so an
        // empty userId clears every protect-scope row of the employee.
        hrprotectscoptService.deleteByEmpId(entity.getEmpId());
        if (!StringUtils.isEmpty(userId)){
            // userId is a comma list of type:id pairs. For example, "dept:12,user:7" gives two
            // rows: type dept with id 12, and type user with id 7. pageAllEmp reads the types
            // user, dept and org.
            String[] userIds = userId.split(",");
            for(String id : userIds){
                HrProtectScopt info = new HrProtectScopt();
                String[] idArray = id.split(":");
                info.setEmpId(entity.getEmpId());
                info.setUserType(idArray[0]);
                // A pair without a colon throws ArrayIndexOutOfBoundsException, and a non-numeric
                // id throws NumberFormatException. Either one rolls back the employee save above.
                info.setUserId(Long.parseLong(idArray[1]));
                info.setModifyAccount(SysUtils.getLoginAccountId());
                info.setModifyTime(new Date());
                info.setIsUse("Y");
                info.setCreateAccount(SysUtils.getLoginAccountId());
                info.setCreateTime(new Date());
                hrprotectscoptService.saveHrProtectScopt(info);
            }
        }
	}

	//保存员工
	public void saveHrEmp(HrEmp entity) {
		// Saves only the HR row, with no base-employee, account or scope sync.
		hrempDao.save(entity);
	}
	
	//注销一个员工 (非物理删除)
	public void delHrEmp(Long id) {
		// Throws NoSuchElementException before anything changes if the id is unknown.
		HrEmp entity = hrempDao.findById(id).get();
		//注销为C
		entity.setIsUse("C");
		//离职时间为今天
		entity.setQuitTime(new Date());
		//状态为离职
		entity.setStatus("3");
		// The linked base employee is found only while it is still active. It gets the same status
		// "3" and is switched to isUse "N", not "C".
		BasEmp basEmp = basEmpDao.findByHrEmpIdAndIsUse(id, "Y");
		if(basEmp != null){
			basEmp.setStatus("3");
			basEmp.setIsUse("N");
			basEmpDao.save(basEmp);
		}
				
		hrempDao.save(entity);
	}		
	
	
	/**
	 * Builds one native query over hr_emp, joined with its department, org, aggregated post names
	 * and sex dictionary text. Each non-empty filter appends an AND clause with a matching named
	 * parameter. The query is then paged with page and rows, either in the default order or
	 * wrapped for a caller-chosen sort.
	 */
	public PageObject pageAllEmp(String isWin,String topEducation,Date borndaya,Date borndayb,
	/*选择字典项*/String politicalStatus,String empPropStatus,String nationStatus,String status,
	/*选择组织*/Long orgid,Long deptid,String orgbirth,String birth,String professionalTitle,
	/*查询条件*/String search,
	/*分页*/int page, int rows,String sort,String order,
	/*选择的组织id*/Long org1,Date workTimeStart, Date workTimeEnd,Long login,String name) {
		PageObject pageobject = new PageObject();
		Map<String,Object>params =new HashMap<>();

		HrSettings hrSettings = hrSettingsService.findByOrgId(org1);
		String mgrProtect = "Y";
		if (hrSettings != null && StringUtils.isNotBlank(hrSettings.getMgrProtect())){
			mgrProtect = hrSettings.getMgrProtect();
		}

		StringBuilder sql = new StringBuilder();
		sql.append("select DISTINCT t.*,(case t.is_use when 'C' then '注销' else '在册' end)IS_USE_TEXT_,\n");
		// MOBILEPHONE_TEXT is masked to its first 7 characters plus four asterisks when the phone
		// exists, the employee has is_protect 'Y', and :login is not among the allowed ids. The
		// allowed ids are the users listed with type 'user', the accounts whose dept is listed
		// with type 'dept', and the accounts whose org is listed with type 'org'. For example,
		// 12345678901 is shown as 1234567****.
		sql.append("CASE\n" + 
				"  when t.MOBILEPHONE is not null "
				+ " AND t.is_protect = 'Y' AND :login NOT IN  ( SELECT\r\n" + 
				"\tUSER_ID \r\n" + 
				"FROM\r\n" + 
				"\tHR_PROTECT_SCOPT \r\n" + 
				"WHERE\r\n" + 
				"\tUSER_TYPE = 'user' \r\n" + 
				"\tAND IS_USE = 'Y' AND EMP_ID=t.EMP_ID UNION\r\n" + 
				"\tSELECT ACCOUNT_ID as USER_ID  FROM BAS_EMP_ACCOUNT WHERE DEPT_ID IN(\r\n" + 
				"SELECT\r\n" + 
				"\tUSER_ID \r\n" + 
				"FROM\r\n" + 
				"\tHR_PROTECT_SCOPT WHERE USER_TYPE = 'dept' \r\n" + 
				"\tAND IS_USE = 'Y' AND  EMP_ID=t.EMP_ID ) UNION \r\n" + 
				"\tSELECT ACCOUNT_ID as USER_ID  FROM BAS_EMP_ACCOUNT WHERE ORG_ID IN(\r\n" + 
				"SELECT\r\n" + 
				"\tUSER_ID \r\n" + 
				"FROM\r\n" + 
				"\tHR_PROTECT_SCOPT WHERE USER_TYPE = 'org' \r\n" + 
				"\tAND IS_USE = 'Y' AND EMP_ID=t.EMP_ID  ) ) then concat(substr(t.MOBILEPHONE,1,7),'****')\n" +
				"  else t.MOBILEPHONE\n" +
				"end MOBILEPHONE_TEXT,\n"
		);
		sql.append(" DATE_FORMAT(t.birthday,'%Y-%m-%d') birthday_f,\n");
		sql.append(" (select s.STATION_name from HR_STATION_LEVEL s where s.id = t.STATION)STATION_TEXT,\n");
		sql.append(" (select s.STATION_name from HR_STATION_LEVEL s where s.id = t.STATION_level)STATION_level_TEXT,\n");
		sql.append(" DATE_FORMAT(t.work_Time,'%Y-%m') work_Time_f,\n");
		sql.append(" DATE_FORMAT(t.entry_Time,'%Y-%m-%d') entry_Time_f,\n");
		// Age in whole years from the month difference between now and the birthday. For example,
		// 407 months divided by 12 is 33.9, and floor gives 33.
		sql.append("floor(PERIOD_DIFF(DATE_FORMAT(SYSDATE(),'%Y%m'),DATE_FORMAT(birthday,'%Y%m')) / 12) bornday,\n");
		// These org sort and display-number columns feed the default ORDER BY at the end.
		sql.append(" c.sort shi,a.display_no xian,t.display_no chu,a.dept_name dept_name,c.abbr org_name,b.DIC_TEXT, \n");
		sql.append(" GETDICNAME('STAFF_STATUS',t.status) as status_TEXT_ ,\n");
		sql.append(" ep.post_name as PRESENT_JOB_TEXT_ \n");
		sql.append(" from hr_emp t \n"); 
		sql.append(" left join bas_dept a on a.dept_id=t.dept_id\n");
		sql.append(" left join bas_org c on c.org_id=t.org_id\n");
		// Splits each employee's comma-separated present_job into post ids. The positions L are
		// numbered by a user variable over at most 10 hr_emp rows. Each id is joined to hr_post
		// and the names are put back together with GROUP_CONCAT.
		sql.append(" left join (select emp.emp_id, GROUP_CONCAT(p.post_name) post_name \n");
		//拆分现任岗位字符串，获取岗位名称
		sql.append("   from (SELECT cp.emp_id, \n");
		sql.append("   REGEXP_SUBSTR(cp.present_job, '[^,]+', 1, L) AS ES_GROUP, L \n");
		sql.append("   FROM hr_emp CP, \n");
		sql.append("      (SELECT (@rownum\\:=@rownum+1 ) AS L FROM (SELECT @rownum\\:=0)r,hr_emp LIMIT 10) r\n");
		sql.append("   WHERE L + 1 <= LENGTH(cp.present_job) - LENGTH(REPLACE(cp.present_job, ',','')) + 1 \n");
		sql.append("   order by emp_id) emp\n");
		sql.append("   left join hr_post p on p.post_id = emp.ES_GROUP \n");
		sql.append("    group by emp.emp_id) ep on ep.emp_id = t.emp_id\n ");
		sql.append("LEFT JOIN bas_dic b ON b.DIC_CODE= 'SEX' AND t.sex=b.DIC_VALUE \n");
		// Both active ('Y') and deregistered ('C') rows are candidates. The status filter further
		// down decides which of them stay.
		sql.append("where t.is_use in ('Y','C') and t.is_visual='N' \n");

		params.put("login",login);
		if (StringUtils.isNotEmpty(isWin)){
			// Any non-empty isWin keeps only HR employees that no base employee with is_use Y or C
			// points to yet.
			sql.append("and t.emp_id not in (select bas.HR_EMP_ID from bas_emp bas where bas.is_use in ('Y','C') and bas.hr_emp_id is not null)\n");
		}
		
		if(orgid == null){
			// Without an explicit org, the login user's org is the root of the subtree filter.
			orgid=SysUtils.getLoginUser().getOrgid();
		}

		//查询单位以及子单位的人员
		sql.append(" and( t.org_id in (with RECURSIVE cte as (    select * from BAS_ORG where org_id = :orgid    union all    select o.* from BAS_ORG o    inner join cte on o.PORG_ID = cte.ORG_ID    )select ORG_ID from cte) or ( t.hr_org in (with RECURSIVE cte as (    select * from BAS_ORG where org_id = :orgid    union all    select o.* from BAS_ORG o    inner join cte on o.PORG_ID = cte.ORG_ID    )select ORG_ID from cte)))");
		// The recursive CTE walks BAS_ORG down through PORG_ID from :orgid. An employee matches
		// when either org_id or hr_org lies in that subtree, and both CTEs share the one
		// parameter.
		params.put("orgid", orgid);

		//查询部门以及子部门的人员
		if(deptid != null){
			// Same subtree walk over BAS_DEPT through pdept_id, so a department also matches the
			// employees of all its child departments.
			sql.append(" and t.dept_id in (with RECURSIVE cte as (    select * from BAS_DEPT where dept_id = :deptid    union all    select o.* from BAS_DEPT o    inner join cte on o.pdept_id = cte.dept_id    )select dept_id from cte)");			
			params.put("deptid", deptid);						
		}

		if (StringUtils.isNotBlank(politicalStatus)) {
			sql.append(" and t.POLITICAL_STAT =:politicalStatus\n");
			params.put("politicalStatus", politicalStatus);
		}

		//员工属性条件
		if (StrKit.notBlank(empPropStatus)){
			sql.append(" and t.EMP_PROPERTY =:empPropStatus");
			params.put("empPropStatus",empPropStatus);
		}
		//民族
		if (StrKit.notBlank(nationStatus)){
			sql.append(" and t.NATION =:nationStatus");
			params.put("nationStatus",nationStatus);
		}

		if (StringUtils.isNotBlank(topEducation)) {
			sql.append(" and t.top_Education =:topEducation\n");
			params.put("topEducation", topEducation);
		}

		//此处为职称的查询
		if (StrKit.notBlank(professionalTitle)){
			sql.append(" and (t.rank =:professionalTitle ) \n");
			params.put("professionalTitle",professionalTitle);
		}
		
		// The term is upper-cased and wrapped in %, then matched against eleven upper-cased
		// columns with OR. This makes the search case-insensitive over the name, codes, places,
		// phone, ID card and college.
		if (!StringUtils.isEmpty(search)) {
			sql.append(" and ( ");
			sql.append("  upper(t.emp_name) like:search \n");
			sql.append(" or upper(a.abbr) like:search   \n");                   
			sql.append(" or upper(c.abbr) like:search   \n");                     
			sql.append(" or upper(b.DIC_TEXT) like:search   \n");
			sql.append(" or upper(t.EMP_CODE) like:search   \n");
			sql.append(" or upper(t.rank) like:search   \n");
			sql.append(" or upper(t.NATIVE_PLACE) like:search   \n");
			sql.append(" or upper(t.PROFESSION) like:search   \n");
			sql.append(" or upper(t.MOBILEPHONE) like:search   \n");
			sql.append(" or upper(t.ID_CARD) like:search   \n");
			sql.append(" or upper(t.GRADUATE_COLL) like:search   \n");
			sql.append(" )   \n");
			params.put("search", "%"+search.toUpperCase()+"%");
		}
       
		if (StringUtils.isNotBlank(orgbirth)) {
			// Compared as a YYYY-MM string, so the caller must pass that shape for the entry month
			// to match.
			sql.append(" and DATE_FORMAT(t.entry_Time,'%Y-%m') =:orgbirth\n");
			params.put("orgbirth", orgbirth);
		}
		if (StringUtils.isNotBlank(birth)) {
			sql.append(" and DATE_FORMAT(t.birthday,'%m') =:birth\n");
			// Only the last two characters are used as the month, so a value ending in 07 matches
			// July birthdays. A one-character value throws StringIndexOutOfBoundsException.
			String bir =birth.substring(birth.length() -2, birth.length());
			params.put("birth", bir);
		}
		//人员所属状态
		if (StringUtils.isNotBlank(status)) {
			// With no status given, status 2 and 3 are both excluded. Because delHrEmp sets status
			// "3", deregistered employees are hidden by default even though is_use 'C' rows are
			// selected.
			sql.append(" and t.status =:status\n");
			params.put("status", status);
		}else{
			sql.append(" and t.status <>2 and t.status <>3\n");
		}
		
		if(StringUtils.isNotBlank(name)){
			sql.append("and t.EMP_NAME  like :name");
			params.put("name", "%" + name + "%");
		}
		
		if (workTimeStart!=null){
			// Both work-time bounds are inclusive, and either one may be given alone.
			sql.append(" and t.WORK_TIME >=:workTimeStart\n");
			params.put("workTimeStart",workTimeStart);
		}
		
		if(workTimeEnd!=null){
			sql.append(" and t.WORK_TIME <=:workTimeEnd\n");
			params.put("workTimeEnd",workTimeEnd);
		}
		
		
		if(borndaya!=null){
			// The birthday bounds are inclusive as well, and each applies only when it is
			// non-null.
			sql.append(" and t.BIRTHDAY >=:borndaya\n");
			params.put("borndaya",borndaya);
		}

		if(borndayb!=null){
			sql.append(" and t.BIRTHDAY <=:borndayb\n");
			params.put("borndayb",borndayb);
		}

		//排序
		 if (StrKit.notBlank(sort) && isOrderable(sort, order)){
			 // The whole query is wrapped as derived table t, so sort must name an output column
			 // such as bornday or dept_name. isOrderable checks the sort and order text before it
			 // reaches genOrderBy.
			 String exesql = "select t.* from (" + sql.toString() + ") t " + SysUtils.genOrderBy(" t."+ sort, order);
			 pageobject = sqlHelper.pagerNativeSQL(exesql, params, page, rows);
		 }else {
			 // The default order is org sort, then department display number, then employee
			 // display number, with emp_id as the final tie-breaker.
			 sql.append("  order by c.sort, a.display_no ,t.display_no,t.emp_id");
			 pageobject = sqlHelper.pagerNativeSQL(sql.toString(), params, page, rows);
		 }

		 //字典映射
		Map<String,String> dicmapper = new HashMap<>();
		dicmapper.put("SEX", "SEX");
		dicmapper.put("POLITICAL_STAT", "POLITICAL_STAT");
		dicmapper.put("TOP_EDUCATION", "ACADEMIC_DEGREE");
		dicmapper.put("TECHNICAL", "TECHNICAL");
		dicmapper.put("NATION","NATION");
		dicmapper.put("EMP_TYPE","EMP_TYPE");

		Map<String,List<BasDic>> diclists = new HashMap<>();
		List<BasDic> diclist = null;
		for(String column : dicmapper.keySet() ){
			diclist = basDicDao.findByDicCodeOrderByDisplayNoAscDicCodeAscDicValueAsc(dicmapper.get(column));
			diclists.put(column,diclist);
		}

		return pageobject;
	}  

	/**
	 * Collects every non-blank START_TIME and END_TIME of the work rows into one list and sorts
	 * them by yyyy-MM. It then checks the gap between each end and the next start. An empty or
	 * blank input leaves the list empty and returns true.
	 */
	public boolean checkWorkDate(String workgridrowlist) {
		List workdateList = new ArrayList<>();
		if (StrKit.notBlank(workgridrowlist)) {
			List<?> rows = JSON.parseArray(workgridrowlist);						
			for (Object object : rows) {		
				Map<?, ?> row = (Map<?, ?>) object;
							
				if (row.get("START_TIME")!=null&&StrKit.notBlank(row.get("START_TIME").toString())){
					workdateList.add(row.get("START_TIME").toString());
				}							
				if (row.get("END_TIME")!=null&&StrKit.notBlank(row.get("END_TIME").toString())){
					workdateList.add(row.get("END_TIME").toString());
				}										
			}
		}		
		System.out.println("排序前"+workdateList);
		
		//有序排列
		 Format f = new SimpleDateFormat("yyyy-MM"); //转换成日期格式
		 // Values that fail to parse compare as equal, so they keep their relative place instead
		 // of stopping the sort.
		 Collections.sort(workdateList,new Comparator<String>(){
			 public int compare(String o1, String o2) {
				 try {
					 Date d1 = (Date) f.parseObject(o1);
					 Date d2 = (Date) f.parseObject(o2);
					 return d1.compareTo(d2);
				 } catch (Exception e) {
					 e.printStackTrace();
				 }
				//如果发生异常
				 return 0;			
			 }   			
		 }); 
		 System.out.println("排序后"+workdateList);
		 
		 //判断相邻两段履历之间的日期间隔
		for(int i=0;i<workdateList.size();i++){
			
			// Only odd indices 1, 3, 5 are checked, pairing item i with item i+1. With two rows,
			// item 1 is the first row's end and item 2 is the second row's start. If the second
			// start comes three months after the first end, that is about 90 days, which exceeds
			// 31, so the method returns false.
			if((i+1)%2==0 && i+1<workdateList.size()){
				try {
					String stratTime = workdateList.get(i).toString();
					String endTime = workdateList.get(i+1).toString();
					
					Long days =DateUtils.getDatePoorDays(DateUtils.strToMonthDate(endTime),DateUtils.strToMonthDate(stratTime));
					if(days>31){
						return false;
					}else{
						continue;
					}
				}catch (Exception e) {
					// An unparseable value during the gap check counts as a failed check, not as a
					// gap of zero.
					System.out.println("工作履历出错:"+e.getMessage());
					return false;
				}			
			}	
		} 
		return true;
		
	}
	//多表操作
	public JsonMsg saveHrEmp(HttpServletRequest request, HrEmp hrEmp, FormFileBean formfile, String formcode, String userId) throws ParseException {
		
		JsonMsg msg = new JsonMsg();
		
		if(StringUtils.isBlank(hrEmp.getIsVisual())){
			// isVisual defaults to "N", which is the value pageAllEmp and findEmpBirthdayList
			// filter on.
			hrEmp.setIsVisual("N");
		}
		// 员工保存
		this.saveHrEmp(hrEmp,userId);
		msg.setO(hrEmp);
		
		//教育经历保存
		String edugridrowlist=request.getParameter("edugrid");
		if (StrKit.notBlank(edugridrowlist)) {
			List<?> rows = JSON.parseArray(edugridrowlist);			
			
			for (Object object : rows) {		
				Map<?, ?> row = (Map<?, ?>) object;
				HrEducationLive record = new HrEducationLive();
				if (StrKit.notNull(row.get("RETERENCE"))) {
					record.setReterence(row.get("RETERENCE").toString());
				}				
				if (StrKit.notNull(row.get("EDUCATION_LIVE_ID"))) {
					// A row carrying an id keeps it on the new record, and a row without one goes
					// to the save service with no id.
					record.setEducationLiveId(Long.parseLong(row.get("EDUCATION_LIVE_ID").toString()));
				}
				// START_TIME and END_TIME keys must be present in education rows, because calling
				// toString on a missing key throws NullPointerException and rolls back the whole
				// save. Work rows check for null first.
				if (StrKit.notBlank(row.get("START_TIME").toString())) {
					record.setStartTime(DateUtils.strToMonthDate(row.get("START_TIME").toString()));
				}
				
				if (StrKit.notBlank(row.get("END_TIME").toString())) {
					record.setEndTime(DateUtils.strToMonthDate(row.get("END_TIME").toString()));
				}
				if (StrKit.notNull(row.get("GRADUATE_COLLEGE"))) {
					record.setGraduateCollege(row.get("GRADUATE_COLLEGE").toString());
				}
				if (StrKit.notNull(row.get("PROFESSION"))) {
					record.setProfession(row.get("PROFESSION").toString());
				}
				if (StrKit.notNull(row.get("EDUCATION"))) {
					record.setEducation(row.get("EDUCATION").toString());
				}
				if (StrKit.notNull(row.get("ACADEMIC_DEGREE"))) {
					record.setAcademicDegree(row.get("ACADEMIC_DEGREE").toString());
				}
				if (StrKit.notNull(row.get("CERTIFICATE_NO"))) {
					record.setCertificateNo(row.get("CERTIFICATE_NO").toString());
				}
				if (StrKit.notNull(row.get("REMARK"))) {
					record.setRemark(row.get("REMARK").toString());
				}				
				record.setEmpId(hrEmp.getEmpId());
				record.setIsUse("Y");
				record.setModifyAccount(hrEmp.getModifyAccount());
				record.setModifyTime(new Date());  		
				hreducationliveService.saveHrEducationLive(record);							
			}
		 }
		
		//培训经历保存
		String traingridrowlist=request.getParameter("traingrid");
		if (StrKit.notBlank(traingridrowlist)) {
			List<?> rows = JSON.parseArray(traingridrowlist);
			
			for (Object object : rows) {		
				Map<?, ?> row = (Map<?, ?>) object;
						
				HrTrainingLive record = new HrTrainingLive();
				if (StrKit.notNull(row.get("TRAINING_LIVE_ID"))) {
					record.setTrainingLiveId(Long.parseLong(row.get("TRAINING_LIVE_ID").toString()));
				}
				// Training rows have the same rule: both time keys must exist, even if they are
				// blank.
				if (StrKit.notBlank(row.get("START_TIME").toString())) {
					record.setStartTime(DateUtils.strToMonthDate(row.get("START_TIME").toString()));
				}
				if (StrKit.notBlank(row.get("END_TIME").toString())) {
					record.setEndTime(DateUtils.strToMonthDate(row.get("END_TIME").toString()));
				}
				if (StrKit.notNull(row.get("TRAINING_CONTENT"))) {
					record.setTrainingContent(row.get("TRAINING_CONTENT").toString());
				}
				if (StrKit.notNull(row.get("TRAINING_ORG"))) {
					record.setTrainingOrg(row.get("TRAINING_ORG").toString());
				}
				if (StrKit.notNull(row.get("TRAINING_CERTIFICATE"))) {
					record.setTrainingCertificate(row.get("TRAINING_CERTIFICATE").toString());
				}
				if (StrKit.notNull(row.get("REMARK"))) {
					record.setRemark(row.get("REMARK").toString());
				}		
				
				record.setEmpId(hrEmp.getEmpId());
				record.setIsUse("Y");
				record.setModifyAccount(hrEmp.getModifyAccount());
				record.setModifyTime(new Date());  		
				hrtrainingliveService.saveHrTrainingLive(record);							
			}
	    }
		
		//工作履历保存
		String workgridrowlist= request.getParameter("workgrid");
		if (StrKit.notBlank(workgridrowlist)) {
			List<?> rows = JSON.parseArray(workgridrowlist);						
			for (Object object : rows) {		
				Map<?, ?> row = (Map<?, ?>) object;
						
				HrWorkLive record = new HrWorkLive();
				if (StrKit.notNull(row.get("WORK_LIVE_ID"))) {
					record.setWorkLiveId(Long.parseLong(row.get("WORK_LIVE_ID").toString()));
				}
				// Work rows tolerate a missing or blank time, which just leaves that date unset.
				if (row.get("START_TIME")!=null&&StrKit.notBlank(row.get("START_TIME").toString())){
					record.setStartTime(DateUtils.strToMonthDate(row.get("START_TIME").toString()));
				}							
				if (row.get("END_TIME")!=null&&StrKit.notBlank(row.get("END_TIME").toString())){
					record.setEndTime(DateUtils.strToMonthDate(row.get("END_TIME").toString()));
				}										
				if (StrKit.notNull(row.get("WORK_UNIT"))){
					record.setWorkUnit(row.get("WORK_UNIT").toString());
				}		
				if (StrKit.notNull(row.get("DEPT_NAME"))){
					record.setDeptName(row.get("DEPT_NAME").toString());
				}
				if (StrKit.notNull(row.get("CERTIFIER"))){
					record.setCertifier(row.get("CERTIFIER").toString());
				}
				if (StrKit.notNull(row.get("TELEPHONE"))){
					record.setTelephone(row.get("TELEPHONE").toString());
				}
				if (StrKit.notNull(row.get("REMARK"))){
					record.setRemark(row.get("REMARK").toString());
				}				
				
				record.setEmpId(hrEmp.getEmpId());
				record.setIsUse("Y");
				record.setModifyAccount(hrEmp.getModifyAccount());
				record.setModifyTime(new Date());  		
				hrworkliveService.saveHrWorkLive(record);							
			}
		}

		//家庭成员保存
		String familygridrowlist= request.getParameter("familygrid");
		if (StrKit.notBlank(familygridrowlist)) {
			List<?> rows = JSON.parseArray(familygridrowlist);						
			for (Object object : rows) {		
				Map<?, ?> row = (Map<?, ?>) object;
				
				HrFamilyMember record = new HrFamilyMember();
				if (StrKit.notNull(row.get("FAMILY_MEMBER_ID"))){
					record.setFamilyMemberId(Long.parseLong(row.get("FAMILY_MEMBER_ID").toString()));
				}
				if (StrKit.notNull(row.get("MEMBER_NAME"))){	
					record.setMemberName(row.get("MEMBER_NAME").toString());
				}			
				// Family rows must contain BIRTHDAY and RELATIONSHIP keys. BIRTHDAY is parsed as a
				// full date, not as a month.
				if (StrKit.notBlank(row.get("BIRTHDAY").toString())) {
					record.setBirthday(DateUtils.strToDate(row.get("BIRTHDAY").toString()));
				}		
				if (StrKit.notBlank(row.get("RELATIONSHIP").toString())) {
					record.setRelationship(row.get("RELATIONSHIP").toString());
				}
				if (StrKit.notNull(row.get("COMPANY"))) {	
					record.setCompany(row.get("COMPANY").toString());
				}
				if (StrKit.notNull(row.get("TELEPHONE"))) {	
					record.setTelephone(row.get("TELEPHONE").toString());
				}
				if (StrKit.notNull(row.get("REMARK"))){
					record.setRemark(row.get("REMARK").toString());
				}				
				
				record.setEmpId(hrEmp.getEmpId());
				record.setIsUse("Y");
				record.setModifyAccount(hrEmp.getModifyAccount());
				record.setModifyTime(new Date());  		
				hrfamilymemberService.saveHrFamilyMember(record);							
			}
		}
		
		//保存表单附件
		formfile.setPrimaryKey(hrEmp.getEmpId());
		formfile.setAccountid(hrEmp.getModifyAccount());
		docFormFileService.SaveFormFileBean(formfile);
		
		//保存员工时同步一条岗位与部门信息。
		if(StringUtils.isNotBlank(hrEmp.getPresentJob())){
			// The department-post link is synced only when the employee has a present job.
			hrDeptPostService.saveHrDeptPost(hrEmp);
		}
		
	   return msg;	
	}

	public HrEmp findEmpByempId(Long empId) {
		// Returns a blank HrEmp instead of null, so callers need not null-check but must not treat
		// the result as persisted.
		HrEmp emp=hrempDao.findById(empId).orElse(null);
		if(emp!= null){
			return emp;
		}
		return new HrEmp();
	}

	/**
	 * 根据月份查询当月过生日的员工（单位，部门）
	 * @param putMonth
	 * @param empNameOrCode
	 * @param orgId
	 * @param sort
	 * @param order
	 * @return
	 */
	public PageObject findEmpBirthdayList(String putMonth, String empNameOrCode, String orgId, String sort,
			String order) {
		// A null or empty month returns an empty page without querying.
		if (putMonth == null || "".equals(putMonth)) {
			return new PageObject();
		}
		// The birthday is read from the ID card: characters 7 to 10 are the year, 11 and 12 the
		// month, and 13 and 14 the day. The month filter compares characters 11 and 12.
		String sql = "SELECT ? put_month,\n" +
				"       (SELECT a.org_name\n" +
				"          FROM bas_org a\n" +
				"         WHERE a.org_id = t.org_id) org_name,\n" +
				"       (SELECT a.sort\n" +
				"          FROM bas_org a\n" +
				"         WHERE a.org_id = t.org_id) org_no,\n" +
				"       (SELECT b.dept_name\n" +
				"          FROM bas_dept b\n" +
				"         WHERE b.dept_id = t.dept_id) dept_name,\n" +
				"       (SELECT b.display_no\n" +
				"          FROM bas_dept b\n" +
				"         WHERE b.dept_id = t.dept_id) dept_no,\n" +
				"       t.emp_name,\n" +
				"       t.emp_code,\n" +
				"       concat(substr(t.id_card, 7, 4),'-',substr(t.id_card, 11, 2),'-',substr(t.id_card, 13, 2)) birthday,\n" +
				"       concat(substr(t.id_card, 11, 2),'-',substr(t.id_card, 13, 2)) birthday_time\n" +
				"  FROM hr_emp t\n" +
				" WHERE t.emp_type IS NOT NULL\n" +
				"   AND t.is_use = 'Y'\n" +
				"   AND t.is_visual = 'N'\n" +
				"	AND (t.status is null or t.status = ?)\n" +
				"    AND substr(t.id_card, 11, 2) = ?\n";
		List<Object> params = new ArrayList<>();

		// Values are positional and must follow the order of the ? marks: the echoed month, the
		// status "1" (null status also passes), then the two-digit month.
		params.add(putMonth);
		params.add("1");
		// Characters 5 to 6 of putMonth are taken as the month, so a value like xxxx-07 gives
		// "07". Anything shorter than 7 characters throws StringIndexOutOfBoundsException.
		params.add(putMonth.substring(5, 7));
		if (!StringUtils.isEmpty(empNameOrCode)) {
			sql += "   AND concat(t.emp_code,t.emp_name) LIKE ?\n";
			params.add("%" + empNameOrCode + "%");
		}
		if (!StringUtils.isEmpty(orgId)) {
			sql += " AND t.org_id = ?\n";
			params.add(orgId);
		}
		sql += " ORDER BY org_no, dept_no,\n" +
				"          t.display_no";
		List<?> list = null;

		 if (StrKit.notBlank(sort) && isOrderable(sort, order)){
			 // The wrapped query keeps the inner ORDER BY, and the caller's sort is applied on
			 // top. The sort names output columns such as org_no or birthday_time.
			 String exesql = "select * from (" + sql.toString() + ") t " + SysUtils.genOrderBy(sort, order);
			 list = sqlHelper.queryByNativeSQL(exesql, params.toArray());
		 }else {
			 list = sqlHelper.queryByNativeSQL(sql, params.toArray());
		 }

		PageObject obj = new PageObject();
		// There is no paging: all matches are returned and the total is their count. With no
		// matches, the page object is returned without rows or a total set.
		if (list != null && !list.isEmpty()) {
			obj.setRows(list);
			obj.setTotal(list.size());;
		}
		return obj;
	}

	/**
	 * sort must be one or more comma-separated tokens of word characters and dots, so
	 * "org_no,t.dept_no" passes and "name desc" fails because of the space. order may be blank or
	 * a comma list of asc/desc in any case, such as "ASC,desc".
	 */
	private static boolean isOrderable(String sort, String order) {
		return sort.matches("[\\w.]+(,[\\w.]+)*")
				&& (StringUtils.isBlank(order) || order.matches("(?i)(asc|desc)(,(asc|desc))*"));
	}

	/**
	 * 根据accountId获取员工信息
	 * @param accountId
	 * @return
	 */
	public Map<String, Object> findEmpByAccountId(Long accountId) {
		Map<String , Object> params = new HashMap<>();
		params.put("accountId",accountId);
		return bSqlHelper.getMap("business.hr.HrEmp.findEmpByAccountId",params);
	}

	/**
	 * 查找上级领导
	 * @param empId
	 * @return
	 */
	public Object queryHrEmpLeaderList(Long empId) {
		Map<String , Object> params = new HashMap<>();
		params.put("empId", empId);
		return bSqlHelper.getMapList("business.hr.HrEmp.queryHrEmpLeaderList", params);
	}
	
	/**
	 * With a login id, this overload runs the getAllContacts1 statement. Each parameter is passed
	 * only when set.
	 */
	public List<Map<String, Object>> getAllContacts(String mgrProtect, Long login) {
		Map<String , Object> params = new HashMap<>();
		if (StringUtils.isNotBlank(mgrProtect)){
			params.put("mgrProtect", mgrProtect);
		}
		if(login != null){
			params.put("login", login);
		}
		return bSqlHelper.getMapList("business.hr.HrEmp.getAllContacts1", params);
	}

	/**
	 * Runs the getAllContacts statement with mgrProtect alone when it is non-blank.
	 */
	public List<Map<String,Object>> getAllContacts(String mgrProtect) {
		Map<String , Object> params = new HashMap<>();
		if (StringUtils.isNotBlank(mgrProtect)){
			params.put("mgrProtect", mgrProtect);
		}
		return bSqlHelper.getMapList("business.hr.HrEmp.getAllContacts", params);
	}

	/**
	 * Despite its name, this method runs the getAllContacts statement. userInfo is upper-cased and
	 * wrapped in % for a LIKE match, and orgId narrows the result when it is given.
	 */
	public List<Map<String, Object>> getAllContacts1(String mgrProtect, Long orgId, String userInfo) {
		Map<String , Object> params = new HashMap<>();
		if (StringUtils.isNotBlank(mgrProtect)){
			params.put("mgrProtect", mgrProtect);
		}
		if(StringUtils.isNotBlank(userInfo)){
			params.put("userInfo", "%" + userInfo.toUpperCase() + "%");
		}
		if(orgId!=null){
			params.put("orgId", orgId);
		}
		
		return bSqlHelper.getMapList("business.hr.HrEmp.getAllContacts", params);
	}

	/**
	 * mgrProtect is passed only when it is non-blank, so the statement sees it as absent
	 * otherwise.
	 */
	public Map<String, Object> findByEmpId(Long id, String mgrProtect) {
		Map<String , Object> params = new HashMap<>();
		params.put("empId", id);
		if (StringUtils.isNotBlank(mgrProtect)){
			params.put("mgrProtect", mgrProtect);
		}
		return bSqlHelper.getMap("business.hr.HrEmp.findByEmpId", params);
	}
	/**
	 * 通过deptid找到部门下的所有人员。
	 * @param deptid
	 * @return
	 */
	public List<Map<String, Object>> fineByDeptId(Long deptid) {
		Map<String , Object> params = new HashMap<>();
		params.put("deptid", deptid);
		return bSqlHelper.getMapList("business.hr.HrEmp.fineByDeptId", params);
	}

	//获取同部门平级员工
	public List<Map<String,Object>> getMySubColleagues(){
		Map<String , Object> params = new HashMap<>();
		// The whole login-user object is the parameter, and the statement reads the fields it
		// needs from it.
		params.put("loginuser", SysUtils.getLoginUser());
		return bSqlHelper.getMapList("business.hr.HrEmp.getMySubColleagues", params);
	}

	/**
	 * A null empId leaves the parameter out of the map instead of binding null.
	 */
	public Map<String, Object> findEmpById(Long empId) {
		Map<String , Object> params = new HashMap<>();
		if(empId != null){
			params.put("empId", empId);
		}
		return bSqlHelper.getMap("business.hr.HrEmp.findEmpById", params);
	}

	/**
	 * 根据员工id和单位名称查询员工信息。
	 * @param empIds,orgName
	 * @return
	 */
	public List<Map<String, Object>> findEmpByIds(String empIds, String orgName) {
		Map<String , Object> params = new HashMap<>();
		if (StringUtils.isNotBlank(empIds)){
			params.put("empIds", empIds);
		}
		if (StringUtils.isNotBlank(orgName)){
			params.put("orgName", orgName);
		}
		return bSqlHelper.getMapList("business.hr.HrEmp.findEmpByIds", params);
	}

	/**
	 * The education, training, work and family detail queries below share one pattern: the empId
	 * is bound only when it is non-null.
	 */
	public List<Map<String, Object>> findByIdToDetials(Long empId) {
		Map<String , Object> params = new HashMap<>();
		if (empId != null){
			params.put("empId", empId);
		}
		return bSqlHelper.getMapList("business.hr.HrEmp.findByIdToDetials", params);
	}

	public List<Map<String, Object>> findByIdToTrain(Long empId) {
		Map<String , Object> params = new HashMap<>();
		if (empId != null){
			params.put("empId", empId);
		}
		return bSqlHelper.getMapList("business.hr.HrEmp.findByIdToTrain", params);
	}

	public List<Map<String, Object>> findByIdToWork(Long empId) {
		Map<String , Object> params = new HashMap<>();
		if (empId != null){
			params.put("empId", empId);
		}
		return bSqlHelper.getMapList("business.hr.HrEmp.findByIdToWork", params);
	}

	public List<Map<String, Object>> findByFamilyDetail(Long empId) {
		Map<String , Object> params = new HashMap<>();
		if (empId != null){
			params.put("empId", empId);
		}
		return bSqlHelper.getMapList("business.hr.HrEmp.findByFamilyDetail", params);
	}

	/**
	 * Copies the classpath file renshi.xls into a temp-directory DiskFileItem and wraps it as a
	 * MultipartFile. It then uploads the file through FileService under the employee's name,
	 * stores the returned version id as the employee's recordId, and returns that id.
	 */
	public String saveTemplateFile(String empId) throws Exception {
		// 以基础文件作为模板
		ClassPathResource res = new ClassPathResource("renshi.xls");
		InputStream is = res.getInputStream();

		FileItem fileItem = new DiskFileItem("mainFile", URLConnection.guessContentTypeFromName(res.getFilename()), false,
				res.getFilename(), (int) res.contentLength(), FileUtils.getTempDirectory());
		// The try-with-resources closes both the classpath stream and the item's output stream
		// after the copy.
		try (InputStream in = is; OutputStream os = fileItem.getOutputStream()) {
			IOUtils.copy(in, os);
		} catch (IOException e) {
		}

		MultipartFile multipartFile = new CommonsMultipartFile(fileItem);

		// 上传
		HrEmp emp = hrempDao.findById(Long.parseLong(empId)).get();
		FileInfo fileinfo = new FileInfo();
		fileinfo.setLoginuser(SysUtils.getLoginUser());
		fileinfo.setFilename(emp.getEmpName());
		fileinfo = fileService.upLoadFile(multipartFile, fileinfo);
		emp.setRecordId(fileinfo.getVersionid().toString());
		hrempDao.save(emp);
		return fileinfo.getVersionid().toString();
	}

	/**
	 * For each of the six fixed org names in order, a sheet is filled from findEmpByIds only when
	 * that org has rows. Sheet data and names are stored under a compact index. For example, if
	 * only the 2nd and 5th orgs have rows, they become sheets 0 and 1, and the remaining four
	 * names stay empty strings.
	 */
	public Workbook constructWorkbook(String empIds) {
		TemplateExportParams params = new TemplateExportParams("static/template/HrEmpTemplate.xlsx");
		Map<Integer, Map<String, Object>> sheet = new HashMap<Integer, Map<String, Object>>();
		String[] orgNames = { "滨投公司", "租赁公司", "大科学装置公司", "资产公司", "工程公司", "公园办" };
		String[] sheetName = { "", "", "", "", "", "" };
		// Every sheet gets the current year and month in yyyy-MM form.
		String yearMonth = new SimpleDateFormat("yyyy-MM").format(new Date());
		Integer index = 0;
		for (String orgName : orgNames) {
			List<Map<String, Object>> mapList = findEmpByIds(empIds, orgName);
			if (!mapList.isEmpty()) {
				Map<String, Object> map = new HashMap<String, Object>();
				map.put("orgName", orgName);
				map.put("yearMonth", yearMonth);
				List<ExcelHrEmpEntity> result = new ArrayList<ExcelHrEmpEntity>();
				// The row number restarts at 1 on each sheet.
				int squence = 0;
				for (Map<String, Object> m : mapList) {
					squence++;
					ExcelHrEmpEntity excelHrEmpEntity = new ExcelHrEmpEntity();
					excelHrEmpEntity.setSquence(squence);
					excelHrEmpEntity.setOrgName(Objects.toString(m.get("orgName"), ""));
					excelHrEmpEntity.setDeptName(Objects.toString(m.get("deptName"), ""));
					excelHrEmpEntity.setEmpName(Objects.toString(m.get("empName"), ""));
					excelHrEmpEntity.setSexText(Objects.toString(m.get("sexText"), ""));
					excelHrEmpEntity.setNationText(Objects.toString(m.get("nationText"), ""));
					excelHrEmpEntity.setNativePlace(Objects.toString(m.get("nativePlace"), ""));
					excelHrEmpEntity.setBirthdayDate(Objects.toString(m.get("birthdayDate"), ""));
					excelHrEmpEntity.setBirthPalce(Objects.toString(m.get("birthPalce"), ""));
					excelHrEmpEntity.setJoinTime(Objects.toString(m.get("joinTime"), ""));
					excelHrEmpEntity.setWorkDate(Objects.toString(m.get("workDate"), ""));
					excelHrEmpEntity.setIdCard(Objects.toString(m.get("idCard"), ""));
					excelHrEmpEntity.setMaritalStatuText(Objects.toString(m.get("maritalStatuText"), ""));
					excelHrEmpEntity.setMobilephone(Objects.toString(m.get("mobilephone"), ""));
					excelHrEmpEntity.setSparePhone(Objects.toString(m.get("sparePhone"), ""));
					excelHrEmpEntity.setEmail(Objects.toString(m.get("email"), ""));
					excelHrEmpEntity.setRank(Objects.toString(m.get("rank"), ""));
					excelHrEmpEntity.setTechnicalTime(Objects.toString(m.get("technicalTime"), ""));
					excelHrEmpEntity.setDomicilePlace(Objects.toString(m.get("domicilePlace"), ""));
					excelHrEmpEntity.setHomeAddr(Objects.toString(m.get("homeAddr"), ""));
					excelHrEmpEntity.setProTechPosition(Objects.toString(m.get("proTechPosition"), ""));
					excelHrEmpEntity.setProSpecialty(Objects.toString(m.get("proSpecialty"), ""));
					excelHrEmpEntity.setCrashContact(Objects.toString(m.get("crashContact"), ""));
					excelHrEmpEntity.setCrashTel(Objects.toString(m.get("crashTel"), ""));
					excelHrEmpEntity.setTopEducationText(Objects.toString(m.get("topEducationText"), ""));
					// College and profession share one cell, separated by a space. Missing values
					// become empty strings.
					excelHrEmpEntity.setGraduate(Objects.toString(m.get("graduateColl"), "") + " "
							+ Objects.toString(m.get("profession"), ""));
					excelHrEmpEntity.setRewardPunish(Objects.toString(m.get("rewardPunish"), ""));
					excelHrEmpEntity.setAssessResult(Objects.toString(m.get("assessResult"), ""));
					// Education and work history share one cell, separated by a newline character.
					excelHrEmpEntity.setHrEduWorkDetail(Objects.toString(m.get("hrEduDetail"), "") + '\n'
							+ Objects.toString(m.get("hrWorkDetail"), ""));
					excelHrEmpEntity.setHrTraDetail(Objects.toString(m.get("hrTraDetail"), ""));
					excelHrEmpEntity.setHrFamilyDetail(Objects.toString(m.get("hrFamilyDetail"), ""));
					result.add(excelHrEmpEntity);
				}
				map.put("list", result);
				sheetName[index] = orgName;
				sheet.put(index++, map);
			}
		}
		// sheetNum lists 0 up to index minus 1, so only as many template sheets are exported as
		// there are filled orgs. If no org has rows, the array is empty.
		Integer[] sheetNum = new Integer[index];
		for (Integer i = 0; i < index; i++) {
			sheetNum[i] = i;
		}
		params.setSheetNum(sheetNum);
		params.setSheetName(sheetName);
		params.setStyle(ExcelExportStylerDefaultImpl.class);
		Workbook workbook = ExcelExportUtil.exportExcel(sheet, params);
		return workbook;
	}

	/**
	 * 根据AccountIds获取员工信息
	 * @param accountIds
	 * @return
	 */
	public List<Map<String , Object>> findEmpByAccountIds(String accountIds) {
		HashMap<String, Object> params = new HashMap<>();
		// Both an empty value and the literal text "null" leave the parameter out. Otherwise the
		// comma string is turned into a list of longs by ListUtils.
		if (!StringUtils.isEmpty(accountIds)&&!"null".equals(accountIds)){
			params.put("accountIds", ListUtils.stringToListWithLong(accountIds));
		}
		return bSqlHelper.getMapList("business.hr.HrEmp.findEmpByAccountIds",params);
	}
}
