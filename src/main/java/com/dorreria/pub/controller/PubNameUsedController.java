/*
 * Spring MVC endpoints under /PubNameUsed for paging, reading, saving and deleting name-used
 * records through the injected PubNameUsedService, each returning a JSON body.
 */
package com.dorreria.pub.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.pub.entity.PubNameUsed;
import com.dorreria.pub.service.PubNameUsedService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/PubNameUsed")
public class PubNameUsedController extends BaseController {

	@Autowired
	private PubNameUsedService pubnameusedService;


	/**
	 * PubNameUsed信息列表
	 * 
	 * @return
	 */
	@RequestMapping(value = "/pagePubNameUsed", method = RequestMethod.POST)
	public @ResponseBody
	Object pagePubNameUsed(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,
			Long contactOrgId,
			String sort, String order) {
		// contactOrgId is an optional Long that is handed over last, after sort and order, so the
		// argument order differs from the request parameter order. With all defaults, an empty
		// search gives page 1 of 50 rows.
		return pubnameusedService.PageAll(search, page, rows,
				sort, order,contactOrgId);
	}

	/**
	 * 查询PubNameUsed信息
	 * 
     * @param id 	
     */
	@RequestMapping("/findPubNameUsed")
	public @ResponseBody
	Object findPubNameUsed(Long id) {
		PubNameUsed entity = pubnameusedService.findPubNameUsed(id);
		return entity;
	}

	/**
	 * 添加修改PubNameUsed信息
	 */
	@RequestMapping("/savePubNameUsed")
	public @ResponseBody
	Object savePubNameUsed(HttpServletRequest request,PubNameUsed entity)  {
		JsonMsg msg = new JsonMsg();
		// No audit account or time fields are stamped and no login user is read. Only the in-use
		// flag is forced to "Y" before saving, and the bound entity goes back in the JsonMsg.
		entity.setIsUse("Y");
		pubnameusedService.savePubNameUsed(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 删除PubNameUsed
	 */
	@RequestMapping("/delPubNameUsed")
	public @ResponseBody
	Object delPubNameUsed(Long id) {
		pubnameusedService.delPubNameUsed(id);
		return new JsonMsg();
	}

}
