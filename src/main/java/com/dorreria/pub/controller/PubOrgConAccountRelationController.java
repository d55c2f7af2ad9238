/*
 * Spring MVC endpoints under /PubOrgConAccountRelation that page, look up, save and delete
 * relation records through the injected PubOrgConAccountRelationService, plus an edit page and a
 * selection list. Saving stamps audit fields from the logged-in user and treats a null relationId
 * as a new record. The edit page puts rows found by foreign id into the model as dataList for the
 * /pub/PubOrgConAccountRelation view. pageConSelect passes string filters to the service for a
 * paged selection list.
 */
package com.dorreria.pub.controller;

import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.pub.entity.PubOrgConAccountRelation;
import com.dorreria.pub.service.PubOrgConAccountRelationService;

import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 用户关联联系人
 *
 */
@Controller
@RequestMapping("/PubOrgConAccountRelation")
public class PubOrgConAccountRelationController extends BaseController {

	@Autowired
	private PubOrgConAccountRelationService pubOrgConAccountRelationService;

	/**
	 * PubOrgConAccountRelation信息列表
	 * 
	 * @return
	 */
	@RequestMapping(value = "/pagePubOrgConAccountRelation", method = RequestMethod.POST)
	public @ResponseBody
	Object pagePubOrgConAccountRelation(HttpServletRequest request,
			Long flowDone,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,
			String sort, String order) {
		// flowDone, sort and order are optional and null when absent. search, page and rows
		// default to empty, 1 and 50.
		return pubOrgConAccountRelationService.PageAll(flowDone,search, page, rows, sort, order);
	}

	/**
	 * 查询PubOrgConAccountRelation信息
	 * 
     * @param id 	
     */
	@RequestMapping("/findPubOrgConAccountRelation")
	public @ResponseBody
	Object findPubOrgConAccountRelation(Long id) {
		PubOrgConAccountRelation entity = pubOrgConAccountRelationService.findPubOrgConAccountRelation(id);
		return entity;
	}

	/**
	 * 添加修改PubOrgConAccountRelation信息
	 */
	@RequestMapping("/savePubOrgConAccountRelation")
	public @ResponseBody
	Object savePubOrgConAccountRelation(HttpServletRequest request,PubOrgConAccountRelation entity) throws GEPSBisException  {
		JsonMsg msg = new JsonMsg();
		// Modify account and time and the "Y" in-use flag are applied on every save, so any values
		// the client sent for them are overwritten.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// relationId is the key that decides insert versus update, and only a null value adds
		// creator account and time.
		if (entity.getRelationId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		pubOrgConAccountRelationService.savePubOrgConAccountRelation(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 删除PubOrgConAccountRelation
	 */
	@RequestMapping("/delPubOrgConAccountRelation")
	public @ResponseBody
	Object delPubOrgConAccountRelation(Long id) {
		// The body is a new empty JsonMsg whenever the service call returns without throwing.
		pubOrgConAccountRelationService.delPubOrgConAccountRelation(id);
		return new JsonMsg();
	}
	
	/**
	 * 编辑页面
	 */
	@RequestMapping("/editPubOrgConAccountRelation")
	public Object editPubOrgConAccountRelation(Model model,Long id) {
		// dataList is always set. It holds the row list when id is given and the query returns at
		// least one row, and null otherwise, including for an empty result.
		if(id!=null){
			List<Map<String,Object>> list=pubOrgConAccountRelationService.findByForeignId(id);
			if(list!=null&&list.size()>0){
				model.addAttribute("dataList", list);
			}else{
				model.addAttribute("dataList", null);
			}
		}else{
			model.addAttribute("dataList", null);
		}
		return "/pub/PubOrgConAccountRelation";
	}
	
	/**
	 * 关联联系人查询
	 * @param request
	 * @param id
	 * @param search
	 * @param filterInfoId
	 * @param page
	 * @param rows
	 * @param sort
	 * @param order
	 * @return
	 */
	@RequestMapping(value = "/pageConSelect", method = RequestMethod.POST)
	public @ResponseBody
	Object pageConSelect(HttpServletRequest request, 
			@RequestParam(value = "id", defaultValue = "") String id,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "filterInfoId", defaultValue = "") String filterInfoId,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,
			String sort, String order) {
		// id arrives as a String defaulting to empty, not as a Long. filterInfoId is passed last,
		// after sort and order, to match the service's argument order.
		return pubOrgConAccountRelationService.pageConSelect(id, search, page, rows,
				sort, order,filterInfoId);
	}
	
}
