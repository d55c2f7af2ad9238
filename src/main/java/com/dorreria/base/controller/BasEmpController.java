/*
 * Spring MVC controller under /basemp that serves employee maintenance. It lists employees in
 * pages, creates and updates employee records together with their accounts, and handles passwords,
 * signature history, per-account display preferences and the mobile-app flag. Most handlers
 * resolve the logged-in user through BaseController.getLoginUser, delegate to BasEmpService,
 * BasEmpAccountService or the signature service, and return a JsonMsg or entity as JSON;
 * basEmpDetail renders a view instead. The session attributes LOGIN_USER, IS_VALID_PSW and idm are
 * shared: the initial-password check reads IS_VALID_PSW, and changeInitPassword sets it to true so
 * that the check stops forcing a password change.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.PageObject;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasDept;
import com.dorreria.base.entity.BasEmp;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.base.entity.BasSignaturePersonal;
import com.dorreria.base.entity.ImUser;
import com.dorreria.base.service.BasDeptService;
import com.dorreria.base.service.BasEmpAccountService;
import com.dorreria.base.service.BasEmpService;
import com.dorreria.base.service.BasOrgService;
import com.dorreria.base.service.BasSignaturePersonalService;
import com.dorreria.base.service.CommonService;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.pub.entity.PubContactOrg;
import com.dorreria.pub.service.PubContactOrgService;

import java.rmi.RemoteException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

@Controller
@RequestMapping(value = "/basemp")
public class BasEmpController extends BaseController {
	@Autowired
	private BasEmpService basEmpService;
	@Autowired
	private BasEmpAccountService basEmpAccountService;
	@Autowired
	private BasDeptService basDeptService;
	@Autowired
	private BasOrgService basOrgService;
	@Autowired
	private BasSignaturePersonalService bassignaturepersonalService;
	
	@Autowired
	private PubContactOrgService pubContactOrgService;

	/**
	 * Paged employee list for one organization, optionally narrowed by department and a search
	 * term. Without an orgid no query runs and an empty PageObject is returned, so the grid shows
	 * nothing rather than every employee.
	 */
	@RequestMapping("/pageall")
	@ResponseBody
	public Object quertAllEmp(Long orgid, Long deptid, String search,
			Integer page, Integer rows) {
		if (orgid == null) {
			return new PageObject<BasEmp>();
		}
		PageObject<BasEmp> po = basEmpService.pageall(orgid, deptid, search,
				page, rows);
		return po;
	}

	@RequestMapping("/getAllWebChatUser")
	@ResponseBody
	public List<ImUser> getAllWebChatUser() {

		return basEmpService.queryAllWebChatUser();
	}

	/**
	 * Filtered, sorted employee page; every filter is passed straight to pageAllEmp, and paging
	 * falls back to page 1 with 50 rows when the client omits these parameters.
	 */
	@RequestMapping("/pageAllEmp")
	@ResponseBody
	public Object pageAllEmp(
			@RequestParam(value = "borndaya", defaultValue = "") Long borndaya,
			@RequestParam(value = "borndayb", defaultValue = "") Long borndayb,
			@RequestParam(value = "politicalStatus", defaultValue = "") String politicalStatus,
			@RequestParam(value = "empPropStatus", defaultValue = "") String empPropStatus,
			@RequestParam(value = "nationStatus", defaultValue = "") String nationStatus,
			@RequestParam(value = "status", defaultValue = "") String status,
			@RequestParam(value = "topEducation", defaultValue = "") String topEducation,
			@RequestParam(value = "professionalTitle", defaultValue = "") String professionalTitle,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,
			@RequestParam(value = "sort", defaultValue = "") String sort,
			Long orgid, Long deptid, String order) {
		PageObject<BasEmp> pageObject = basEmpService.pageAllEmp(topEducation,
				borndaya, borndayb, politicalStatus, empPropStatus,
				nationStatus, status, orgid, deptid, professionalTitle, search, page,
				rows, sort, order);
		return pageObject;
	}

	/**
	 * Tells the client whether to force a password change. A session idm of "1" always answers
	 * false. Otherwise the answer is CommonService.initPassword AND (the stored hash equals md5two
	 * of the default "123" OR the session marks the password invalid). Example: with initPassword
	 * true and a user who still has the default password, the result is true; with a changed
	 * password but IS_VALID_PSW set to "false", the result is also true.
	 */
	@RequestMapping(value="/queryPasswordByCureentUser",method=RequestMethod.POST)
	@ResponseBody
	public Object queryPasswordByCureentUser(HttpServletRequest request) {
		String idm=Objects.toString(request.getSession().getAttribute("idm"),"");
		if("1".equals(idm)){
			return false;
		}
		BasEmp basEmp = getLoginUser(request).getEmp();
		boolean flag = CommonService.initPassword;
		Object isvalidpassword=request.getSession().getAttribute("IS_VALID_PSW");
		// session flag: true = password is valid, false = password must be changed
		boolean validpassword = true;
	
		// A missing IS_VALID_PSW attribute counts as valid, so only an explicit false can force
		// the change on its own.
		if(isvalidpassword!=null){
		validpassword=Boolean.parseBoolean(isvalidpassword.toString());
	} else{	validpassword = true;
		}
		flag = flag
				&& (SysUtils.md5two("123").equals(basEmp.getLoginPassword()) ||(!validpassword));
		// The result is also put on the request so that anything rendered within the same request
		// can read it.
		request.setAttribute("initPassword", flag);
		return flag;
				}

	/**
	 * Sets a new password after the forced-change prompt. With no logged-in user it fails at once;
	 * otherwise it rejects an empty first entry and two entries that differ, in that order, each
	 * with a failure message.
	 */
	@RequestMapping(value="/changeInitPassword",method=RequestMethod.POST)
	@ResponseBody
	public Object changeInitPassword(HttpServletRequest request,String newpassword1,String newpassword2){
		JsonMsg msg = new JsonMsg();
		LoginUser user = this.getLoginUser(request);
		if(user!=null){
		if (StringUtils.isEmpty(newpassword1)) {
			msg.setSuccess(false);
			msg.setMsg("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801");
			return msg;
		}
		if (!newpassword1.equals(newpassword2)) {
			msg.setSuccess(false);
			msg.setMsg("\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4");
			return msg;
		}
		// The record is reloaded from the database before the new hash is written, so other fields
		// changed since login are not overwritten by the session copy.
		BasEmp basEmp = basEmpService.findEmpByempId(user.getEmpid());		
		basEmp.setLoginPassword(SysUtils.md5two(newpassword1));
		basEmpService.saveEmp(basEmp);
		// The cached emp in the session user gets the same hash, because
		// queryPasswordByCureentUser compares against that copy and would otherwise still see the
		// default password.
		BasEmp emp1 = user.getEmp();
		emp1.setLoginPassword(SysUtils.md5two(newpassword1));
		user.setEmp(emp1);
		// The success text is set only when msg still reports success.
		if (msg.isSuccess()) {
			msg.setMsg("\u5bc6\u7801\u4fee\u6539\u6210\u529f,\u8bf7\u7528\u65b0\u5bc6\u7801\u91cd\u65b0\u767b\u5f55");
		}
		request.getSession().setAttribute("LOGIN_USER", user);
		// Marking the password valid clears the second condition in queryPasswordByCureentUser, so
		// the prompt stops appearing for the rest of the session.
		request.getSession().setAttribute("IS_VALID_PSW", true);
	}else{
		msg.setSuccess(false);
		msg.setMsg("\u5bc6\u7801\u5df2\u7ecf\u4fee\u6539");
		
	}
		return msg;
	}
	
	/**
	 * Creates or updates an employee; a null empId means create. A taken login name stops it
	 * before anything is saved. hasloginName receives the empId, so an existing employee can keep
	 * its own login name.
	 */
	@RequestMapping(value = "/saveemp", method = RequestMethod.POST)
	@ResponseBody
	public Object saveEmp(BasEmp basEmp) throws RemoteException {
		if(!basEmpService.hasloginName(basEmp.getLoginName(),basEmp.getEmpId())){
			return new JsonMsg(false, "\u767b\u9646\u540d\u5df2\u5b58\u5728\uff0c\u8bf7\u5c1d\u8bd5\u5176\u4ed6\u767b\u9646\u540d");
		}
		JsonMsg msg = new JsonMsg();
		boolean isAdd = basEmp.getEmpId() == null;

		// A new employee starts with the default password hash, status "1" and isUse "Y". One
		// account is then created with the employee's name, org and dept; the account needs the
		// empId, so saveEmp must run first.
		if (isAdd) {
			// set the initial password
			basEmp.setLoginPassword(SysUtils.md5two("123"));
			basEmp.setStatus("1");
			basEmp.setIsUse("Y");
			basEmpService.saveEmp(basEmp);
			BasEmpAccount basEmpAccount = new BasEmpAccount();
			basEmpAccount.setAccountName(basEmp.getEmpName());
			basEmpAccount.setEmpId(basEmp.getEmpId());
			 basEmpAccount.setIsUse("Y");
			basEmpAccount.setOrgId(basEmp.getOrgId());
			basEmpAccount.setDeptId(basEmp.getDeptId());
			 basEmpAccount = basEmpAccountService
					.saveBasEmpAccount(basEmpAccount);
		} else {
			// Updates copy only the listed fields onto the stored record and leave everything
			// else, including the password, unchanged. isUse is forced back to "Y".
			BasEmp oldemp = basEmpService.findEmpByempId(basEmp.getEmpId());
			oldemp.setEmpName(basEmp.getEmpName());
			oldemp.setLoginName(basEmp.getLoginName());
			oldemp.setDisplayNo(basEmp.getDisplayNo());
			oldemp.setDeptId(basEmp.getDeptId());
			oldemp.setIsUse("Y");
			oldemp.setIsVisual(basEmp.getIsVisual());			
			oldemp.setOrgId(basEmp.getOrgId());
			oldemp.setStatus(basEmp.getStatus());
			oldemp.setContactOrgId(basEmp.getContactOrgId());
			oldemp.setEmpCode(basEmp.getEmpCode());
			oldemp.setHrEmpId(basEmp.getHrEmpId());
			
			basEmpService.saveEmp(oldemp);
			List<BasEmpAccount> basEmpAccounts = basEmpAccountService
					.findByEmpId(oldemp.getEmpId());
			// Every account is saved, but only its null org or dept is filled from the employee;
			// accounts that already have values keep them.
			if (basEmpAccounts != null && basEmpAccounts.size() > 0) {
				for (BasEmpAccount basEmpAccount : basEmpAccounts) {
					if (basEmpAccount.getOrgId() == null) {
						basEmpAccount.setOrgId(oldemp.getOrgId());
					}
					if (basEmpAccount.getDeptId() == null) {
						basEmpAccount.setDeptId(oldemp.getDeptId());
					}
					basEmpAccountService.saveBasEmpAccount(basEmpAccount);
				}
				// An employee with exactly one account has it realigned to the employee's org and
				// dept even when they were set. Example: the account has org 5 and the employee
				// moves to org 7; the loop keeps 5 and this branch changes it to 7. With two
				// accounts both keep 5.
				if (basEmpAccounts.size() == 1) {
					basEmpAccounts.get(0).setOrgId(oldemp.getOrgId());
					basEmpAccounts.get(0).setDeptId(oldemp.getDeptId());
					basEmpAccountService
							.saveBasEmpAccount(basEmpAccounts.get(0));
				}
			}

		}
		return msg;
	}
	/**
	 * HR-form save. The work history grid arrives as the "workgrid" request parameter, and
	 * checkWorkDate must accept it (the message asks for continuous work periods) before anything
	 * is stamped or saved.
	 */
	@RequestMapping(value = "/savestaff", method = RequestMethod.POST)
	@ResponseBody
	public Object saveStaff(HttpServletRequest request, BasEmp basEmp,FormFileBean formfile ,String formcode) throws RemoteException, ParseException {
		JsonMsg msg = new JsonMsg();
		String workgridrowlist = request.getParameter("workgrid");
		if(!basEmpService.checkWorkDate(workgridrowlist)){
			msg.setSuccess(false);
			msg.setMsg("\u8bf7\u68c0\u67e5\u5de5\u4f5c\u5c65\u5386,\u5de5\u4f5c\u65f6\u95f4\u9700\u8fde\u7eed");
			return msg;
		}
		// Stamps the modifier and time and forces isUse "Y" and status "1", then returns whatever
		// saveBasEmpHr produces as the response.
		basEmp.setModifyAccount(this.getLoginUser(request).getAccountid());
		basEmp.setModifyTime(new Date());
		basEmp.setIsUse("Y");
		basEmp.setStatus("1");		
		  return basEmpService.saveBasEmpHr(request, basEmp, formfile, formcode);
	}
	/**
	 * Same stamping and HR save as saveStaff but without the work-date check. Afterwards the
	 * record is reloaded by the empId held in basEmp and returned as msg's payload.
	 */
	@RequestMapping(value = "/saveEmpWithProc", method = RequestMethod.POST)
	@ResponseBody
	public Object saveEmpWithProc(HttpServletRequest request, BasEmp basEmp,FormFileBean formfile ,String formcode) throws RemoteException, ParseException, GEPSBisException {
		JsonMsg msg = new JsonMsg();
		basEmp.setModifyAccount(this.getLoginUser(request).getAccountid());
		basEmp.setModifyTime(new Date());
		basEmp.setIsUse("Y");
		basEmp.setStatus("1");
		basEmpService.saveBasEmpHr(request, basEmp, formfile, formcode);
		BasEmp entity = basEmpService.findEmpByempId(basEmp.getEmpId());
		msg.setO(entity);
		return msg;
	}
	/**
	 * Long.parseLong throws on a null or non-numeric empId before delEmp runs.
	 */
	@RequestMapping(value = "/delemp", method = RequestMethod.POST)
	@ResponseBody
	public Object delEmp(String empId) throws RemoteException {
		JsonMsg msg = new JsonMsg();
		basEmpService.findEmpByempId(Long.parseLong(empId));
		basEmpService.delEmp(empId);
		return msg;
	}

	/**
	 * Passes empId through to cancelEmp unparsed and returns a default JsonMsg.
	 */
	@RequestMapping(value = "/cancelemp", method = RequestMethod.POST)
	@ResponseBody
	public Object cancelEmp(String empId) throws RemoteException {
		JsonMsg msg = new JsonMsg();
		basEmpService.cancelEmp(empId);
		return msg;
	}

	/**
	 * Renders the detail view with the record from findDBOne and its account list from
	 * findBDAccountList, both keyed by the same id.
	 */
	@RequestMapping(value = "/basempdetail")
	public ModelAndView basEmpDetail(Long id) throws RemoteException {
		Object o = basEmpService.findDBOne(id);
		List list = basEmpAccountService.findBDAccountList(id);

		ModelAndView modelView = new ModelAndView();
		modelView.setViewName("/base/basempdetail");
		modelView.addObject("emp", o);
		modelView.addObject("accountlist", list);
		return modelView;
	}

	/**
	 * Loads an employee and fills the display-text fields for org, dept and contact organization
	 * from their ids. An empId that is not numeric throws NumberFormatException.
	 */
	@RequestMapping(value="/queryEmpById",method=RequestMethod.POST)
	@ResponseBody
	public Object queryEmpById(String empId){
		BasEmp entity = basEmpService.findEmpByempId(Long.parseLong(empId));
		if(entity.getOrgId()!=null){
			entity.setOrgId_TEXT_(basOrgService.findByOrgId(entity.getOrgId()).getOrgName());
		}
		if(entity.getDeptId()!=null){
			BasDept bd = basDeptService.findByDeptId(entity.getDeptId());
			// The dept and contact-org names are filled only when the lookup returns a row, so a
			// dangling id leaves the text empty instead of failing.
			if(bd!=null){
				entity.setDeptId_TEXT_(basDeptService.findByDeptId(entity.getDeptId()).getDeptName());	
			}
			
		}
		// owning contact organization
		if(entity.getContactOrgId()!=null){
			PubContactOrg bd =  pubContactOrgService.findPubContactOrg(entity.getContactOrgId());
			if(bd!=null){
				entity.setContactOrgId_TEXT_(bd.getContactOrgName());	
			}
			
		}
		return entity;
	}

	/**
	 * Returns the current user's employee record and account together, under the map keys "emp"
	 * and "account".
	 */
	@RequestMapping(value="/queryCurrentEmpInfo",method=RequestMethod.POST)
	@ResponseBody
	public Object queryEmpInfo(HttpServletRequest request){
		
		LoginUser user = this.getLoginUser(request);
		BasEmp emp = basEmpService.findEmpByempId(user.getEmpid());
		BasEmpAccount account = this.basEmpAccountService
				.findById(user.getAccountid());
		Map map = new HashMap();
		map.put("emp", emp);
		map.put("account", account);
		
		return map;
	}

	@RequestMapping(value="/findEmpById",method=RequestMethod.POST)
	@ResponseBody
	public Object findEmpById(Long id){
		
		return basEmpService.findEmpByempId(id);
	}
	
	@RequestMapping(value="/queryAllEmplist",method=RequestMethod.POST)
	@ResponseBody
	public Object queryAllEmplist(){		
		return basEmpService.queryAllEmplist();
	}
	/**
	 * Sets the stored hash back to md5two("123"), the same default given to new employees, so
	 * queryPasswordByCureentUser will again report a forced change when initPassword is on.
	 */
	@RequestMapping(value="/resetPassword",method=RequestMethod.POST)
	@ResponseBody
	public Object resetPassword(String empId){
		JsonMsg msg = new JsonMsg();
		BasEmp basEmp= basEmpService.findEmpByempId(Long.parseLong(empId));
		basEmp.setLoginPassword(SysUtils.md5two("123"));
		basEmpService.saveEmp(basEmp);
		msg.setSuccess(true);
		msg.setMsg("\u5bc6\u7801\u91cd\u7f6e\u4e3a\u9ed8\u8ba4\u5bc6\u7801:123");
		return msg;
	}
	/**
	 * Unlocks an account by zeroing lockCount and clearing lockTime, then saves it.
	 */
	@RequestMapping(value="/unlock",method=RequestMethod.POST)
	@ResponseBody
	public Object unlock(long empId){
		JsonMsg msg = new JsonMsg();
		BasEmp basEmp = basEmpService.findEmpByempId(empId);
		basEmp.setLockCount(0L);
		basEmp.setLockTime(null);
		basEmpService.saveEmp(basEmp);		
		msg.setSuccess(true);
		msg.setMsg("\u89e3\u9501\u6210\u529f,\u8be5\u7528\u6237\u73b0\u5728\u53ef\u4ee5\u6b63\u5e38\u767b\u9646");
		return msg;
	}
	
	/**
	 * Saves the current account's signature and keeps a dated history of signature records. When
	 * the account already has a signature and the new one differs, the open record is closed with
	 * today's end date and a new open record is saved; an identical signature adds no history.
	 * When the account had none, a first record is saved and no open record is closed. In every
	 * case the account's own sign is then overwritten and saved.
	 */
	@RequestMapping(value="/saveSign",method=RequestMethod.POST)
	@ResponseBody
	public Object  saveSign(HttpServletRequest request,String sign)
	{
		LoginUser user = this.getLoginUser(request);
		BasEmpAccount account = this.basEmpAccountService
				.findById(user.getAccountid());
		if(StringUtils.isNotEmpty(account.getSign()))
		{			
			BasSignaturePersonal entity = new BasSignaturePersonal();
			if(!account.getSign().equals(sign))
				// save a new record only when the signature differs from the previous one
			{
				entity.setSign(sign);
			entity.setAccountId(this.getLoginUser(request).getAccountid());
			entity.setStartDate(new Date());			
			entity.setModifyAccount(this.getLoginUser(request).getAccountid());
			entity.setModifyTime(new Date());
			entity.setIsUse("Y");
			// A freshly built entity has no id yet, so the create fields are filled here.
			if(entity.getSignaturePersonalId()==null){
				entity.setCreateAccount(this.getLoginUser(request).getAccountid());
				entity.setCreateTime(new Date());
			}
			// close the open signature record by setting its end date to today
					BasSignaturePersonal d =bassignaturepersonalService.findByAccountIdAndEndIsNull(this.getLoginUser(request).getAccountid());
					if(d!=null){
					d.setEndDate(new Date());
					bassignaturepersonalService.saveBasSignaturePersonal(d);
					}
			bassignaturepersonalService.saveBasSignaturePersonal(entity);
			}
		}
		else
		{
			BasSignaturePersonal entity = new BasSignaturePersonal();
			entity.setSign(sign);
			entity.setAccountId(this.getLoginUser(request).getAccountid());
			entity.setStartDate(new Date());			
			entity.setModifyAccount(this.getLoginUser(request).getAccountid());
			entity.setModifyTime(new Date());
			entity.setIsUse("Y");
			if(entity.getSignaturePersonalId()==null){
				entity.setCreateAccount(this.getLoginUser(request).getAccountid());
				entity.setCreateTime(new Date());
			}
			bassignaturepersonalService.saveBasSignaturePersonal(entity);
		}
		account.setSign(sign);
		basEmpAccountService.saveBasEmpAccount(account);
		return new JsonMsg(true, "\u7b7e\u540d\u4fdd\u5b58\u6210\u529f");
	}
	
	
	/**
	 * Returns the current account, with its sign replaced by the history record valid on today's
	 * date when one exists. The replacement is made only on the returned object and is not saved.
	 */
	@RequestMapping(value="/loadSign")
	@ResponseBody
	public Object  loadSign(HttpServletRequest request,HttpServletResponse response)
	{
		LoginUser user = this.getLoginUser(request);
		BasEmpAccount account = this.basEmpAccountService
				.findById(user.getAccountid());
		// use the signature that is valid for the current date
		BasSignaturePersonal b = bassignaturepersonalService.findByAccountIdAndDate(account.getAccountId(), new Date());
		if(b!=null){
			account.setSign(b.getSign());
		}
		return account;
	}
	
	/**
	 * Saves profile and preference changes, with an optional password change. Leaving all three
	 * password fields empty keeps the current hash. Otherwise the old password must match, then
	 * both new entries must be present and equal, each failure returning early before any save.
	 */
	@RequestMapping(value = "/changePassword", method = RequestMethod.POST)
	@ResponseBody
	public Object changePassword(HttpServletRequest request,
			String oldpassword, String newpassword1, String newpassword2,
			String empName, String telephone, String mobilephone, String email,
			String sex, String identification, String birthday,
			String ncUsercode, String ncPassword, String oaUsercode,
			String oaPassword,Long fontSize
			,String menuStyle,String themes,String sign) throws ParseException, SQLException {
		JsonMsg msg = new JsonMsg();
		
		LoginUser user = this.getLoginUser(request);
		BasEmp basEmp = basEmpService.findEmpByempId(user.getEmpid());
		// Copies the database hash into the session user first, so the old-password check uses the
		// current stored hash and not the one cached at login.
		user.getEmp().setLoginPassword(basEmp.getLoginPassword());
		if (StringUtils.isEmpty(oldpassword)
				&& StringUtils.isEmpty(newpassword1)
				&& StringUtils.isEmpty(newpassword2)) {
			basEmp.setLoginPassword(user.getEmp().getLoginPassword());
		} else {
			if (!user.getEmp().getLoginPassword()
					.equals(SysUtils.md5two(oldpassword))) {
				msg.setSuccess(false);
				msg.setMsg("\u5f53\u524d\u5bc6\u7801\u4e0d\u6b63\u786e");
				return msg;
			}
			if (StringUtils.isEmpty(newpassword1)) {
				msg.setSuccess(false);
				msg.setMsg("\u8bf7\u8f93\u5165\u65b0\u5bc6\u7801");
				return msg;
			}
			if (StringUtils.isEmpty(newpassword2)) {
				msg.setSuccess(false);
				msg.setMsg("\u8bf7\u8f93\u5165\u91cd\u590d\u5bc6\u7801");
				return msg;
			}
			if (!newpassword1.equals(newpassword2)) {
				msg.setSuccess(false);
				msg.setMsg("\u4e24\u6b21\u8f93\u5165\u7684\u5bc6\u7801\u4e0d\u4e00\u81f4");
				return msg;
			}
			basEmp.setLoginPassword(SysUtils.md5two(newpassword1));
		}
		// fontSize, menuStyle and sign are taken as given, even when null, while themes changes
		// only when non-empty. The session user is updated before the database writes.
		user.setFontSize(fontSize);
		user.setMenuStyle(menuStyle);
		if(!StringUtils.isEmpty(themes))
			user.setThemes(themes);
		
		user.setSign(sign);
		request.getSession().setAttribute("LOGIN_USER", user);

		// An empty empName keeps the stored name; the other profile parameters are received but
		// not written here.
		if (!StringUtils.isEmpty(empName)) {
			basEmp.setEmpName(empName);
		}
		basEmpService.saveEmp(basEmp);
		
		
		BasEmpAccount account = this.basEmpAccountService
				.findById(user.getAccountid());
		account.setFontSize(fontSize);
		account.setMenuStyle(menuStyle);
		if(!StringUtils.isEmpty(themes))
			account.setThemes(themes);
		account.setSign(sign);
		basEmpAccountService.saveBasEmpAccount(account);
		msg.setSuccess(true);
		msg.setO(account);
		// The reply says the password was changed only when both new-password fields were filled.
		// A request with only profile changes gets the other success text.
		if (StringUtils.isEmpty(newpassword1) == false
				&& StringUtils.isEmpty(newpassword2) == false) {
			msg.setMsg("\u5bc6\u7801\u4fee\u6539\u6210\u529f");
		} else {
			msg.setMsg("\u7528\u6237\u4fe1\u606f\u4fee\u6539\u6210\u529f,\u8bf7\u91cd\u65b0\u767b\u9646");
		}

		return msg;
	}


	/**
	 * Changes the theme and menu style of the current account.
	 * @param request
	 * @return
	 */
	@RequestMapping(value = "/changeTheme", method = RequestMethod.POST)
	@ResponseBody
	public Object changeTheme(HttpServletRequest request,String theme) {
		String menuStyle = request.getParameter("menuStyle");
		LoginUser user = this.getLoginUser(request);
		BasEmpAccount account = this.basEmpAccountService
				.findById(user.getAccountid());
		if (StringUtils.isNotBlank(theme)) {
			user.setThemes(theme);
			account.setThemes(theme);
		}
		if (StringUtils.isNotBlank(menuStyle)) {
			user.setMenuStyle(menuStyle);
			account.setMenuStyle(menuStyle);
		}
		basEmpAccountService.saveBasEmpAccount(account);
		return new JsonMsg(true, "\u64cd\u4f5c\u6210\u529f");
	}
	
	
	/**
	 * Returns the fresh database record for the logged-in user's empId, not the copy cached in the
	 * session.
	 */
	@RequestMapping(value = "/queryEmpIdByUser", method = RequestMethod.POST)
	@ResponseBody
	public Object queryEmpIdByUser(HttpServletRequest request) {
		LoginUser user = this.getLoginUser(request);
		return basEmpService.findEmpByempId(user.getEmpid());
	}
	
	
	@RequestMapping(value = "/bindCa", method = RequestMethod.POST)
	@ResponseBody
	public Object bindCa(HttpServletRequest request,Long empId,String strCert,String strSignData) {
		JsonMsg msg= new JsonMsg();
		return msg;

	}
	
	
	@RequestMapping(value="/genEmpXml")
	@ResponseBody
	public Object  genEmpXml(Long empId)
	{

		return basEmpService.genEmpXml(empId);
	}
	
	/**
	 * Unlike pageall, this passes a null orgid on to the service instead of returning an empty
	 * page.
	 */
	@RequestMapping("/pageSMSEmp")
	@ResponseBody
	public Object pageSMSEmp(Long orgid, Long deptid, String search,
			Integer page, Integer rows) {
		PageObject<BasEmp> po = basEmpService.pageSMSEmp(orgid, deptid, search,
				page, rows);
		return po;
	}
	
	@RequestMapping("/initERP")
	@ResponseBody
	public Object initERP(){
		JsonMsg msg = new JsonMsg();
		basEmpService.initERP();
		return msg;
		
	}
	/**
	 * Sets the employee's isApp flag to whatever is sent and saves it. A null empId fails before
	 * any lookup. "Y" selects the granted message and any other value selects the revoked one,
	 * both naming the employee.
	 */
	@RequestMapping(value = "/setApp", method = RequestMethod.POST)
	@ResponseBody
	public Object setApp(Long empId,  String isApp) throws RemoteException {
		JsonMsg msg = new JsonMsg();
		if (empId == null) {
			msg.setSuccess(false);
			msg.setMsg("\u8bf7\u5148\u9009\u62e9\u7528\u6237");
			return msg;
		}
		BasEmp entity = basEmpService.findEmpByempId(empId);
		entity.setIsApp(isApp);
	
		basEmpService.saveEmp(entity);
		if ("Y".equals(isApp)) {
			msg.setMsg("\u5df2\u8bbe\u7f6e" + entity.getEmpName() + "\u624b\u673a\u7aef\u6743\u9650");
		} else {
			msg.setMsg("\u5df2\u53d6\u6d88" + entity.getEmpName() + "\u624b\u673a\u7aef\u6743\u9650");
		}
		return msg;

	}


}
