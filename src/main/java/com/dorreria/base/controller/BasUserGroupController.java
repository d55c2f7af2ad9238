/*
 * Handles user group endpoints: a paged JSON listing, lookup, batch save, delete, and two routes
 * that render the base/BasUserGroup view. Saving takes a JSON array from the updates request
 * parameter, converts it to BasUserGroup objects with ReflectUtil, and hands the list with the
 * session login user to BasUserGroupService. editBasUserGroup loads the rows linked to a group
 * into the model attribute dataList for that view.
 */
package com.dorreria.base.controller;

import com.googlecode.jsonplugin.JSONException;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.entity.BasUserGroup;
import com.dorreria.base.service.BasUserGroupService;
import com.dorreria.util.ReflectUtil;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>用户组控制类</p>
 * 
 * <p>Title:BasUserGroupController.java</p>
 */
@Controller
@RequestMapping("/BasUserGroup")
public class BasUserGroupController extends BaseController {
	@Autowired
	private BasUserGroupService basusergroupService;
	
	/**
	 * GRID 查询 用
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/pageBasUserGroup", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasUserGroup(HttpServletRequest request,
			Long flowDone,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String sort,String order
			) {
		// flowDone, sort and order are optional and passed through unchanged, null when absent;
		// search, page and rows fall back to an empty string, 1 and 50.
		return basusergroupService.PageAll(flowDone, search, page, rows,sort,order);
	}	
	
	/**
	 * 查詢BasUserGroup
	 * @param id 主鍵值
	 * @return
	 */
	@RequestMapping("/findBasUserGroup")
	@ResponseBody
	public Object findBasUserGroup(Long id) {
		 BasUserGroup entity = basusergroupService.findBasUserGroup(id);
		return entity;
	}
	
	/**
	 * 保存BasUserGroup
	 * @param request
	 * @return
	 */
	@RequestMapping("/saveBasUserGroup")
	@ResponseBody
	public Object saveBasUserGroup(HttpServletRequest request) throws JSONException {
		LoginUser loginUser = super.getLoginUser(request);
		JsonMsg msg = new JsonMsg();

		// The whole batch arrives as one JSON string; after the service call the returned message
		// echoes the converted list.
		String updates = request.getParameter("updates");
		List<BasUserGroup> entity = ReflectUtil.jsonStrToBeanList(updates, BasUserGroup.class);

		
		basusergroupService.saveBasUserGroup(entity, loginUser);
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 刪除BasUserGroup
	 * @param ids 主鍵值
	 * @return
	 */
	@RequestMapping("/delBasUserGroup")
	@ResponseBody
	public Object delBasUserGroup(Long ids) {
		// Binds one Long from the ids parameter.
		basusergroupService.delBasUserGroup(ids);
		return new JsonMsg();
	}
	/**
	 * 查询当前用户组对用功能信息
	 * @param model
	 * @param id  用户组id
	 * @return
	 */
	
	@RequestMapping("/editBasUserGroup")
	public Object editBasUserGroup(Model model,Long id) {
		// Without @ResponseBody the returned string is resolved as a view name. dataList is set to
		// null when id is missing or when the lookup returns null or an empty list, so the view
		// sees the same value in all three cases.
		if(id!=null){
			List<Map<String, Object>> list = basusergroupService.findByForeignId(id);
			if (list != null && list.size() > 0) {
				model.addAttribute("dataList", list);
			}else{
				model.addAttribute("dataList", null);
			}
		}else{
			model.addAttribute("dataList", null);
		}
		return "base/BasUserGroup";
	}
	
	/**
	 * 跳转到BasUserGroup界面
	 * @param request
	 * @return 
	 */
	@RequestMapping("/toBasUserGroup")
	public String toBasUserGroup(HttpServletRequest request) {
		return "base/BasUserGroup";
	}
	
	/**
	 * 取得用户组数据
	 * @return
	 */
	@RequestMapping("/getUserGroup")
	@ResponseBody
	public Object getTaskType() {
		// Mapped to /getUserGroup; returns the service result as JSON.
		return basusergroupService.getUserGroup();
	}
	
}
