/*
 * Spring MVC endpoints under /PubCoordinateSystem that hand paging, lookup, saving and deletion of
 * coordinate-system records to the injected PubCoordinateSystemService, and render an edit page.
 * The JSON endpoints return either the service result or a JsonMsg body. Saving stamps audit
 * fields from the logged-in user before delegating. The edit page loads rows by foreign id and
 * form code into the model for the /pub/PubCoordinateSystem view.
 */
package com.dorreria.pub.controller;

import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.pub.entity.PubCoordinateSystem;
import com.dorreria.pub.service.PubCoordinateSystemService;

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
 * 坐标系
 *
 */
@Controller
@RequestMapping("/PubCoordinateSystem")
public class PubCoordinateSystemController extends BaseController {

	@Autowired
	private PubCoordinateSystemService pubcoordinatesystemService;

	/**
	 * PubCoordinateSystem信息列表
	 * 
	 * @param request
	 * @param flowDone
	 * @param search
	 * @param page
	 * @param rows
	 * @param sort
	 * @param order
	 * @return Object
	 */
	@RequestMapping(value = "/pagePubCoordinateSystem", method = RequestMethod.POST)
	public @ResponseBody
	Object pagePubCoordinateSystem(HttpServletRequest request,
			Long flowDone,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,
			String sort, String order) {
		// Missing search, page or rows fall back to an empty string, 1 and 50. flowDone, sort and
		// order arrive as null when absent and are passed through unchanged.
		return pubcoordinatesystemService.PageAll(flowDone,search, page, rows, sort, order);
	}

	/**
	 * 查询PubCoordinateSystem信息
	 * 
     * @param id 	
     */
	@RequestMapping("/findPubCoordinateSystem")
	public @ResponseBody
	Object findPubCoordinateSystem(Long id) {
		PubCoordinateSystem entity = pubcoordinatesystemService.findPubCoordinateSystem(id);
		return entity;
	}

	/**
	 * 添加修改PubCoordinateSystem信息
	 */
	@RequestMapping("/savePubCoordinateSystem")
	public @ResponseBody
	Object savePubCoordinateSystem(HttpServletRequest request,PubCoordinateSystem entity) throws GEPSBisException  {
		JsonMsg msg = new JsonMsg();
		// Modify account and time are stamped on every save. The in-use flag is forced to "Y" even
		// on updates, so any value the client sent is overwritten.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// A null id marks a new record, and only then are creator account and time filled. Updates
		// keep whatever creator values the request bound.
		if (entity.getId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		pubcoordinatesystemService.savePubCoordinateSystem(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 删除PubCoordinateSystem
	 */
	@RequestMapping("/delPubCoordinateSystem")
	public @ResponseBody
	Object delPubCoordinateSystem(Long id) {
		pubcoordinatesystemService.delPubCoordinateSystem(id);
		return new JsonMsg();
	}
	
	/**
	 * 编辑页面
	 */
	@RequestMapping("/editPubCoordinateSystem")
	public Object editPubCoordinateSystem(Model model,Long id,String formcode,String aim) {
		// aim is copied to the model unchanged. cooList is always set, with null standing for a
		// missing id and for an empty or null query result alike, so the view has one case to
		// test.
		model.addAttribute("aim", aim);
		if(id!=null){
			List<Map<String,Object>> list=pubcoordinatesystemService.findByForeignId(id,formcode);
			if(list!=null&&list.size()>0){
				model.addAttribute("cooList", list);
			}else{
				model.addAttribute("cooList", null);
			}
		}else{
			model.addAttribute("cooList", null);
		}
		return "/pub/PubCoordinateSystem";
	}
	
}
