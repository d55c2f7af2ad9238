/*
 * Exposes HTTP endpoints under /BasTimedTaskLog to page, fetch, save and delete scheduled-task log
 * entries through BasTimedTaskLogService. Paging accepts the same date, person and department
 * filters as the task list.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasTimedTaskLog;
import com.dorreria.base.service.BasTimedTaskLogService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 *
 * @ClassName: BasTimedTaskLogController
 * @Description
 *
 */
@Controller
@RequestMapping("/BasTimedTaskLog")
public class BasTimedTaskLogController extends BaseController {
	@Autowired
	private BasTimedTaskLogService basTimedTaskLogService;

	/**
	 * 
	 * @Description 分页查询
	 * 
	 */
	@RequestMapping(value = "/pageBasTimedTaskLog", method = RequestMethod.POST)
	@ResponseBody
    public Object pageBasTimedTaskLog(HttpServletRequest request, 
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String startDate,
			String endDate,String applyPerson,String applyDept,String sort,String order) {

		// The filters go to the service before page and rows, in a different order from the
		// request parameters, and the dates stay as strings.
		return basTimedTaskLogService.PageAll(search, startDate, endDate, applyPerson, applyDept, page, rows,sort,order);
    }

	/**
	 * 
	 * @Description 根据id查询实体
	 * 
	 */
	@RequestMapping(value = "/findBasTimedTaskLog")
    @ResponseBody
    public Object findBasTimedTaskLog(Long id) {
		BasTimedTaskLog entity = basTimedTaskLogService.findBasTimedTaskLog(id);
		return entity;
	}

	/**
	 * 
	 * @Description 增加或修改
	 * 
	 */
	@RequestMapping(value = "/saveBasTimedTaskLog")
    @ResponseBody
    public Object saveBasTimedTaskLog(HttpServletRequest request, BasTimedTaskLog entity) {
		JsonMsg msg = new JsonMsg();
		// Log entries are stamped only on creation. isUse is forced to "Y" every time, and create
		// account and time are set when taskLogId is null; the modify fields are never touched.
		entity.setIsUse("Y");
		if (entity.getTaskLogId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());	
		} 
		basTimedTaskLogService.saveBasTimedTaskLog(entity);
		msg.setO(entity);
		// The reply wraps the entity as it stands after the service call.
		return msg;
	}

	/**
	 * 
	 * @Description 删除
	 * 
	 */
	@RequestMapping(value = "/delBasTimedTaskLog")
    @ResponseBody
    public Object delBasTimedTaskLog(Long id) {
		// When the id parameter is missing it arrives as null and is passed on unchecked.
		basTimedTaskLogService.delBasTimedTaskLog(id);
		return new JsonMsg();
	}
}
