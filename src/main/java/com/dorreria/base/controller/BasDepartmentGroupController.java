/*
 * Serves the HTTP endpoints for department groups: a sortable paged list, lookup by id, batch
 * save, delete, and the page that hosts them. Saving works differently from the single-entity
 * controllers. The client posts a JSON array in the updates parameter, which is turned into a list
 * of entities and saved as one batch together with the logged-in user.
 */
package com.dorreria.base.controller;

import com.googlecode.jsonplugin.JSONException;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.entity.BasDepartmentGroup;
import com.dorreria.base.service.BasDepartmentGroupService;
import com.dorreria.util.ReflectUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 部门分组
*/
@Controller
@RequestMapping("/BasDepartmentGroup")
public class BasDepartmentGroupController extends BaseController
{
	@Autowired
	private BasDepartmentGroupService basdepartmentgroupService;

	/**
	 * sort and order have no defaults, so they reach the service as null when the client does not
	 * send them.
	 */
	@RequestMapping(value="/pageBasDepartmentGroup",method=RequestMethod.POST)
	@ResponseBody
	public Object pageBasDepartmentGroup(HttpServletRequest request,
			@RequestParam(value="search",defaultValue="") String search,
			@RequestParam(value="page",defaultValue="1") int page,
			@RequestParam(value="rows",defaultValue="50") int rows,String sort,String order)
	{
		return basdepartmentgroupService.PageAll(search,page,rows,sort,order);
	}
	
	@RequestMapping("/findBasDepartmentGroup")
	@ResponseBody
	public Object findBasDepartmentGroup(Long id){
		BasDepartmentGroup entity = basdepartmentgroupService.findBasDepartmentGroup(id);	
		return entity;
	}
	
	
	@RequestMapping("/saveBasDepartmentGroup")
	@ResponseBody
	public Object saveBasDepartmentGroup(HttpServletRequest request) throws JSONException {
	   JsonMsg msg = new JsonMsg();
	    	LoginUser loginUser = super.getLoginUser(request);
		    //保存插入更新的记录
		    String updates = request.getParameter("updates");
		    // The JSON text in updates is mapped onto BasDepartmentGroup objects, and a parse
		    // failure surfaces as the declared JSONException. The reply carries the parsed list as
		    // it was after the service call.
		    List<BasDepartmentGroup> entity = ReflectUtil.<BasDepartmentGroup>jsonStrToBeanList(updates,
					BasDepartmentGroup.class);
			basdepartmentgroupService.saveBasDepartmentGroup(entity,loginUser);
			msg.setO(entity);
			return msg;
	}
	@RequestMapping("/delBasDepartmentGroup")
	@ResponseBody
	public Object delBasDepartmentGroup(Long ids){
			basdepartmentgroupService.delBasDepartmentGroup(ids);
			return new JsonMsg();	
	}

	/**
	 * Returns only a view name, which the configured view resolver turns into the department group
	 * page.
	 */
	@RequestMapping("/toBasDepartmentGroup")
	public String toBasDepartmentGroup(HttpServletRequest request){
		return "base/BasDepartmentGroup";
	}
}
