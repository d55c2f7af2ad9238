/*
 * Spring MVC endpoints under /BasCourt expose court records as JSON through a POST paging query,
 * lookup by id, save and delete. Each endpoint delegates straight to BasCourtService, and the
 * injected service is the only shared state.
 */
package com.dorreria.sys.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.sys.entity.BasCourt;
import com.dorreria.sys.service.BasCourtService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasCourt")
public class BasCourtController extends BaseController{
	@Autowired
	private BasCourtService bascourtService;

	/**
	 * Missing paging parameters fall back to an empty search, page 1 and 50 rows; sort and order
	 * are bound by name and passed through unchanged, so they may be null.
	 */
	@RequestMapping(value = "/pageBasCourt", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasCourt(HttpServletRequest request, 
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,
			String sort, String order) {
		return bascourtService.PageAll(search, page, rows,sort,order);
	}
	
	@RequestMapping("/findBasCourt")
	@ResponseBody
	public Object findBasCourt(Long id) {
		BasCourt entity=bascourtService.findBasCourt(id);
		return entity;
	}
	
	@RequestMapping("/saveBasCourt")
	@ResponseBody
	public Object saveBasCourt(HttpServletRequest request,BasCourt entity) {
		JsonMsg msg = new JsonMsg();
		// Every save, new or existing, stamps the logged-in account and the current time as last
		// modifier and forces the record active with "Y".
		entity.setModifyAccount(this.getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if (entity.getCourtId() == null) {
		}
		bascourtService.saveBasCourt(entity);
		msg.setO(entity);
		return msg;
	}
	
	@RequestMapping("/delBasCourt")
	@ResponseBody
	public Object delBasCourt(Long id) {
		bascourtService.delBasCourt(id);
		return new JsonMsg();
	}
	

}
