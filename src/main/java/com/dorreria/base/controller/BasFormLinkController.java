/*
 * Serves the /BasFormLink endpoints that page, load, save and delete form links through
 * BasFormLinkService, plus a delete by code and a page view of the user's form flows. Saves stamp
 * the modifying account and time and set isUse to "Y". They set the creation fields only when the
 * link has no id yet.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasFormLink;
import com.dorreria.base.service.BasFormLinkService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasFormLink")
public class BasFormLinkController extends BaseController {

	@Autowired
	private BasFormLinkService basformlinkService;

	@RequestMapping(value = "/pageBasFormLink", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasFormLink(
					HttpServletRequest request,
					@RequestParam(value = "search", defaultValue = "") String search,
					@RequestParam(value = "page", defaultValue = "1") int page,
					@RequestParam(value = "rows", defaultValue = "50") int rows,
					String sort,
					String order) {
		// search, page and rows default to "", 1 and 50; sort and order are null when absent.
		return basformlinkService.PageAll(search, page, rows, sort, order);
	}

	/**
	 * 加载数据（修改时调用）
	 * @param id
	 * @return
	 */
	@RequestMapping("/findBasFormLink")
	@ResponseBody
	public Object findBasFormLink(Long id) {
		BasFormLink entity = basformlinkService.findBasFormLink(id);
		return entity;
	}
	
	/**
	 * 保存操作
	 * @param request
	 * @param entity
	 * @return
	 */
	@RequestMapping("/saveBasFormLink")
	@ResponseBody
	public Object saveBasFormLink(
		HttpServletRequest request,
		BasFormLink entity) {
		
		JsonMsg msg = new JsonMsg();
		//基础属性
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");

		// A null id means the link is new, so only then are the creation account and time stamped.
		if(entity.getId()==null){
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		basformlinkService.saveBasFormLink(entity);
		
		// The saved entity is returned inside the JsonMsg so the client gets the stamped fields.
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 删除操作
	 * @param id
	 * @return
	 */
	@RequestMapping("/delBasFormLink")
	@ResponseBody
	public Object delBasFormLink(Long id) {
		basformlinkService.delBasFormLink(id);
		
		return new JsonMsg();
	}	
	
	/**
	 * Deletes by the combination of formCode, edocType and tempId instead of by id; any of them
	 * reaches the service as null when the parameter is absent.
	 */
	@RequestMapping("/delBasFormLinkByCode")
	@ResponseBody
	public Object delBasFormLinkByCode(String formCode, String edocType, Long tempId) {
		basformlinkService.delBasFormLinkByCode(formCode, edocType, tempId);
		
		return new JsonMsg();
	}
	
	@RequestMapping("/myFormFlow")
	public Object myFormFlow(Model model) {
		model.addAttribute("links", basformlinkService.myFormFlow());
		return "/space/model/myFormFlow";
	}
}
