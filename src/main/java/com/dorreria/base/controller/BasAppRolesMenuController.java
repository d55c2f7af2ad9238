/*
 * Endpoints under /BasAppRolesMenu for the mobile role-to-menu assignments: paging them, building
 * a role's menu tree, saving a role's menu ids, deleting an assignment, saving the current user's
 * home shortcuts and listing flow menus. All of them delegate to BasAppRolesMenuService.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.service.BasAppRolesMenuService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**   
 * @Title:角色和菜单关系 手机专用
 * @Description: 角色-菜单业务控制器类
 */
@Controller
@RequestMapping("/BasAppRolesMenu")
public class BasAppRolesMenuController extends BaseController { 
	
	@Autowired
	private BasAppRolesMenuService basapprolesmenuService;

	/**
	 * 显示全部角色-菜单分配关系
	 */
	@RequestMapping(value="/pageBasAppRolesMenu",method=RequestMethod.POST)
	@ResponseBody
	public Object pageBasRolesMenu(@RequestParam(value="search",defaultValue="")String search,
			@RequestParam(value="page",defaultValue="1")int page,@RequestParam(value="rows",defaultValue="50")int rows) {
		// Mapped to /pageBasAppRolesMenu for POST only. Defaults are search "", page 1 and 50
		// rows.
		return basapprolesmenuService.PageAll(search, page, rows);
	}
	
	/**
	 * 查询角色-菜单分配关系
	 * 查询角色拥有菜单列表
	 */
	@RequestMapping(value="/findAppRolesMenutree")
	@ResponseBody
	public Object findAppRolesMenutree(@RequestParam(value="rolesid",defaultValue="0") Long rolesid,
			@RequestParam(value="fromMobile",defaultValue="0") int fromMobile,Long orgid,Long deptid){
		// rolesid and fromMobile default to 0 when absent, and orgid and deptid may be null. All
		// four are passed to the service as given.
		return basapprolesmenuService.findAppRolesMenutree(rolesid, fromMobile, orgid, deptid);
	}
	
	/**
	 * 保存角色-菜单分配关系
	 */
	@RequestMapping(value="/saveBasAppRolesMenu")
	@ResponseBody
	public Object saveBasAppRolesMenu(Long roleid,Long orgid,Long deptid,String menuids) {
		JsonMsg msg = new JsonMsg();
		// menuids is passed to the service as the raw request string, with no parsing here.
		basapprolesmenuService.saveBasAppRolesMenu(roleid, orgid, deptid, menuids);
		return msg;
	}
	
	/**
	 * 保存首页专用菜单
	 */
	@RequestMapping(value="/saveAppHomeMenu")
	@ResponseBody
	public Object saveAppHomeMenu(@RequestParam(value="menuitem",defaultValue="")String menuitem) {
		// The shortcuts are saved for the logged-in account, not for an account named in the
		// request.
		Long aId = SysUtils.getLoginAccountId();
		JsonMsg msg = new JsonMsg();
		try {
			basapprolesmenuService.saveAppHomeMenu(aId, menuitem);
		} catch (Exception e) {
			msg.setMsg("保存失败");
		}
		return msg;
	}
	
	/**
	 * 删除角色-菜单分配关系
	 */
	@RequestMapping("/delAppBasRolesMenu")
	@ResponseBody
	public Object delBasAppRolesMenu(Long id) {
		basapprolesmenuService.delBasAppRolesMenu(id);
		return new JsonMsg();
	}
	
	/**
	 * 查询流程菜单
	 */
	@RequestMapping(value="/getFlowMenu")
	@ResponseBody
	public Object getFlowMenu() {
		return basapprolesmenuService.getFlowMenu();
	}
}
