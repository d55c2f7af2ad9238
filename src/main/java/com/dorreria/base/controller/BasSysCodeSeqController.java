/*
 * Exposes HTTP endpoints under /BasSysCodeSeq that page, fetch, save and delete BasSysCodeSeq
 * records, handing each call straight to BasSysCodeSeqService. No audit fields are stamped here,
 * so the entity is saved exactly as it was bound from the request.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasSysCodeSeq;
import com.dorreria.base.service.BasSysCodeSeqService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 
 * @ClassName: BasSysCodeSeqController
 * @Description
 * 
 */
@Controller
@RequestMapping("/BasSysCodeSeq")
public class BasSysCodeSeqController extends BaseController {
	@Autowired
	private BasSysCodeSeqService bassyscodeseqService;

	/**
	 * 
	 * @Description 分页查询
	 * 
	 */
	@RequestMapping(value = "/pageBasSysCodeSeq", method = RequestMethod.POST)
	@ResponseBody
    public Object pageBasSysCodeSeq(HttpServletRequest request, 
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,
			String sort,String order) {
		// search defaults to empty, page to 1 and rows to 50; sort and order are null when they
		// are not sent.
		return bassyscodeseqService.PageAll(search, page, rows,sort,order);
    }

	/**
	 * 
	 * @Description 根据id查询实体
	 * 
	 */
	@RequestMapping(value = "/findBasSysCodeSeq")
    @ResponseBody
    public Object findBasSysCodeSeq(Long id) {
		BasSysCodeSeq entity = bassyscodeseqService.findBasSysCodeSeq(id);
		return entity;
	}

	/**
	 * 
	 * @Description 增加或修改
	 * 
	 */
	@RequestMapping(value = "/saveBasSysCodeSeq")
    @ResponseBody
    public Object saveBasSysCodeSeq(HttpServletRequest request, BasSysCodeSeq entity) {
		JsonMsg msg = new JsonMsg();
		// Whether the record is new or existing is decided by the service, not here; after saving,
		// the bound entity is returned inside the message.
		bassyscodeseqService.saveBasSysCodeSeq(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 
	 * @Description 删除
	 * 
	 */
	@RequestMapping(value = "/delBasSysCodeSeq")
    @ResponseBody
    public Object delBasSysCodeSeq(Long id) {
		// When the id parameter is missing it arrives as null and is passed on unchecked.
		bassyscodeseqService.delBasSysCodeSeq(id);
		return new JsonMsg();
	}
}
