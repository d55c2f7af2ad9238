/*
 * Manages the commonly used website links: paged listing, lookup, save, delete and stop, each
 * delegated to the tool service. It also renders a space view that lists the first page of tools.
 * Save stamps modifier fields from the logged-in user.
 */
package com.dorreria.pub.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.pub.entity.PubCommonTool;
import com.dorreria.pub.service.PubCommonToolService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/*
* 常用网址 */
@Controller
@RequestMapping("/PubCommonTool")
public class PubCommonToolController extends BaseController {

	@Autowired
	private PubCommonToolService pubcommontoolService;

	@RequestMapping(value = "/pagePubCommonTool", method = RequestMethod.POST)
	@ResponseBody
	public Object pagePubCommonTool(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {

		// Search, paging and sort values pass straight to the service; page defaults to 1 and rows
		// to 50.
		return pubcommontoolService.PageAll(search, page, rows, sort, order);
	}

	@RequestMapping(value = "/findPubCommonTool")
	@ResponseBody
	public Object findPubCommonTool(Long id) {

		PubCommonTool entity = pubcommontoolService.findPubCommonTool(id);

		return entity;
	}

	@RequestMapping(value = "/savePubCommonTool")
	@ResponseBody
	public Object savePubCommonTool(HttpServletRequest request, PubCommonTool entity) {
		JsonMsg msg = new JsonMsg();

		// Only modifier fields are stamped here, on every save, and isUse is forced to Y, so
		// saving always leaves the tool in use.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");

		pubcommontoolService.savePubCommonTool(entity);

		msg.setO(entity);

		return msg;
	}

	@RequestMapping(value = "/delPubCommonTool")
	@ResponseBody
	public Object delPubCommonTool(Long id) {
		// Delete and stop are separate service calls; what each does to the record is decided in
		// the service.
		pubcommontoolService.delPubCommonTool(id);

		return new JsonMsg();
	}

	@RequestMapping(value = "/stopPubCommonTool")
	@ResponseBody
	public Object stopPubCommonTool(Long id) {
		pubcommontoolService.stopPubCommonTool(id);

		return new JsonMsg();
	}

	@RequestMapping("/commonTool")
	public Object myBiz(Model model) {
		// Fills the view with at most 20 rows from page 1, with no search or sort, and returns the
		// view path for the page template.
		model.addAttribute("tools", pubcommontoolService.PageAll(null, 1, 20, null, null).getRows());

		return "/space/model/commonTool";
	}

}
