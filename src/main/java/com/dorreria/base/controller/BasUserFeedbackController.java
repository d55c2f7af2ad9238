/*
 * Serves HTTP endpoints for user feedback records, passing each to BasUserFeedbackService and
 * answering in JSON through @ResponseBody. Users submit feedback through saveBasUserFeedback,
 * which stamps the submitter, the time and the initial status. Staff record how it was handled
 * through saveDealBasUserFeedback, which, when given an existing id, changes only the processing
 * fields of the stored record. Both save paths and the per-account listing take the account id
 * from the session login user, so they need a logged-in session.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.entity.BasUserFeedback;
import com.dorreria.base.service.BasUserFeedbackService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>系统用户反馈控制器</p>
 * 
 * <p>Title:BasUserFeedbackController.java</p>
 */
@Controller
@RequestMapping("/BasUserFeedback")
public class BasUserFeedbackController extends BaseController {
	@Autowired
	private BasUserFeedbackService basuserfeedbackService;

	/**
	 * 分页列表查询
	 * @param search 查询条件
	 * @param page 页码
	 * @param rows 每页显示记录数
	 * @return
	 */
	@RequestMapping(value = "/pageBasUserFeedback", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasUserFeedback(
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows
			) {
		// Lists feedback from every account; search defaults to an empty string, page to 1 and
		// rows to 50 when the parameters are absent.
		return basuserfeedbackService.PageAll(search, page, rows);
	}	
	
	/**
	 * 我发出的分页列表查询
	 * @param request
	 * @param search 查询条件
	 * @param page 页码
	 * @param rows 每页显示记录数
	 * @return
	 */
	@RequestMapping(value = "/pageAccountBasUserFeedback", method = RequestMethod.POST)
	@ResponseBody
	public Object pageAccountBasUserFeedback(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows
			) {
		// Limits the listing to the caller's own account id, read from the session login user.
		return basuserfeedbackService.PageAllByAccountId(getLoginUser(request).getAccountid(), search, page, rows);
	}
	
	/**
	 * 查询详细
	 * @param id 主键
	 * @return
	 */
	@RequestMapping("/findBasUserFeedback")
	@ResponseBody
	public Object findBasUserFeedback(Long id) {
		// id binds from the request parameter and is null when it is missing.
		return basuserfeedbackService.findBasUserFeedback(id);
	}
	
	/**
	 * 保存用户反馈
	 * @param entity
	 * @return
	 */
	@RequestMapping("/saveBasUserFeedback")
	@ResponseBody
	public Object saveBasUserFeedback(HttpServletRequest request, BasUserFeedback entity) {
		JsonMsg msg = new JsonMsg();
		
		// Submitter, date, in-use flag and status are set here and override any values bound from
		// the request.
		entity.setLoginAccountId(getLoginUser(request).getAccountid());
		entity.setFeedbackDate(new Date());
		entity.setIsUse("Y");
		entity.setProcessStatus(SysContent.DEFAULT_STATUS.toString());
		basuserfeedbackService.saveBasUserFeedback(entity);
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 保存系统处理用户反馈
	 * @param request
	 * @param entity
	 * @return
	 */
	@RequestMapping("/saveDealBasUserFeedback")
	@ResponseBody
	public Object saveDealBasUserFeedback(HttpServletRequest request, BasUserFeedback entity) {
		JsonMsg msg = new JsonMsg();
		// With an id, only processMan, processDate, processResult and processStatus of the stored
		// record change, so other submitted fields are ignored. Without one, the submitted entity
		// is saved as a new record with the handler, the time and the in-use flag added.
		if (entity.getUserFeedbackId() != null) {
			// 如果关键字不为空，说明为修改，则执行更新
			BasUserFeedback oldentity = basuserfeedbackService.findBasUserFeedback(entity.getUserFeedbackId());
			oldentity.setProcessMan(getLoginUser(request).getAccountid());
			oldentity.setProcessDate(new Date());
			oldentity.setProcessResult(entity.getProcessResult());
			oldentity.setProcessStatus(entity.getProcessStatus());
			basuserfeedbackService.saveBasUserFeedback(oldentity);
		} else {
			entity.setProcessMan(getLoginUser(request).getAccountid());
			entity.setProcessDate(new Date());
			entity.setIsUse("Y");
			basuserfeedbackService.saveBasUserFeedback(entity);
		}
		// In both branches the response carries the submitted entity, not the reloaded record that
		// the update branch saved.
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 删除用户反馈数据
	 * @param id 主键
	 * @return
	 */
	@RequestMapping("/delBasUserFeedback")
	@ResponseBody
	public Object delBasUserFeedback(Long id) {
		basuserfeedbackService.delBasUserFeedback(id);
		return new JsonMsg();
	}
}
