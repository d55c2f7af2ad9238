/*
 * Exposes endpoints under /BasAppVersion to page, fetch, save and delete app-version records, each
 * passing straight to BasAppVersionService. Saving marks the record as in use and fills in the
 * creator and creation time from the logged-in user, but only when the record is new.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasAppVersion;
import com.dorreria.base.service.BasAppVersionService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasAppVersion")
public class BasAppVersionController extends BaseController {

	@Autowired
	private BasAppVersionService basappversionService;

	/**
	 * Only POST is mapped. sort and order are bound by name with no default, so they arrive as
	 * null when absent and are passed on unchanged.
	 */
	@RequestMapping(value = "/pageBasAppVersion",method= RequestMethod.POST)
	@ResponseBody
	public Object pageBasAppVersion(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String sort,String order) {
		return basappversionService.PageAll(search, page, rows,sort,order);
	}

	@RequestMapping("/findBasAppVersion")
	@ResponseBody
	public Object findBasAppVersion(Long id) {
		BasAppVersion entity = basappversionService.findBasAppVersion(id);
		return entity;
	} 
	
	@RequestMapping("/saveBasAppVersion")
	@ResponseBody
	public Object saveBasAppVersion(HttpServletRequest request,BasAppVersion entity) {
		JsonMsg msg=new JsonMsg();
		//系统必须保存项  
		entity.setIsUse("Y");
		// A null id marks a new record, so creator fields are set only on insert. An update keeps
		// whatever creator values the client sent.
		if(entity.getAppVersionId()==null){
			entity.setCreateBy(this.getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		
		basappversionService.saveBasAppVersion(entity);
		// The same entity object that was handed to the service is returned as the message
		// payload.
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasAppVersion")
	@ResponseBody
	public Object delBasAppVersion(Long id) {
		// Removal is left entirely to the service, and the reply is a fresh JsonMsg built without
		// checking the outcome.
		basappversionService.delBasAppVersion(id);
		return new JsonMsg();
	}
}
