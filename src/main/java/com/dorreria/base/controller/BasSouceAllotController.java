/*
 * Exposes HTTP endpoints under /BasSouceAllot that page, fetch and delete BasSouceAllot records
 * and assign fund sources to an organization, all through BasSouceAllotService. Unlike the other
 * save endpoints here, saving takes raw ids instead of a bound entity and stamps no audit fields.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasSouceAllot;
import com.dorreria.base.service.BasSouceAllotService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 
 * @ClassName: BasSouceAllotController
 * @Description
 * 
 */
@Controller
@RequestMapping("/BasSouceAllot")
public class BasSouceAllotController extends BaseController {
	@Autowired
	private BasSouceAllotService basSouceAllotService;

	/**
	 * 
	 * @Description 分页查询
	 * 
	 */
	@RequestMapping(value = "/pageBasSouceAllot", method = RequestMethod.POST)
	@ResponseBody
    public Object pageBasSouceAllot(HttpServletRequest request, 
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,
			String sort,String order) {
		return basSouceAllotService.PageAll(search, page, rows,sort,order);
    }

	/**
	 * 
	 * @Description 根据id查询实体
	 * 
	 */
	@RequestMapping(value = "/findBasSouceAllot")
    @ResponseBody
    public Object findBasSouceAllot(Long id) {
		BasSouceAllot entity = basSouceAllotService.findBasSouceAllot(id);
		return entity;
	}

	/**
	 * 
	 * @Description 增加或修改
	 * 
	 */
	@RequestMapping(value = "/saveBasSouceAllot")
    @ResponseBody
    public Object saveBasSouceAllot(Long orgid,String fundSourceIds) {
		JsonMsg msg = new JsonMsg();
		// orgid and fundSourceIds are handed over as received; how the id string is split and
		// stored is decided by the service. The reply carries no entity.
		basSouceAllotService.saveBasSouceAllot(orgid,fundSourceIds);
		return msg;
	}

	/**
	 * 
	 * @Description 删除
	 * 
	 */
	@RequestMapping(value = "/delBasSouceAllot")
    @ResponseBody
    public Object delBasSouceAllot(Long id) {
		// When the id parameter is missing it arrives as null and is passed on unchecked.
		basSouceAllotService.delBasSouceAllot(id);
		return new JsonMsg();
	}
}
