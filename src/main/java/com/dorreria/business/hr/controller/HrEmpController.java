/*
 * Spring MVC controller under /HrEmp for employee records. It covers paged search, lookup, save
 * and delete, single and batch printing, Excel export, contact directories grouped by pinyin
 * initial, the personal-centre page and starting the registration workflow. Handlers take the
 * session user from getLoginUser (inherited from BaseController) and mostly delegate to
 * HrEmpService; @ResponseBody methods return entities, maps or JsonMsg, while the rest fill the
 * Model and return a view path. Several handlers repeat the same lookup of the org's HrSettings to
 * get mgrProtect, which defaults to "Y". The controller keeps no state of its own beyond the
 * injected services.
 */
package com.dorreria.business.hr.controller;

import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.spring.SystemControllerLog;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.Pinyin4jUtil;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.controller.BaseController;
import com.dorreria.base.entity.BasDept;
import com.dorreria.base.entity.BasEmp;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.base.entity.BasMessage;
import com.dorreria.base.service.BasDeptService;
import com.dorreria.base.service.BasEmpAccountService;
import com.dorreria.base.service.BasEmpService;
import com.dorreria.base.service.BasMessageService;
import com.dorreria.base.service.BasOrgService;
import com.dorreria.base.service.FirstPageService;
import com.dorreria.business.hr.dao.HrProtectScoptDao;
import com.dorreria.business.hr.entity.HrEmp;
import com.dorreria.business.hr.entity.HrProtectScopt;
import com.dorreria.business.hr.entity.HrSettings;
import com.dorreria.business.hr.service.HrDeptPostService;
import com.dorreria.business.hr.service.HrEmpService;
import com.dorreria.business.hr.service.HrSettingsService;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.workflow.service.FlowUtilService;

import java.io.IOException;
import java.net.URLEncoder;
import java.rmi.RemoteException;
import java.text.ParseException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.apache.poi.ss.usermodel.Workbook;
import org.dom4j.DocumentException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 员工Controller
 */
@Controller
@RequestMapping("/HrEmp")
public class HrEmpController extends BaseController{

	@Autowired
	private BasDeptService basDeptService;
	@Autowired
	private BasOrgService basOrgService;
	@Autowired
	private HrEmpService hrempService;
	@Autowired
	private HrDeptPostService hrDeptPostService;
	@Autowired
	private BasEmpService basEmpService;
	@Autowired
	private BasEmpAccountService basEmpAccountService;
	@Autowired
	private FirstPageService firstPageService;

	@Autowired
	private HrSettingsService hrSettingsService;

	/**
	 * DAO used directly, bypassing a service, to load an employee's active ("Y") protect-scope
	 * rows in queryEmpById and toAddPage.
	 */
	@Autowired
	private HrProtectScoptDao hrprotectscoptDao;

	/**
	 * Starts and advances workflow process instances for employee registration in reportEmp.
	 */
	@Autowired
	private FlowUtilService flowUtilService;

	/**
	 * Resolves a message id to the employee it refers to in toAddPage.
	 */
	@Autowired
	private BasMessageService basmessageService;

	/**
	 * 分页查询
	 */
	@RequestMapping("/pageAllEmp")
	@ResponseBody
	public Object pageAllEmp(HttpServletRequest request,
							 @RequestParam(value="borndaya",defaultValue="") Date borndaya
			,@RequestParam(value="borndayb",defaultValue="") Date borndayb
			,@RequestParam(value="empPropStatus",defaultValue="") String empPropStatus
	        ,@RequestParam(value="name",defaultValue="") String name
			,@RequestParam(value="status",defaultValue="") String status
			,@RequestParam(value="workTimeStart",defaultValue="") Date workTimeStart
			,@RequestParam(value="workTimeEnd",defaultValue="") Date workTimeEnd
			,@RequestParam(value="politicalStatus",defaultValue="") String politicalStatus
			,@RequestParam(value="nationStatus",defaultValue="") String nationStatus
			,@RequestParam(value="topEducation",defaultValue="") String topEducation
			,@RequestParam(value="professionalTitle",defaultValue="") String professionalTitle
			,@RequestParam(value="search",defaultValue="") String search
			,@RequestParam(value="page",defaultValue="1") int page
			,@RequestParam(value="rows",defaultValue="50") int rows
			,@RequestParam(value="sort",defaultValue="") String sort
			,@RequestParam(value="isWin",defaultValue="") String isWin,String orgbirth,String birth, Long orgid, Long deptid, String order) {
		// The session org and account are passed alongside the request filters; the orgid and
		// deptid parameters are separate, client-supplied filters and do not replace them.
		Long org = getLoginUser(request).getOrgid();
		Long login = getLoginUser(request).getAccountid();

		return hrempService.pageAllEmp(isWin,topEducation,borndaya,borndayb,politicalStatus,empPropStatus,nationStatus,status,orgid,deptid,orgbirth,birth,professionalTitle,search,page,rows,sort,order,org,workTimeStart,workTimeEnd,login,name);
	}

	/**
	 * 查询
	 */
	@RequestMapping("/findHrEmp")
	@ResponseBody
	public Object findHrEmp(Long id) {
		HrEmp entity = hrempService.findHrEmp(id);
		return entity;
	}

	/**
	 * 按保密设置查询员工
	 */
	@RequestMapping("/findHrEmp1")
	@ResponseBody
	public Object findHrEmp1(HttpServletRequest request,Long id) {
		JsonMsg msg = new JsonMsg();
		Long org1 = getLoginUser(request).getOrgid();
		HrSettings hrSettings = hrSettingsService.findByOrgId(org1);
		// mgrProtect starts as "Y" and is replaced only when the login org has settings and their
		// value is non-blank, so a missing settings row or an empty value both give "Y"; the
		// result is passed to findByEmpId.
		String mgrProtect = "Y";
		if(hrSettings != null ){
			if(StringUtils.isNotBlank(hrSettings.getMgrProtect())){
				mgrProtect=hrSettings.getMgrProtect();
			}
		}
		Map<String, Object> emp = hrempService.findByEmpId(id,mgrProtect);
		msg.setO(emp);
		return msg;
	}

	/**
	 * 查询HrempLeader
	 */
	@RequestMapping("/queryHrEmpLeader")
	@ResponseBody
	public Object queryHrEmpLeader(HttpServletRequest request) {
		Long loginUser = getLoginUser(request).getAccountid();
		// Resolves the HR employee id in three hops: account to BasEmp id, BasEmp to HrEmp id,
		// then leader list; each hop dereferences the previous result, so the account must map to
		// a BasEmp that carries an HrEmp id.
		Long empId = basEmpAccountService.findEmpAccountById(loginUser).getEmpId();
		Long HrEmpId = basEmpService.findEmpByempId(empId).getHrEmpId();
		return hrempService.queryHrEmpLeaderList(HrEmpId);
	}

	/**
	 * save
	 */
	@RequestMapping("/saveHrEmp")
	@ResponseBody
	public Object saveHrEmp(HttpServletRequest request, HrEmp entity) {
		JsonMsg msg = new JsonMsg();

		// Stamps the modifier and time from the session and forces isUse to "Y" whatever the
		// client submitted, before the service persists the entity.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		hrempService.saveHrEmp(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 删除
	 */
	@RequestMapping("/delHrEmp")
	@ResponseBody
	@SystemControllerLog(description = "员工档案注销")
	public Object delHrEmp(Long id) {
		// Responds with a fresh JsonMsg with no payload; the deletion itself is left to the
		// service, and the annotation records the call in the system log.
		hrempService.delHrEmp(id);
		return new JsonMsg();
	}

	/**
	 * 新增和修改员工信息
	 * @return
	 * @throws RemoteException
	 * @throws ParseException
	 */
	@RequestMapping(value = "/savestaff", method = RequestMethod.POST)
	@ResponseBody
	public Object saveStaff(HttpServletRequest request,HrEmp hrEmp,FormFileBean formfile,String formcode,String userId) throws RemoteException, ParseException {
		// A null empId means a new record. For an edit, the creator and creation time are copied
		// from the stored row so the form cannot overwrite them; for a new record, they are set to
		// the current user and time.
		boolean isAdd = hrEmp.getEmpId() == null;

		if(!isAdd){
			HrEmp oldemp = hrempService.findHrEmp(hrEmp.getEmpId());

			hrEmp.setIsUse(String.valueOf("Y"));
			hrEmp.setCreateAccount(oldemp.getCreateAccount());
			hrEmp.setCreateTime(oldemp.getCreateTime());
		} else {
			hrEmp.setCreateAccount(getLoginUser(request).getAccountid());
			hrEmp.setCreateTime(new Date());
		}
		hrEmp.setModifyAccount(getLoginUser(request).getAccountid());
		hrEmp.setModifyTime(new Date());
		hrEmp.setIsUse(String.valueOf("Y"));

		// A blank status defaults to "1" before the service saves the employee together with the
		// form file data.
		if(StringUtils.isBlank(hrEmp.getStatus())){
			hrEmp.setStatus("1");
		}
		return hrempService.saveHrEmp(request,hrEmp,formfile,formcode,userId);
	}
	
	/**
	 * 导出信息，单个打印
	 * @param empId
	 * @param model
	 * @return
	 */
	@RequestMapping("/printEmpInfo")
	public Object printEmpInfo(Long empId,Model model){
		// Loads the main record plus education, training, work and family detail lists for the
		// print template; emp must be non-null, because its empId is read below.
		Map<String, Object> emp = hrempService.findEmpById(empId);
		List<Map<String, Object>> hrEduDetail = hrempService.findByIdToDetials(empId);
		List<Map<String, Object>> hrTraDetail = hrempService.findByIdToTrain(empId);
		List<Map<String, Object>> hrWorkDetail = hrempService.findByIdToWork(empId);
		List<Map<String, Object>> hrFamilyDetail = hrempService.findByFamilyDetail(empId);
		model.addAttribute("emp", emp);
		model.addAttribute("hrEduDetail", hrEduDetail);
		model.addAttribute("hrTraDetail", hrTraDetail);
		model.addAttribute("hrWorkDetail", hrWorkDetail);
		model.addAttribute("hrFamilyDetail", hrFamilyDetail);
		int size = 0;//家庭成员人数
		if(hrFamilyDetail != null){
			size = hrFamilyDetail.size();
		}
		model.addAttribute("size",size);
		// Padding counts for the template's fixed-size family tables: with 3 family members,
		// blankSize is 4-3=1 and blankSize2 is 7-3=4; more than 4 members makes blankSize
		// negative.
		model.addAttribute("blankSize",4-size);
		model.addAttribute("blankSize2",7-size);
		//查询编码的code
		String jsonStr = SysUtils.getJsonStr("HrEmp_form", emp.get("empId").toString(), null);
		model.addAttribute("CodeInfo", jsonStr);
		return "/business/print/HrEmpInfo";
	}
	
	/**
	 * 导出信息 ，多个打印
	 * @param empIds
	 * @param model
	 * @return
	 */
	@RequestMapping("/EmpInfoMulti")
	public Object EmpInfoMulti(String empIds,Model model){
		// empIds is a comma-separated list such as "5,7", giving two entries in the list; every
		// token must parse as a long, or Long.parseLong throws NumberFormatException, so empty
		// tokens from "5,,7" fail.
		String[] idlist = empIds.split(",");
		List<Object> list = new ArrayList<>();
		for (String idstr : idlist) {
			Long empId = Long.parseLong(idstr);
			// Each map carries the same keys that printEmpInfo puts on the model, so the
			// multi-print template can render one entry per employee with the same fields.
			Map<String, Object> map = new HashMap<String, Object>();
			Map<String, Object> emp = hrempService.findEmpById(empId);
			List<Map<String, Object>> hrEduDetail = hrempService.findByIdToDetials(empId);
			List<Map<String, Object>> hrTraDetail = hrempService.findByIdToTrain(empId);
			List<Map<String, Object>> hrWorkDetail = hrempService.findByIdToWork(empId);
			List<Map<String, Object>> hrFamilyDetail = hrempService.findByFamilyDetail(empId);
			map.put("emp", emp);
			map.put("hrEduDetail", hrEduDetail);
			map.put("hrTraDetail", hrTraDetail);
			map.put("hrWorkDetail", hrWorkDetail);
			map.put("hrFamilyDetail", hrFamilyDetail);
			int size = 0;//家庭成员人数
			if(hrFamilyDetail != null){
				size = hrFamilyDetail.size();
			}
			map.put("size",size);
			map.put("blankSize",4-size);
			map.put("blankSize2",7-size);
			//查询编码的code
			String jsonStr = SysUtils.getJsonStr("HrEmp_form", emp.get("empId").toString(), null);
			map.put("CodeInfo", jsonStr);
			list.add(map);
		}
		model.addAttribute("list", list);
		return "/business/print/HrEmpInfoMulti";
	}
	
	@RequestMapping("exportEmpExcel")
	@ResponseBody
    public void exportEmpExcel(HttpServletResponse response,HttpServletRequest request,String empIds) {
        // The service builds the whole workbook from the raw id string, and the result is streamed
        // straight into the response.
        Workbook workbook = this.hrempService.constructWorkbook(empIds);
        downLoadExcel("员工信息表.xlsx", response, workbook);
    }
    
    /**
     * Writes the workbook to the servlet output stream rather than returning a body. The file name
     * is URL-encoded as UTF-8 so the Chinese name survives the Content-Disposition header, and any
     * IOException is rethrown unchecked.
     */
    private static void downLoadExcel(String fileName, HttpServletResponse response, Workbook workbook) {
        try {
            response.setCharacterEncoding("UTF-8");
            response.setHeader("content-Type", "application/vnd.ms-excel");
            response.setHeader("Content-Disposition", "attachment;filename=" + URLEncoder.encode(fileName, "UTF-8"));
            workbook.write(response.getOutputStream());
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

	@RequestMapping(value = "/queryEmpById", method = RequestMethod.POST)
	@ResponseBody
	public Object queryEmpById(String empId) {
		// Returns the employee with the _TEXT_ display fields filled for the form: org name, dept
		// name (only when the dept still exists), leader account text and vice-station post names.
		// A null id field leaves its text empty.
		HrEmp entity = hrempService.findEmpByempId(Long.parseLong(empId));
		if (entity.getOrgId() != null){
			entity.setOrgId_TEXT_(basOrgService.findByOrgId(entity.getOrgId()).getOrgName());
		}
		if (entity.getDeptId() != null){
			BasDept dept = basDeptService.findByDeptId(entity.getDeptId());
			if(dept != null){
				entity.setDeptId_TEXT_(basDeptService.findByDeptId(entity.getDeptId()).getDeptName());
			}
		}

		if (entity.getMyLeader() != null){
			entity.setMyLeader_TEXT_(basEmpAccountService.queryEmpAccountById(entity.getMyLeader()));
		}

		if (StringUtils.isNotEmpty(entity.getViceStation()) ){
			entity.setViceStation_TEXT_(hrDeptPostService.getPostNameById(entity.getViceStation()));
		}

		// 保密人员
		List<HrProtectScopt> list=hrprotectscoptDao.findByEmpIdAndIsUse(Long.parseLong(empId),"Y");
		StringBuilder user=new StringBuilder();
		StringBuilder userId=new StringBuilder();
		String user1="";
		String userId1="";
		if(list!=null && !list.isEmpty()){
			for (HrProtectScopt hrProtectScopt : list) {
				if("user".equals(hrProtectScopt.getUserType())){
					String username=basEmpAccountService.findById(hrProtectScopt.getUserId()).getAccountName();
					user.append(username+",");
					userId.append("user:"+hrProtectScopt.getUserId()+",");
				}else if("dept".equals(hrProtectScopt.getUserType())){
					String deptName=basDeptService.findByDeptId(hrProtectScopt.getUserId()).getDeptName();
					user.append(deptName+",");
					userId.append("dept:"+hrProtectScopt.getUserId()+",");
				}else if("org".equals(hrProtectScopt.getUserType())){
					String orgName=basOrgService.findByOrgId(hrProtectScopt.getUserId()).getOrgName();
					user.append(orgName+",");
					userId.append("org:"+hrProtectScopt.getUserId()+",");
				}
			}
			// Cuts the trailing comma left by the append loop; with no scope rows both strings
			// stay empty.
			user1 = user.toString();
			user1 = user1.substring(0 , user1.length() - 1); 
			userId1=userId.toString();
			userId1 = userId1.substring(0 , userId1.length() - 1); 
		}
		entity.setUserId_TEXT_(user1);
		entity.setUserId(userId1);
		return entity;
	}

	/**
	 * 员工生日月份列表
	 * @return
	 */
	@RequestMapping("/findEmpBirthdayList")
	@ResponseBody
	public Object findEmpBirthdayList(HttpServletRequest request) {
		// Parameters are read raw, so any that are absent arrive as null at the service.
		String putMonth=request.getParameter("putMonth");
		String empNameOrCode=request.getParameter("empNameOrCode");
		String orgId=request.getParameter("orgId");
		String sort = request.getParameter("sort");
		String order = request.getParameter("order");
		return hrempService.findEmpBirthdayList(putMonth,empNameOrCode,orgId,sort,order);
	}

	/**
	 * 个人空间 跳转
	 * @return
	 */
	@RequestMapping("/viewPersonCenter")
	public Object viewPersonCenter(Model model,HttpServletRequest request) {
		// 增加消息显示
		Long accountid = getLoginUser(request).getAccountid();
		// The badge count is the size of the account's to-do list.
		List<Map<String, Object>> msglist = firstPageService.findAccountTodoList(accountid);
		int msgsize = msglist.size();
		// Chains account to BasEmp to HrEmp to dept to get photo, name, code and dept name; each
		// lookup must succeed for the next one to work.
		BasEmpAccount basEmpAccount = basEmpAccountService.findById(accountid);
		BasEmp basEmp = basEmpService.findEmpByempId(basEmpAccount.getEmpId());
		HrEmp hrEmp = hrempService.findHrEmp(basEmp.getHrEmpId());
		Long photoVersionId =hrEmp.getPhotoVersionId();
		String empName =hrEmp.getEmpName();
		String empCode =hrEmp.getEmpCode();
		Long deptId =hrEmp.getDeptId();
		BasDept basDept =basDeptService.findByDeptId(deptId);
		String deptName =basDept.getDeptName();
		model.addAttribute("photoVersionId",photoVersionId);
		model.addAttribute("empName",empName);
		model.addAttribute("empCode",empCode);
		model.addAttribute("deptName",deptName);
		model.addAttribute("msgsize",msgsize);
		return "/space/model/personalCenter";
	}

	/**
	 * 休息界面通讯录
	 * @param model
	 * @param request
	 * @return
	 */
	@RequestMapping("/constructHrContacts")
	public Object constructHrContacts(Model model,HttpServletRequest request){
		// The login account is passed so getAllContacts can judge visibility relative to the
		// viewer, together with the org's mgrProtect setting computed below.
		Long org1 = getLoginUser(request).getOrgid();
		Long login = getLoginUser(request).getAccountid();
		HrSettings hrSettings = hrSettingsService.findByOrgId(org1);
		String mgrProtect = "Y";
		if(hrSettings != null ){
			if(StringUtils.isNotBlank(hrSettings.getMgrProtect())){
				mgrProtect=hrSettings.getMgrProtect();
			}
		}
		List<Map<String, Object>> contactsList = hrempService.getAllContacts(mgrProtect,login);
		//获取人员的拼音首字母并分组
		Map<String, List<Map<String, Object>>> data = new TreeMap<>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				// 升序排序
				return obj1.compareTo(obj2);
			}
		});
		for(Map<String,Object> map:contactsList){
			String empName =Objects.toString(map.get("empName"),"");
			// Groups by the first character of the name's uppercase pinyin; a name whose pinyin
			// comes out blank is left out of every group.
			String  pf = Pinyin4jUtil.getPinyinFirstToUpperCase(empName);
			if(StringUtils.isNotBlank(pf) && pf.length()>0){
				String empNameStart = pf.substring(0,1);
				// Protected contacts are pulled into a single " " group; the space character sorts
				// before uppercase letters, so this group comes first in the TreeMap.
				if ("Y".equals(String.valueOf(map.get("isProtect")))){
					empNameStart=" ";
				}
				if(null==data.get(empNameStart)){
					data.put(empNameStart, new ArrayList<Map<String, Object>>());
				}
				data.get(empNameStart).add(map);
			}
		}
		model.addAttribute("info", data);
/**********************************获取同事通讯录 自己部门***************************/
		List<Map<String, Object>>   colleagueList=hrempService.fineByDeptId(getLoginUser(request).getDeptid());
		String[] colors={"#d57171","#a47566","#4da9eb","#f7b55e","#FF8C00"};
		int i=0;
		for(Map<String,Object> map : colleagueList){
			// Colours cycle through five entries by position: the 6th colleague (i=5) gets
			// colors[0] again.
			map.put("color",colors[i++%5]);
		}
		model.addAttribute("colleagueList",colleagueList);
		return "/business/hr/HrContacts";
	}

	/**
	 * 休息界面通讯录
	 * @param model
	 * @param request
	 * @return
	 */
	@RequestMapping("/constructHrContactList")
	@ResponseBody
	public Object contacts(Model model,HttpServletRequest request,Long orgId,String userInfo){

		// JSON variant of the directory. It filters by the requested orgId and userInfo, skips
		// blank names before computing pinyin, and does not move protected contacts into a
		// separate group.
		Long org1 = getLoginUser(request).getOrgid();
		HrSettings hrSettings = hrSettingsService.findByOrgId(org1);
		String mgrProtect = "Y";
		if(hrSettings != null ){
			if(StringUtils.isNotBlank(hrSettings.getMgrProtect())){
				mgrProtect=hrSettings.getMgrProtect();
			}
		}
		List<Map<String, Object>> contactsList = hrempService.getAllContacts1(mgrProtect,orgId,userInfo);
		//获取人员的拼音首字母并分组
		Map<String, List<Map<String, Object>>> data = new TreeMap<>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				// 升序排序
				return obj1.compareTo(obj2);
			}
		});
		for(Map<String,Object> map:contactsList){
			String empName =Objects.toString(map.get("empName"),"");
			if(StringUtils.isNotBlank(empName) && empName.length()>0){
				String  pf = Pinyin4jUtil.getPinyinFirstToUpperCase(empName);
				if(StringUtils.isNotBlank(pf) && pf.length()>0){
					String empNameStart = pf.substring(0,1);
					if(null==data.get(empNameStart)){
						data.put(empNameStart, new ArrayList<Map<String, Object>>());
					}
					data.get(empNameStart).add(map);
				}
			}
		}
		// The grouped TreeMap is serialised as the response body, with keys in ascending order.
		return data;
	}

	/**
	 * 组织通讯录
	 * @param model
	 * @param request
	 * @return
	 */
	@RequestMapping("/hrContactsBook")
	public  Object hrContactsBook(Model model, HttpServletRequest request){
		Long org1= getLoginUser(request).getOrgid();
		getLoginUser(request).getAccountid();
		HrSettings hrSettings =hrSettingsService.findByOrgId(org1);
		String mgrProtect="Y";
		if(hrSettings!=null){
			if(StringUtils.isNotBlank(hrSettings.getMgrProtect())){
				mgrProtect=hrSettings.getMgrProtect();
			}
		}
		// Single-argument overload without the login account, unlike constructHrContacts;
		// protected contacts are grouped by their own initial here.
		List<Map<String,Object>> contactsList=hrempService.getAllContacts(mgrProtect);
		//获取人员的拼音首字母并分组
		Map<String, List<Map<String, Object>>> data = new TreeMap<>(new Comparator<String>() {
			@Override
			public int compare(String obj1, String obj2) {
				// 升序排序
				return obj1.compareTo(obj2);
			}
		});
		for(Map<String,Object> map:contactsList){
			String empName=Objects.toString(map.get("empName"),"");
			String pf= Pinyin4jUtil.getPinyinFirstToUpperCase(empName);
			if(StringUtils.isNotBlank(pf) && pf.length()>0){
				String empNameStart=pf.substring(0, 1);
				if(null==data.get(empNameStart)){
					data.put(empNameStart,new ArrayList<Map<String,Object>>());
				}
				data.get(empNameStart).add(map);
			}
		}
		model.addAttribute("info", data);
		/**********************************获取同事通讯录 自己部门***************************/
		String[] colors={"#00868B","#3a9fe6","#698B22","#8A2BE2","#FF34B3","#8DB6CD","#00EE00","#6A5ACD","#8A2BE2","#8B4726"};
		List<Map<String,Object>> colleagueList=hrempService.fineByDeptId(getLoginUser(request).getDeptid());
		int i=0;
		for(Map<String,Object> map  : colleagueList){
			map.put("color",colors[i++%10]);
		}
		model.addAttribute("colleagueList",colleagueList);
		return "/business/hr/HrContactsBook";
	}

	/**
	 * 个人空间 跳转
	 * @return
	 */
	@RequestMapping("/myColleagues")
	public Object myColleagues(Model model,HttpServletRequest request) {
		// Fills two lists for the view: colleagues in the login user's department and the
		// service's subordinate colleagues.
		model.addAttribute("deptColleagues", hrempService.fineByDeptId(getLoginUser(request).getDeptid()));
		model.addAttribute("subColleagues", hrempService.getMySubColleagues());
		return "/space/model/myColleagues";
	}
	@RequestMapping("/toExcelPage")
	public String toExcelPage(HttpServletRequest request,Model model) throws Exception{
		// A missing record id, an empty one or the literal text "null" makes the service create a
		// template file for empId; its returned id is what the Excel page opens.
		String recordId = request.getParameter("recordId");
		String empId = request.getParameter("empId");
		if(StringUtils.isEmpty(recordId) || "null".equals(recordId)){
			recordId = hrempService.saveTemplateFile(empId);
		}
		model.addAttribute("recordId", recordId);
		return "doc/iweboffice/ExcelPage";
	}

	@RequestMapping("/toAddPage")
	public String toAddPage(HttpServletRequest request,Model model,Long msgid){
		LoginUser user = getLoginUser(request);
		// The target employee is resolved in increasing priority: the session user's own HrEmp
		// empId, then the "id" parameter, then the busiMainId of the message named by msgid, if
		// that message exists.
		Long empId = user.getHrEmp() == null ? null : Long.valueOf(String.valueOf(user.getHrEmp().get("empId")));
		if(StringUtils.isNotBlank(request.getParameter("id"))){
			empId = Long.parseLong(request.getParameter("id"));
		}
		model.addAttribute("isLayer", request.getParameter("isLayer"));
		model.addAttribute("empId", empId);
		HrEmp emp=empId == null ? null : hrempService.findEmpByempId(empId);
		if(msgid != null){
			BasMessage  msg = basmessageService.findBasMessage(msgid);
			if(msg != null ){
				model.addAttribute("empId", msg.getBusiMainId());
				model.addAttribute("msg", 1);
				emp = hrempService.findEmpByempId(Long.parseLong(msg.getBusiMainId()));
			}
		}
		model.addAttribute("emp", emp);
		// Scopes are loaded only when an employee was resolved; otherwise the view gets an empty
		// list.
		model.addAttribute("scopes", emp == null ? new ArrayList<HrProtectScopt>() : hrprotectscoptDao.findByEmpIdAndIsUse(emp.getEmpId(), "Y"));
		// edit=1 when there is no employee or workflow status, or when the status's decimal text
		// contains the digit 1 (for example 1, 10 or 11). Status 21 also matches that test, but
		// the next check then replaces the value with 21. A status such as 20 sets no edit
		// attribute.
		if (emp == null || emp.getWorkflowStatus() == null || emp.getWorkflowStatus().toString().indexOf("1") != -1){
			model.addAttribute("edit", 1);
		}
		if (emp != null && emp.getWorkflowStatus() != null && emp.getWorkflowStatus().compareTo(21L) == 0){
			model.addAttribute("edit", 21);
		}
		return "business/hr/HrEmpAdd";
	}

	/**
	 * 员工注册流程发起
	 * @param empId
	 * @return
	 * @throws GEPSBisException
	 * @throws DocumentException
	 */
	@ResponseBody
	@RequestMapping("/reportEmp")
	public JsonMsg reportEmp(HttpServletRequest request, Long empId) throws GEPSBisException, DocumentException {
		// When no process instance exists yet, one is created and started for the "HrEmp" business
		// key. The entity is then reloaded and given the new instance id, so the execute call
		// below always has one to use.
		HrEmp entity = hrempService.findEmpByempId(empId);
		if(entity.getProcessinstid() == null){
			Long processinstid = flowUtilService.createAndStartProcess(getLoginUser(request).getAccountid(), "HrEmp",entity.getEmpId(), null, request.getParameter("app"));
			entity = hrempService.findEmpByempId(empId);
			entity.setProcessinstid(processinstid);
		}
		// Advances the instance with the default transition, using the employee's id and name; the
		// same success message is returned whether or not a new instance was just created.
		flowUtilService.excuteFlowDefault(entity.getProcessinstid() , "HrEmp" , entity.getEmpId(), entity.getEmpName());
		return new JsonMsg(true,"提交成功");
	}

	/**
	 * 查询人员信息
	 * @param accountIds
	 * @return
	 */
	@RequestMapping("/findEmpByAccountIds")
	@ResponseBody
	public List<Map<String, Object>> findEmpByAccountIds(String accountIds){
		// Delegates the raw accountIds string to the service without parsing it here.
		return hrempService.findEmpByAccountIds(accountIds);
	}
}
