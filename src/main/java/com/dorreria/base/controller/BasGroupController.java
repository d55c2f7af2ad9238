/*
 * Serves the /BasGroup endpoints that page, load, save and delete groups through BasGroupService.
 * Paging also forwards a mgrFilter value. Saves stamp the modifying account and time and set isUse
 * to "Y", and they set the creation fields only when the group has no groupId yet.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasGroup;
import com.dorreria.base.service.BasGroupService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasGroup")
public class BasGroupController extends BaseController {

	@Autowired
	private BasGroupService basgroupService;

	/**
	 * 列表页面分页
	 * @param request
	 * @param search
	 * @param page
	 * @param rows
	 * @param sort
	 * @param order
	 * @param mgrFilter
	 * @return
	 */
	@RequestMapping(value = "/pageBasGroup", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasGroup(
					HttpServletRequest request,
					@RequestParam(value = "search", defaultValue = "") String search,
					@RequestParam(value = "page", defaultValue = "1") int page,
					@RequestParam(value = "rows", defaultValue = "50") int rows,
					String sort,
					String order,
					String mgrFilter) {
		// mgrFilter, sort and order are null when absent; search, page and rows default to "", 1
		// and 50.
		return basgroupService.PageAll(search, page, rows, sort, order, mgrFilter);
	}

	/**
	 * 加载数据（修改时调用）
	 * @param id
	 * @return
	 */
	@RequestMapping("/findBasGroup")
	@ResponseBody
	public Object findBasGroup(Long id) {
		BasGroup entity = basgroupService.findBasGroup(id);
		return entity;
	}
	
	/**
	 * 保存操作
	 * @param request
	 * @param entity
	 * @return
	 */
	@RequestMapping("/saveBasGroup")
	@ResponseBody
	public Object saveBasGroup(
		HttpServletRequest request,
		BasGroup entity) {
		
		JsonMsg msg = new JsonMsg();
		//基础属性
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		// Every save, new or existing, marks the group in use with "Y".
		entity.setIsUse("Y");

		// A null groupId means a new group, so the creation account and time are stamped only in
		// that case.
		if(entity.getGroupId()==null){
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		basgroupService.saveBasGroup(entity);
		
		// The entity after the save call goes back inside the JsonMsg.
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 删除操作
	 * @param id
	 * @return
	 */
	@RequestMapping("/delBasGroup")
	@ResponseBody
	public Object delBasGroup(Long id) {
		basgroupService.delBasGroup(id);
		
		return new JsonMsg();
	}	
	
		
}
