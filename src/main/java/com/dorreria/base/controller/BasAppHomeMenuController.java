/*
 * JSON endpoints under /BasAppHomeMenu that page, load, save and delete the custom shortcut menus
 * for the mobile app home page. Each endpoint passes its parameters straight to
 * BasAppHomeMenuService.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasAppHomeMenu;
import com.dorreria.base.service.BasAppHomeMenuService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**   
 * @Title:  手机app首页自定义快捷菜单主类
 */
@Controller
@RequestMapping("/BasAppHomeMenu")
public class BasAppHomeMenuController extends BaseController { 
	
	@Autowired
	private BasAppHomeMenuService basapphomemenuService;

	/**
	 * 分页显示手机首页 菜单列表
	 */
	@RequestMapping(value="/pageBasAppHomeMenu",method=RequestMethod.POST)
	@ResponseBody
	public Object pageBasAppHomeMenu(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,
			String sort,String order) {
		// sort and order are optional and are passed to the service as received, possibly null.
		return basapphomemenuService.PageAll(search, page, rows,sort,order);
	}
	
	/**
	 * 查询手机首页专用菜单
	 */
	@RequestMapping(value="/findBasAppHomeMenu")
	@ResponseBody
	public Object findBasAppHomeMenu(Long id) {
		BasAppHomeMenu entity = basapphomemenuService.findBasAppHomeMenu(id);
		return entity;
	}
	
	/**
	 * 保存手机首页专用菜单
	 */
	@RequestMapping(value="/saveBasAppHomeMenu")
	@ResponseBody
	public Object saveBasAppHomeMenu(HttpServletRequest request,BasAppHomeMenu entity) {
		JsonMsg msg = new JsonMsg();
		basapphomemenuService.saveBasAppHomeMenu(entity);
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 删除手机首页专用菜单
	 */
	@RequestMapping("/delBasAppHomeMenu")
	@ResponseBody
	public Object delBasAppHomeMenu(Long id) {
		basapphomemenuService.delBasAppHomeMenu(id);
		return new JsonMsg();
	}
}
