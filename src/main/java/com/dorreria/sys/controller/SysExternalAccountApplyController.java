/*
 * Spring MVC endpoints under /SysExternalAccountApply manage applications for outside accounts and
 * tie them to the workflow engine. Saving persists the application and, if it has no process
 * instance yet, starts a workflow process for it through FlowUtilService. Paging can filter by
 * flowDone. The print endpoint fills a view model with the application row, the current user's
 * organization, department and account names, and the workflow advice history, then renders a
 * print template.
 */
package com.dorreria.sys.controller;

import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.controller.BaseController;
import com.dorreria.base.service.BasDeptService;
import com.dorreria.base.service.BasEmpAccountService;
import com.dorreria.base.service.BasOrgService;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.sys.entity.SysExternalAccountApply;
import com.dorreria.sys.service.SysExternalAccountApplyService;
import com.dorreria.workflow.service.FlowUtilService;

import java.util.Date;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/SysExternalAccountApply")
public class SysExternalAccountApplyController extends BaseController{
	@Autowired
	private SysExternalAccountApplyService sysexternalaccountapplyService;
	@Autowired
	private FlowUtilService flowUtilService;
	@Autowired
	private BasEmpAccountService basEmpAccountService;
	@Autowired
	private BasOrgService basOrgService;
	@Autowired
	private BasDeptService basDeptService;
	/**
	 * flowDone is an optional filter handed to the service together with the search text, paging
	 * (page 1 and 50 rows by default) and sort settings.
	 */
	@RequestMapping(value = "/pageSysExternalAccountApply", method = RequestMethod.POST)
	@ResponseBody
	public Object pageSysExternalAccountApply(HttpServletRequest request, Long flowDone,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String sort, String order) {
		return sysexternalaccountapplyService.PageAll(flowDone, search, page, rows,sort,order);
	}
	
	@RequestMapping("/findSysExternalAccountApply")
	@ResponseBody
	public Object findSysExternalAccountApply(Long id) {
		SysExternalAccountApply entity=sysexternalaccountapplyService.findSysExternalAccountApply(id);
		return entity;
	}
	
	@RequestMapping("/saveSysExternalAccountApply")
	@ResponseBody
	public Object saveSysExternalAccountApply(HttpServletRequest request,SysExternalAccountApply entity,String formcode,FormFileBean formfile) throws GEPSBisException {
		JsonMsg msg = new JsonMsg();
		entity.setModifyAccount(this.getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// A null id marks a new application, so only then are the creator and creation time
		// recorded; the modifier, the time and the "Y" active flag are set on every save.
		if (entity.getExternalAccountApplyId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		sysexternalaccountapplyService.saveSysExternalAccountApply(entity,formfile);
		// The process is started after the save, so the id read from the entity is whatever the
		// save left there; formcode and the app request parameter are forwarded as given. An
		// entity that already carries a processinstid does not start a new process.
		if (entity.getProcessinstid() == null) {
			flowUtilService.createAndStartProcess(this
					.getLoginUser(request).getAccountid(), formcode, entity.getExternalAccountApplyId(),
					"", request.getParameter("app"));
		}
		msg.setO(entity);
		return msg;
	}
	
	@RequestMapping("/delSysExternalAccountApply")
	@ResponseBody
	public Object delSysExternalAccountApply(Long id) {
		sysexternalaccountapplyService.delSysExternalAccountApply(id);
		return new JsonMsg();
	}
	
	/**
	 * 外来人员账号申请表,打印
	 */
	@RequestMapping(value = "/SysExternalAccountApplyTable")
	public String SysExternalAccountApplyTable(Model model, Long id) {
		Map<String, Object> entity = sysexternalaccountapplyService.findOneById(id);
		model.addAttribute("entity", entity);
		// Organization, department and account come from the session user through SysUtils, not
		// from the application, so the printed header shows whoever prints.
		Long orgid = SysUtils.getLoginUser().getOrgid();
		Long deptid = SysUtils.getLoginUser().getDeptid();
		Long accountid = SysUtils.getLoginUser().getAccountid();
		model.addAttribute("orgName", basOrgService.findByOrgId(orgid).getOrgName());
		model.addAttribute("deptName", basDeptService.findByDeptId(deptid).getDeptName());
		model.addAttribute("empName", basEmpAccountService.findEmpAccountById(accountid).getAccountName());
		// processinstid is read from the row map as text and parsed to a long to fetch the
		// workflow advices recorded under the SysExternalAccountApply key.
		model.addAttribute("advices", flowUtilService.queryWorkMemory("SysExternalAccountApply", Long.valueOf(Long.parseLong(entity.get("processinstid").toString()))));
		return "business/print/OuterAccountApplyTable";
	}

}
