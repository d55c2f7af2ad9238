/*
 * Spring MVC controller under /HrDeptPost that exposes paging, lookup, save and delete of
 * department-post records as JSON, passing every data operation to the injected service. Save is
 * the only endpoint with its own logic: it runs the service check on the org, department and post
 * combination, stamps audit fields from the logged-in user, and wraps the outcome in a JsonMsg.
 */
package com.dorreria.business.hr.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.business.hr.entity.HrDeptPost;
import com.dorreria.business.hr.service.HrDeptPostService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/HrDeptPost")
public class HrDeptPostController extends BaseController {
		
	@Autowired
	private HrDeptPostService hrdeptpostService;
		
	/**
	 * 分页查询
	 * @param page 当前页
	 * @param rows 每页多少条
	 */
	@RequestMapping(value="/pageHrDeptPost",method=RequestMethod.POST)
	@ResponseBody
	public Object pageHrDeptPost(HttpServletRequest request,
			@RequestParam(value="search",defaultValue="")String search,
			@RequestParam(value="orgid",defaultValue="")String orgid,
			@RequestParam(value="deptid",defaultValue="")String deptid,
			@RequestParam(value="page",defaultValue="1")int page,
			@RequestParam(value="rows",defaultValue="50")int rows,
			String sort,
			String order 
			) {
		// Filters and paging values pass straight through; sort and order are plain request
		// parameters and are null when the client omits them.
		return hrdeptpostService.PageAll(search,orgid,deptid, page, rows,sort,order);
	}
	
	@RequestMapping("/findHrDeptPost")
	@ResponseBody
	public Object findHrDeptPost(Long id){
        HrDeptPost entity = hrdeptpostService.findHrDeptPost(id);
		return entity;
	}
	
	@RequestMapping("/saveHrDeptPost")
	@ResponseBody
	public Object saveHrDeptPost(HttpServletRequest request,HrDeptPost entity){
		JsonMsg msg = new JsonMsg();
		// Only a true result from the check leads to a save; on false nothing is written and the
		// reply carries just the message text.
		if( hrdeptpostService.checkEntity(entity.getOrgId(), entity.getDeptId(), entity.getPostId().toString())){
			entity.setModifyAccount(this.getLoginUser(request).getAccountid());
			entity.setModifyTime(new Date());
			entity.setIsUse("Y");
			
			// A null key marks a record without an id yet, so creator fields are set only then,
			// while the modifier fields above are refreshed on every save.
			if(entity.getDeptPostId() ==null ){
				entity.setCreateAccount(this.getLoginUser(request).getAccountid());
				entity.setCreateTime(new Date());
			}
			hrdeptpostService.saveHrDeptPost(entity);
			msg.setO(entity);	
		}else{
			msg.setMsg("该岗位已存在");
		}
		
		return msg;
	}
	
	@RequestMapping("/delHrDeptPost")
	@ResponseBody
	public Object delHrDeptPost(Long id){
        hrdeptpostService.delHrDeptPost(id);
		return new JsonMsg();
	}
}
