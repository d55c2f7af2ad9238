/*
 * Serves the HTTP endpoints for the members of a department group. It offers a paged list through
 * PageAll and a second paged list for the same group through PageNotAll, plus lookup, save, delete
 * and a bulk move. The controller only binds parameters and fills audit fields, and all membership
 * logic stays in the injected service.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasDepartmentGroupDetails;
import com.dorreria.base.service.BasDepartmentGroupDetailsService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 部门组详情
*/
@Controller
@RequestMapping("/BasDepartmentGroupDetails")
public class BasDepartmentGroupDetailsController extends BaseController
{
	@Autowired
	private BasDepartmentGroupDetailsService basdepartmentgroupdetailsService;

	/**
	 * departmentGroupId arrives as a string and defaults to empty, while sort and order are null
	 * when omitted; page and rows default to 1 and 50.
	 */
	@RequestMapping(value="/pageBasDepartmentGroupDetails",method=RequestMethod.POST)
	@ResponseBody
	public Object pageBasDepartmentGroupDetails(HttpServletRequest request,
			@RequestParam(value="search",defaultValue="") String search,@RequestParam(value="departmentGroupId",defaultValue="") String departmentGroupId,
			@RequestParam(value="page",defaultValue="1") int page,
			@RequestParam(value="rows",defaultValue="50") int rows,String sort,String order)
	{
		return basdepartmentgroupdetailsService.PageAll(search, departmentGroupId, page, rows, sort, order);
	}
	
	@RequestMapping("/findBasDepartmentGroupDetails")
	@ResponseBody
	public Object findBasDepartmentGroupDetails(Long id){
		BasDepartmentGroupDetails entity = basdepartmentgroupdetailsService.findBasDepartmentGroupDetails(id);	
		return entity;
	}
	
	
	@RequestMapping("/saveBasDepartmentGroupDetails")
	@ResponseBody
	public Object saveBasDepartmentGroupDetails(HttpServletRequest request,BasDepartmentGroupDetails entity){
		JsonMsg msg=new JsonMsg();
    	// Modifier, modify time and isUse = "Y" are set on every save, whether the entry is new or
    	// existing.
    	entity.setModifyAccount(this.getLoginUser(request).getAccountid());
    	entity.setModifyTime(new Date());
    	entity.setIsUse("Y");
    	// A null id marks a new entry, so only then are the creator and creation time filled in.
    	// On an update the create fields stay exactly as they were bound from the request.
    	if(entity.getDepartmentGroupDetailsId() == null){
    		entity.setCreateAccount(this.getLoginUser(request).getAccountid());
    		entity.setCreateTime(new Date());
    	}
    	basdepartmentgroupdetailsService.saveBasDepartmentGroupDetails(entity);
    	msg.setO(entity);
		return msg;
	}
	@RequestMapping("/delBasDepartmentGroupDetails")
	@ResponseBody
	public Object delBasDepartmentGroupDetails(Long id){
			basdepartmentgroupdetailsService.delBasDepartmentGroupDetails(id);
			return new JsonMsg();	
	}
	
	/**
	 * Takes the same parameters as pageBasDepartmentGroupDetails, but the service's PageNotAll
	 * query answers it.
	 */
	@RequestMapping(value="/pageNotBasDepartmentGroupDetails",method=RequestMethod.POST)
	@ResponseBody
	public Object pageNotBasDepartmentGroupDetails(HttpServletRequest request,
			@RequestParam(value="search",defaultValue="") String search,@RequestParam(value="departmentGroupId",defaultValue="") String departmentGroupId,
			@RequestParam(value="page",defaultValue="1") int page,
			@RequestParam(value="rows",defaultValue="50") int rows,String sort,String order)
	{
		return basdepartmentgroupdetailsService.PageNotAll(search, departmentGroupId, page, rows, sort, order);
	}
	
	/**
	 * inout defaults to false and departmentGroupId to 0. orgIDs is passed to the service as the
	 * raw request string with no parsing here, and the reply is an empty JsonMsg.
	 */
	@RequestMapping("/moveBasDepartmentGroupDetails")
	@ResponseBody
	public Object moveBasDepartmentGroupDetails(
			@RequestParam(value = "inout", defaultValue = "false") boolean inout,
			@RequestParam(value="departmentGroupId",defaultValue="0") Long departmentGroupId, String orgIDs){
		JsonMsg msg = new JsonMsg();
		basdepartmentgroupdetailsService.moveBasDepartmentGroupDetails(inout, departmentGroupId,orgIDs);
		return msg;
	}
}
