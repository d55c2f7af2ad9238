/*
 * Exposes login log records under /BasSysLoginlog: each handler forwards to BasSysLoginlogService
 * and returns the result as the response body. Listing returns the service's page object directly,
 * while save and delete answer with a JsonMsg.
 */
package com.dorreria.pub.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.base.entity.BasSysLoginlog;
import com.dorreria.base.service.BasSysLoginlogService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 登录日志表
 *
 */
@Controller
@RequestMapping("/BasSysLoginlog")
public class BasSysLoginlogController extends BaseController{


	@Autowired
	private BasSysLoginlogService bassysloginlogService;
	
	/**
	 * POST only; page defaults to 1 and rows to 50, and both are passed unchanged to the service,
	 * while sort and order stay null when absent.
	 */
	@RequestMapping(value="/pageBasSysLoginlog",method=RequestMethod.POST)

	@ResponseBody
	public Object pageBasSysLoginlog(HttpServletRequest request,
		@RequestParam(value="search",defaultValue="")String search,
		@RequestParam(value="page",defaultValue="1")int page,
		@RequestParam(value="rows",defaultValue="50")int rows,String sort,String order){
		return bassysloginlogService.PageAll(search,page,rows,sort,order);
	}
	
	@RequestMapping("/findBasSysLoginlog")
	@ResponseBody
	public Object findBasSysLoginlog(Long id ){
		// An unknown id makes the service throw, and a missing id reaches findById as null, which
		// Spring Data rejects with IllegalArgumentException.
		BasSysLoginlog entity = bassysloginlogService.findBasSysLoginlog(id);
		return entity;
	}
	
	/*
	 * 保存
	 */
	@RequestMapping("/saveBasSysLoginlog")
	@ResponseBody
	public Object saveBasSysLoginlog(HttpServletRequest request,BasSysLoginlog entity){
		
		JsonMsg msg = new JsonMsg();
		
		bassysloginlogService.saveBasSysLoginlog(entity);
		
		// The message carries the entity object bound from the request parameters.
		msg.setO(entity);
		return msg;
	}
	
	@RequestMapping("/delBasSysLoginlog")
	@ResponseBody
	public Object delBasSysLoginlog(Long id ){
		// This is a hard delete, and an unknown id throws before anything is removed.
		bassysloginlogService.delBasSysLoginlog(id);
		return new JsonMsg();
	}
	
}
