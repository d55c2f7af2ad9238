/*
 * Spring MVC endpoints under /basdept that read, save and deactivate department records, returning
 * the BasDeptService results directly as the response body. Most query endpoints first settle on
 * an organization id. It comes from a request parameter, a fixed default or the logged-in user
 * obtained through getLoginUser from BaseController. The endpoint then asks the service for a
 * department tree or combo list. queryDeptInfo turns a department's comma-separated head and
 * leader account ids into account names. Deletion is done by setting the record's isUse flag to
 * "N" and saving it back through saveDept.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.entity.BasDept;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.base.service.BasDeptService;
import com.dorreria.base.service.BasEmpAccountService;
import com.dorreria.base.service.BasRolesAccountService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.util.StringUtils;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/basdept")
public class BaseDeptController extends BaseController {

	@Autowired
	private BasDeptService basDeptService;
	@Autowired
	private BasRolesAccountService basRolesAccountService;
	/**
	 * Used only by queryDeptInfo, to look up account names for the head and leader ids.
	 */
	@Autowired
	private BasEmpAccountService basEmpAccountService;
	
	@RequestMapping(value="/queryDeptmenu",method=RequestMethod.POST)
	@ResponseBody
	public Object queryDeptmenu(HttpServletRequest request,String pid,String orgId,
			@RequestParam(value="isTree",required = false,defaultValue ="false") String isTree){
		// Zero is the starting pid when none is sent; a null or empty pid keeps it, and a
		// non-numeric pid or orgId makes Long.parseLong throw NumberFormatException.
		long searchPid = 0;
		long searchOrgId = 0;
		if (!StringUtils.isEmpty(pid)) {
			searchPid = Long.parseLong(pid);			
		}
		if (!StringUtils.isEmpty(orgId)) {
			searchOrgId = Long.parseLong(orgId);			
		}else{
			// Without an orgId parameter the logged-in user's organization scopes the query.
			LoginUser user = getLoginUser(request);
			searchOrgId = user.getOrgid();
		}
		List<ComBoxTreeNode> deptlist = basDeptService.getDeptMenu(searchPid,searchOrgId);
		// Only the exact lowercase string "true" wraps the list; the result is then a one-element
		// list holding a synthetic unchecked root with id "0" whose children are the service
		// nodes.
		if("true".equals(isTree)){
			ComBoxTreeNode root = new ComBoxTreeNode();
			root.setId("0");
			root.setText("部门体系");
			root.setChecked(false);
			root.setChildren(deptlist);
			List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
			list.add(root);
			return list;
		}
		return deptlist;
	}
	
	@RequestMapping(value="/queryDeptdefault",method=RequestMethod.POST)
	@ResponseBody
	public Object queryDeptmenu(){
		long searchPid = 0;
		long searchOrgId = 10001;
		List<ComBoxTreeNode> deptlist = basDeptService.getDeptMenu(searchPid,searchOrgId);
		return deptlist;
	}
	
	@RequestMapping(value="/queryDeptCombox",method=RequestMethod.POST)
	@ResponseBody
	public Object queryDeptCombox(HttpServletRequest request,
			String deptLevel,
			@RequestParam(value="showBusinessUnit",defaultValue="false") boolean showBusinessUnit,
			@RequestParam(value="isdetail",defaultValue="false") boolean isdetail){
		LoginUser user = getLoginUser(request);
		Long searchOrgId = null;
		String orgId = request.getParameter("orgId");
		//查明细的时或者是基本信息的时候，使用orgid查询部门，所属单位比较多的情况使用这个，目前的情况正好要用orgid查询
		if(isdetail&&!StringUtils.isEmpty(orgId)){
			searchOrgId = Long.parseLong(orgId);
		}else if(!isdetail){
			searchOrgId = user.getOrgid();
		}
		List<ComboxNode> deptlist = basDeptService.getDeptCombo(searchOrgId,deptLevel,showBusinessUnit);
		return deptlist;
	}
	
	@RequestMapping(value="/queryAllDept",method=RequestMethod.POST)
	@ResponseBody
	public Object queryAllDept(Long orgId){
		// orgId is null when not sent and is passed through unchanged, with no level filter.
		List<ComboxNode> deptlist = basDeptService.getDeptCombo(orgId,null);
		return deptlist;
	}
	
	@RequestMapping(value ="/queryDeptCombo",method=RequestMethod.POST)
	@ResponseBody
	public Object queryDeptCombo(Long orgId, String deptLevel) {
		// Falls back to SysContent.ORG_ID_TFJT only when no orgId is sent.
		Long searchOrgId = SysContent.ORG_ID_TFJT;
		if (orgId != null) {
			searchOrgId = orgId;
		}
		List<ComboxNode> deptlist = basDeptService.getDeptCombo(searchOrgId,deptLevel);
		return deptlist;
	}
	
	@RequestMapping(value="/queryDeptInfo",method=RequestMethod.POST)
	@ResponseBody
	public Object queryDeptInfo(String deptId){
		// deptId must be numeric; an unknown id yields an empty BasDept instead of null, so the
		// client still gets an object.
		BasDept entity=basDeptService.findByDeptId(Long.parseLong(deptId));
		if(entity==null){
			return new BasDept();
		}
		//部门负责人
		if(!StringUtils.isEmpty(entity.getDeptHead())){
			String[] deptHeadIds = entity.getDeptHead().split(",");		//部门负责人
			StringBuilder deptHeadNames = new StringBuilder();
			for(String deptHeadId:deptHeadIds){
				BasEmpAccount headAccount = basEmpAccountService.findById(Long.parseLong(deptHeadId));
				// Ids with no matching account are skipped, so the name list can be shorter than
				// the id list.
				if(headAccount!=null)
					deptHeadNames.append(headAccount.getAccountName()).append(",");
			}
			// Drops the trailing comma, e.g. "Li,Wang," has its last comma at 7 and becomes
			// "Li,Wang"; if no name was appended lastIndexOf is -1, Math.max turns it into 0 and
			// the text is "".
			String deptHeadText = deptHeadNames.substring(0, Math.max(0, deptHeadNames.lastIndexOf(",")));
			entity.setDeptHead_TEXT_(deptHeadText);
		}
		
		//分管领导
		if(!StringUtils.isEmpty(entity.getDeptLeader())){
			String[] leaderIds = entity.getDeptLeader().split(",");	//部门分管领导
			StringBuilder leaderNames = new StringBuilder();
			for(String leaderId:leaderIds){
				BasEmpAccount leaderAccount = basEmpAccountService.findById(Long.parseLong(leaderId));
				if(leaderAccount!=null)
					leaderNames.append(leaderAccount.getAccountName()).append(",");
			}
			// Same trailing-comma trim as for the heads.
			String leaderText = leaderNames.substring(0, Math.max(0, leaderNames.lastIndexOf(",")));
			entity.setDeptLeader_TEXT_(leaderText);
		}
		
		return entity;
	}
	
	@RequestMapping("/saveDept")
	@ResponseBody
	public Object saveDept(BasDept basDept){
		return basDeptService.saveDept(basDept);
	}
	
	@RequestMapping(value="/deleDept",method=RequestMethod.POST)
	@ResponseBody
	public Object deleDept(String deptId){
		// The record stays stored with isUse "N", and the JsonMsg from saveDept is returned as is.
		BasDept basDept = basDeptService.findByDeptId(Long.parseLong(deptId));
		basDept.setIsUse("N");
		JsonMsg msg = basDeptService.saveDept(basDept);
		return msg;
	}
	
	@RequestMapping(value="/findArchivesDept",method=RequestMethod.POST)
	@ResponseBody
	public Object findArchivesDept(){
		return basDeptService.findArchivesDept();
	}
	
	@RequestMapping(value="/deleDepts",method=RequestMethod.POST)
	@ResponseBody
	public Object deleOrgs(String deptId){
		Long searchId = Long.parseLong(deptId);
		// The entity is read before delDepts runs, so the object saved afterwards holds the state
		// read before that call; the flag is saved only when delDepts returns true, otherwise a
		// failure JsonMsg is returned.
		BasDept basDept = basDeptService.findByDeptId(searchId);
		basDept.setIsUse("N");
		if(basDeptService.delDepts(searchId)){
			return basDeptService.saveDept(basDept);
		}
		return new JsonMsg<BasDept>(false, "操作失败");
	}
	
	@RequestMapping(value="/pageBasDept",method=RequestMethod.POST)
	@ResponseBody
	public Object pageBasDept(@RequestParam(value="orgId",defaultValue="0")Long orgId,
			@RequestParam(value="search",defaultValue="")String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows){
		// Defaults when parameters are absent: orgId 0, empty search, page 1, 50 rows.
		return basDeptService.PageAll(orgId,search, page, rows);
	}
	
	@RequestMapping(value ="/queryDeptComboxByOrgId",method=RequestMethod.POST)
	@ResponseBody
	public Object queryDeptComboxByOrgId(HttpServletRequest request,String deptLevel,
			@RequestParam(value="showBusinessUnit",defaultValue="false") boolean showBusinessUnit,
			@RequestParam(value="isdetail",defaultValue="false") boolean isdetail,Long orgId) {
		getLoginUser(request);
		//区域管理范围为空
		if (orgId == null) {
			List<ComboxNode> deptlist = new ArrayList<ComboxNode>();
			return deptlist;
		}
		// With isdetail the given orgId only acts as a presence check, and the service is then
		// called with null.
		if(isdetail){
			orgId = null;
		}	
		List<ComboxNode> deptlist = basDeptService.getDeptCombo(orgId,null,showBusinessUnit);
		return deptlist;
	}
	/**
	 * 查询所有部门和机构
	 * @param deptId
	 * @return
	 */
	@RequestMapping(value ="/queryDeptAndOrgCombo",method=RequestMethod.POST)
	@ResponseBody
	public Object queryDeptAndOrgCombo(Long deptId) {
		List<ComboxNode> deptlist = basDeptService.getComboxListForDeptAndOrg(deptId);
		return deptlist;
	}
	/**
	 * 根据部门和机构id获取名称
	 * @param id
	 * @return
	 */
	@RequestMapping(value ="/queryDeptAndOrgNameById",method=RequestMethod.POST)
	@ResponseBody
	public String queryDeptAndOrgNameById(Long id){
		return basDeptService.queryDeptAndOrgNameById(id);
	}
	
	/**
	 * 根据组织id获取部门
	 * @param request
	 * @param deptLevel
	 * @param showBusinessUnit
	 * @param isdetail
	 * @return
	 */
	@RequestMapping(value="/queryOrgDeptCombox",method=RequestMethod.POST)
	@ResponseBody
	public Object queryOrgDeptCombox(HttpServletRequest request,
			String deptLevel,
			@RequestParam(value="showBusinessUnit",defaultValue="false") boolean showBusinessUnit,
			@RequestParam(value="isdetail",defaultValue="false") boolean isdetail){
		// isAll goes to the service as the raw string, null when absent; the organization is
		// chosen the same way as in queryDeptCombox.
		String isAll = request.getParameter("isAll");
		LoginUser user = getLoginUser(request);
		Long searchOrgId = null;
		String orgId = request.getParameter("orgId");
		//查明细的时或者是基本信息的时候，使用orgid查询部门，所属单位比较多的情况使用这个，目前的情况正好要用orgid查询
		if(isdetail&&!StringUtils.isEmpty(orgId)){
			searchOrgId = Long.parseLong(orgId);
		}else if(!isdetail){
			searchOrgId = user.getOrgid();
		}
		List<ComboxNode> deptlist = basDeptService.queryOrgDeptCombox(searchOrgId,deptLevel,showBusinessUnit,isAll);
		return deptlist;
	}
}
