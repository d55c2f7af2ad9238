/*
 * Spring MVC endpoints under /PubFlowRelate that read, save and delete flow-relation records and
 * page several flow-selection lists, all through the injected PubFlowRelateService. Saving stamps
 * modify and create audit fields from the logged-in user, and flowRelateId decides whether the
 * record is new. Two page endpoints run the same findByRelateBizId query but publish the rows
 * under different model names to different views, one for editing and one for checks.
 */
package com.dorreria.pub.controller;

import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.controller.BaseController;
import com.dorreria.pub.entity.PubFlowRelate;
import com.dorreria.pub.service.PubFlowRelateService;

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
 * 关联流程
 *
 */
@Controller
@RequestMapping("/PubFlowRelate")
public class PubFlowRelateController extends BaseController {

	@Autowired
	private PubFlowRelateService pubflowrelateService;

	/**
	 * 查询PubFlowRelate信息
	 * 
     * @param id 	
     */
	@RequestMapping("/findPubFlowRelate")
	public @ResponseBody
	Object findPubFlowRelate(Long id) {
		// The entity is returned as-is and serialized by @ResponseBody, so whatever the service
		// gives for an unknown or null id becomes the body.
		PubFlowRelate entity = pubflowrelateService.findPubFlowRelate(id);
		return entity;
	}

	/**
	 * 添加修改PubFlowRelate信息
	 */
	@RequestMapping("/savePubFlowRelate")
	public @ResponseBody
	Object savePubFlowRelate(HttpServletRequest request,PubFlowRelate entity) throws GEPSBisException  {
		JsonMsg msg = new JsonMsg();
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		// The in-use flag is forced to "Y" on every save, and the modify fields are stamped from
		// the current login before the new-record check.
		entity.setIsUse("Y");
		// flowRelateId, not a field named id, is the key here. A null value means insert, so
		// creator account and time are set only in that case.
		if (entity.getFlowRelateId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		pubflowrelateService.savePubFlowRelate(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 删除PubFlowRelate
	 */
	@RequestMapping("/delPubFlowRelate")
	public @ResponseBody
	Object delPubFlowRelate(Long id) {
		// The body is a new empty JsonMsg whenever the service call returns without throwing.
		pubflowrelateService.delPubFlowRelate(id);
		return new JsonMsg();
	}
	
	/**
	 * 编辑页面
	 */
	@RequestMapping("/editPubFlowRelate")
	public Object editPubFlowRelate(Model model,Long id,String formcode) {
		// Rows are loaded only when id is present and formcode passes StrKit.notBlank. Otherwise
		// pfrList is left out of the model entirely rather than set to null.
		if(id!=null&& StrKit.notBlank(formcode)){
			List<Map<String,Object>> pfrList=pubflowrelateService.findByRelateBizId(id,formcode);
			model.addAttribute("pfrList", pfrList);
		}
		return "/pub/PubFlowRelate";
	}
	
	
	/**
	 * 验收相关
	 */
	@RequestMapping("/checkPubFlowRelate")
	public Object checkPubFlowRelate(Model model,Long id,String formcode) {
		// This uses the same query and guard as the edit page, but the rows go under checkFlowList
		// and render the /pub/PubFlowRelateForCheck view.
		if(id!=null&& StrKit.notBlank(formcode)){
			List<Map<String,Object>> checkFlowList=pubflowrelateService.findByRelateBizId(id,formcode);
			model.addAttribute("checkFlowList", checkFlowList);
		}
		return "/pub/PubFlowRelateForCheck";
	}
	
	
	/**
	 * 关联的流程，列表查询
	 * @param request
	 * @param filterflowid
	 * @param search
	 * @param page
	 * @param rows
	 * @param sort
	 * @param order
	 * @return
	 */
	@RequestMapping(value = "/pagePubFlowRelateWin", method = RequestMethod.POST)
	public @ResponseBody
	Object pagePubFlowRelateWin(HttpServletRequest request,
			@RequestParam(value = "filterflowid", defaultValue = "") String filterflowid,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,
			String sort, String order) {
		// filterflowid and search default to empty strings, page to 1 and rows to 50, so a bare
		// POST asks for the first 50 rows.
		return pubflowrelateService.pagePubFlowRelateWin(filterflowid,search, page, rows, sort, order);
	}
	
	/**
	 * 关联的流程，列表查询
	 * @param request
	 * @param filterflowid
	 * @param conId
	 * @param search
	 * @param page
	 * @param rows
	 * @param sort
	 * @param order
	 * @return
	 */
	@RequestMapping(value = "/pageCheckFlowRelateWin", method = RequestMethod.POST)
	public @ResponseBody
	Object pageCheckFlowRelateWin(HttpServletRequest request,
			@RequestParam(value = "filterflowid", defaultValue = "") String filterflowid,
			String conId,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,
			String sort, String order) {
		// conId has no default and reaches the service as null when absent, unlike filterflowid
		// and search.
		return pubflowrelateService.pageCheckFlowRelateWin(filterflowid,conId,search,page, rows, sort, order);
	}
	
	/**
	 * 选择关联的流程用到的方法
	 */
	@RequestMapping(value = "/pagConnectFlow", method = RequestMethod.POST)
	public @ResponseBody
	Object pagConnectFlow(HttpServletRequest request,
			String formCode,String busiMainId,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,
			String sort, String order) {
		// formCode and busiMainId are passed through without checks and are null when not sent.
		return pubflowrelateService.pagConnectFlow(formCode,busiMainId,search,page, rows, sort, order);
	}
	
	
	
}
