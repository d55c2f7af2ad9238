/*
 * Exposes HTTP endpoints under /BasTimedTask for scheduled-task definitions. It pages tasks with
 * date, person and department filters, and fetches, saves and deletes them through
 * BasTimedTaskService. It can also run a task once on demand and switch a task on or off. Saves
 * stamp audit fields from the logged-in user.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasTimedTask;
import com.dorreria.base.service.BasTimedTaskService;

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
 * @ClassName: BasTimedTaskController
 * @Description 定时器控制层
 *
 */
@Controller
@RequestMapping("/BasTimedTask")
public class BasTimedTaskController extends BaseController {
	@Autowired
	private BasTimedTaskService basTimedTaskService;

	/**
	 *
	 * @Description 分页查询
	 *
	 */
	@RequestMapping(value = "/pageBasTimedTask", method = RequestMethod.POST)
	@ResponseBody
    public Object pageBasTimedTask(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String startDate,
		    String endDate,String applyPerson,String applyDept ,String sort,String order) {
		
		// startDate and endDate reach the service as raw strings, and their format and parsing are
		// up to the service. The argument order differs from the request parameters: the filters
		// come before page and rows.
		return basTimedTaskService.PageAll(search, startDate, endDate, applyPerson, applyDept, page, rows,sort,order);
    }

	/**
	 *
	 * @Description 根据id查询实体
	 *
	 */
	@RequestMapping(value = "/findBasTimedTask")
    @ResponseBody
    public Object findBasTimedTask(Long id) {
		BasTimedTask entity = basTimedTaskService.findBasTimedTask(id);
		return entity;
	}

	/**
	 *
	 * @Description 增加或修改
	 *
	 */
	@RequestMapping(value = "/saveBasTimedTask")
    @ResponseBody
    public Object saveBasTimedTask(HttpServletRequest request, BasTimedTask entity) {
		JsonMsg msg = new JsonMsg();
		// Modify account and time are set on every save and isUse is forced to "Y". Create account
		// and time are set only when taskId is null, that is, for a new task.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if (entity.getTaskId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		basTimedTaskService.saveBasTimedTask(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 *
	 * @Description 删除
	 *
	 */
	@RequestMapping(value = "/delBasTimedTask")
    @ResponseBody
    public Object delBasTimedTask(Long id) {
		basTimedTaskService.delBasTimedTask(id);
		return new JsonMsg();
	}
	
	/**
	 *
	 * @Description 即刻执行单次
	 *
	 */
	@RequestMapping(value = "/doOnceBasTimedTask")
    @ResponseBody
    public Object doOnceBasTimedTask(Long id,String className,String methodName,HttpServletRequest request) throws InterruptedException {
		// className and methodName are passed on as sent, together with the request. The throws
		// clause lets an InterruptedException raised by the service call pass through to the
		// caller.
		basTimedTaskService.doOnceBasTimedTask(id,className,methodName,request);
		return new JsonMsg();
	}
	/**
	 *
	 * @Description 定时任务停启用
	 *
	 */
	@RequestMapping(value = "/optionUseBasTimedTask")
    @ResponseBody
    public Object optionUseBasTimedTask(Long taskId,String option) {
		// option is passed through unchecked; the service decides which values switch the task on
		// or off.
		basTimedTaskService.optionUseBasTimedTask(taskId,option);
		return new JsonMsg();
	}
}
