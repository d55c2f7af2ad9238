/*
 * Serves the /BasInterfaceLog endpoints that page, load, save and delete interface log entries
 * through BasInterfaceLogService. Paging adds filters for a date range, an applying person and a
 * department. Unlike the other controllers in this package, the save passes the bound entity to
 * the service without setting any audit or isUse fields.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasInterfaceLog;
import com.dorreria.base.service.BasInterfaceLogService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasInterfaceLog")
public class BasInterfaceLogController extends BaseController {

	@Autowired
	private BasInterfaceLogService basInterfaceLogService;

	/**
	 * 列表页面分页
	 * @param request
	 * @param search
	 * @param page
	 * @param rows
	 * @param startDate
	 * @param endDate
	 * @param applyPerson
	 * @param applyDept
	 * @param sort
	 * @param order
	 * @return
	 */
	@RequestMapping(value = "/pageBasInterfaceLog", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasInterfaceLog(
					HttpServletRequest request,
					@RequestParam(value = "search", defaultValue = "") String search,
					@RequestParam(value = "page", defaultValue = "1") int page,
					@RequestParam(value = "rows", defaultValue = "50") int rows,
					String startDate,
					String endDate,
					String applyPerson,
					String applyDept,
					String sort,
					String order) {
		// startDate and endDate are forwarded as raw strings, unparsed; these filters, sort and
		// order are null when absent, and they go ahead of page and rows in the service call.
		return basInterfaceLogService.PageAll(search, startDate, endDate, applyPerson, applyDept, page, rows, sort, order);
	}

	/**
	 * 加载数据（修改时调用）
	 *
	 * @param id
	 * @return
	 */
	@RequestMapping("/findBasInterfaceLog")
	@ResponseBody
	public Object findBasInterfaceLog(Long id) {
		BasInterfaceLog entity = basInterfaceLogService.findBasInterfaceLog(id);
		return entity;
	}

	/**
	 * 保存操作
	 *
	 * @param request
	 * @param entity
	 * @return
	 */
	@RequestMapping("/saveBasInterfaceLog")
	@ResponseBody
	public Object saveBasInterfaceLog(
					HttpServletRequest request,
					BasInterfaceLog entity) {

		JsonMsg msg = new JsonMsg();
		// Nothing is stamped before saving, so every field, including any audit fields, comes from
		// the request as bound.
		basInterfaceLogService.saveBasInterfaceLog(entity);

		msg.setO(entity);
		return msg;
	}

	/**
	 * 删除操作
	 *
	 * @param id
	 * @return
	 */
	@RequestMapping("/delBasInterfaceLog")
	@ResponseBody
	public Object delBasInterfaceLog(Long id) {
		// The id is passed straight to the service; the response is an empty JsonMsg.
		basInterfaceLogService.delBasInterfaceLog(id);

		return new JsonMsg();
	}
}
