/*
 * Serves the list of frequently used functions. JSON endpoints under /BasUsedFunction page, fetch,
 * save and delete BasUsedFunction records through BasUsedFunctionService, and usedFunction renders
 * a page view with the first 20 entries. Both listing paths call the same seven-argument PageAll
 * and differ only in the last two filters.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasUsedFunction;
import com.dorreria.base.service.BasUsedFunctionService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 常用功能
 * 
 * @ClassName: BasUsedFunctionController
 * @Description
 * 
 */
@Controller
@RequestMapping("/BasUsedFunction")
public class BasUsedFunctionController extends BaseController {
	@Autowired
	private BasUsedFunctionService basUsedFunctionService;

	/**
	 * 
	 * @Description 分页查询
	 * 
	 */
	@RequestMapping(value = "/pageBasUsedFunction", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasUsedFunction(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String sort,
			String order) {
		// The last two arguments are empty strings here, whereas usedFunction passes "Y" and a
		// spaceId; this controller does not decide what the service does with them.
		return basUsedFunctionService.PageAll(search, page, rows, sort, order, "", "");
	}

	/**
	 * 
	 * @Description 根据id查询实体
	 * 
	 */
	@RequestMapping(value = "/findBasUsedFunction")
	@ResponseBody
	public Object findBasUsedFunction(Long id) {
		BasUsedFunction entity = basUsedFunctionService.findBasUsedFunction(id);
		return entity;
	}

	/**
	 * 
	 * @Description 增加或修改
	 * 
	 */
	@RequestMapping(value = "/saveBasUsedFunction")
	@ResponseBody
	public Object saveBasUsedFunction(HttpServletRequest request, BasUsedFunction entity) {
		JsonMsg msg = new JsonMsg();
		// Modify account and time are stamped on every save and isUse is forced to "Y". Create
		// account and time are set only when id is null.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if (entity.getId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());

		}
		basUsedFunctionService.saveBasUsedFunction(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 
	 * @Description 删除
	 * 
	 */
	@RequestMapping(value = "/delBasUsedFunction")
	@ResponseBody
	public Object delBasUsedFunction(Long id) {
		basUsedFunctionService.delBasUsedFunction(id);
		return new JsonMsg();
	}

	/**
	 * 常用功能
	 * 
	 */
	@RequestMapping(value = "/usedFunction")
	public Object usedFunction(Model model, HttpServletRequest request, String spaceId) {
		// Without @ResponseBody, the returned string is taken as a view name. The model gets page
		// 1 with 20 rows, no search or sorting, "Y" for the first extra filter and the spaceId
		// from the request, which may be null. Only the rows of the page result are exposed, under
		// the name "functions".
		model.addAttribute("functions", basUsedFunctionService.PageAll(null, 1, 20, null, null, "Y", spaceId).getRows());
		return "/space/model/commonFunction";
	}
}
