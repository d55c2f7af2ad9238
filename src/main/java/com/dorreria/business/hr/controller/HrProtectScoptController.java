/*
 * Exposes HTTP endpoints under /HrProtectScopt for paging, reading, saving and deleting records
 * the comments describe as HR protection periods, and passes each operation to the injected
 * service. Saves fill the modify fields and the in-use flag every time, and fill the create fields
 * only when the record has no protectId, so creation data is written only on insert.
 */
package com.dorreria.business.hr.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.business.hr.entity.HrProtectScopt;
import com.dorreria.business.hr.service.HrProtectScoptService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * cerp HrProtectScoptController .
 */
@Controller
@RequestMapping("/HrProtectScopt")
public class HrProtectScoptController extends BaseController {

	/**
	 * Service that holds the queries and persistence for these records.
	 */
	@Autowired
	private HrProtectScoptService hrprotectscoptService;

	/**
	 * 分页查询hr保护期限.
	 * @param request HttpServletRequest.
	 * @param search 关键字.
	 * @param page 页码.
	 * @param rows 分页查询数据条数.
	 * @param sort String.
	 * @param order String.
	 */
	@RequestMapping(value = "/pageHrProtectScopt", method = RequestMethod.POST)
	@ResponseBody
	public Object pageHrProtectScopt(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {
		// The search text, the paging values (defaults 1 and 50) and the sort column and direction
		// go to the service unchanged.
		return hrprotectscoptService.PageAll(search, page, rows,sort,order);
	}

	/**
	 * 读取一个实体.
	 * @param id 主键.
	 */
	@RequestMapping(value = "/findHrProtectScopt")
	@ResponseBody
	public Object findHrProtectScopt(Long id) {
		HrProtectScopt entity = hrprotectscoptService.findHrProtectScopt(id);
		return entity;
	}

	/**
	 * 保存一个hr保护期限.
	 * @param entity HrProtectScopt.
	 * @param request HttpServletRequest
	 */
	@RequestMapping("/saveHrProtectScopt")
	@ResponseBody
	public Object saveHrProtectScopt(HttpServletRequest request, HrProtectScopt entity) {
		JsonMsg msg = new JsonMsg();
		// Modifier and time come from the session, not from the submitted form.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// A null protectId means the record is new, so only then are creator and creation time
		// stamped.
		if(entity.getProtectId()==null){
			entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
		}
		hrprotectscoptService.saveHrProtectScopt(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 删除.
	 * @param id Long
	 */
	@RequestMapping("/delHrProtectScopt")
	@ResponseBody
	public Object delHrProtectScopt(Long id) {
		// Only the id is passed; what deletion means for the stored row is decided by the service.
		hrprotectscoptService.delHrProtectScopt(id);
		return new JsonMsg();
	}

}
