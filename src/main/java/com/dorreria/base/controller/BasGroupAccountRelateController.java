/*
 * Serves the /BasGroupAccountRelate endpoints that page, load, save and delete the records
 * relating groups to accounts, each step delegating to BasGroupAccountRelateService. Saves stamp
 * the modifying account and time and set isUse to "Y". They also set the creation account and time
 * when the record has no relateId yet.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasGroupAccountRelate;
import com.dorreria.base.service.BasGroupAccountRelateService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasGroupAccountRelate")
public class BasGroupAccountRelateController extends BaseController {

	@Autowired
	private BasGroupAccountRelateService basgroupaccountrelateService;

	@RequestMapping(value = "/pageBasGroupAccountRelate", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasGroupAccountRelate(
					HttpServletRequest request,
					@RequestParam(value = "search", defaultValue = "") String search,
					@RequestParam(value = "page", defaultValue = "1") int page,
					@RequestParam(value = "rows", defaultValue = "50") int rows,
					String sort,
					String order) {
		// search, page and rows default to "", 1 and 50; sort and order stay null when absent.
		return basgroupaccountrelateService.PageAll(search, page, rows, sort, order);
	}

	/**
	 * 加载数据（修改时调用）
	 * @param id
	 * @return
	 */
	@RequestMapping("/findBasGroupAccountRelate")
	@ResponseBody
	public Object findBasGroupAccountRelate(Long id) {
		// The entity is returned directly as the JSON body.
		BasGroupAccountRelate entity = basgroupaccountrelateService.findBasGroupAccountRelate(id);
		return entity;
	}
	
	/**
	 * 保存操作
	 * @param request
	 * @param entity
	 * @return
	 */
	@RequestMapping("/saveBasGroupAccountRelate")
	@ResponseBody
	public Object saveBasGroupAccountRelate(
		HttpServletRequest request,
		BasGroupAccountRelate entity) {
		
		JsonMsg msg = new JsonMsg();
		//基础属性
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");

		// A null relateId marks a new relation, so only then is the creation audit stamped.
		if(entity.getRelateId()==null){
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		basgroupaccountrelateService.saveBasGroupAccountRelate(entity);
		
		// The response carries the entity after the save call, so the client sees the stamped
		// fields.
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 删除操作
	 * @param id
	 * @return
	 */
	@RequestMapping("/delBasGroupAccountRelate")
	@ResponseBody
	public Object delBasGroupAccountRelate(Long id) {
		// An empty JsonMsg is returned after the service call.
		basgroupaccountrelateService.delBasGroupAccountRelate(id);
		
		return new JsonMsg();
	}	
	
		
}
