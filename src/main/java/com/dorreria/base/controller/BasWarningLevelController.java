/*
 * Handles warning level endpoints, where each level belongs to a warning configuration identified
 * by warningId. The listing filters by warningId. Saving converts the JSON array in the updates
 * parameter to BasWarningLevel objects and passes them with the session login user to
 * BasWarningLevelService. toBasWarningLevel loads the parent configuration through
 * BasWarningConfigurationService to render the base/BasWarningLevel view.
 */
package com.dorreria.base.controller;

import com.googlecode.jsonplugin.JSONException;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.entity.BasWarningConfiguration;
import com.dorreria.base.entity.BasWarningLevel;
import com.dorreria.base.service.BasWarningConfigurationService;
import com.dorreria.base.service.BasWarningLevelService;
import com.dorreria.util.ReflectUtil;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>预警等级控制类</p>
 * 
 * <p>Title:BasWarningLevelController.java</p>
 */
@Controller
@RequestMapping("/BasWarningLevel")
public class BasWarningLevelController extends BaseController {
	@Autowired
	private BasWarningLevelService baswarninglevelService;
	/**
	 * Used only by toBasWarningLevel to fetch the parent configuration for the view.
	 */
	@Autowired
	private BasWarningConfigurationService baswarningconfigurationService;

	/**
	 * GRID 查询 用
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/pageBasWarningLevel", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasWarningLevel(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "warningId", defaultValue = "") String warningId,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String sort,String order
			) {
		// warningId arrives as a string that defaults to empty, so the service receives an empty
		// string when the parameter is missing.
		return baswarninglevelService.PageAll(search,warningId, page, rows,sort,order);
	}	
	
	/**
	 * 查詢BasWarningLevel
	 * @param id 主鍵值
	 * @return
	 */
	@RequestMapping("/findBasWarningLevel")
	@ResponseBody
	public Object findBasWarningLevel(Long id) {
		 BasWarningLevel entity = baswarninglevelService.findBasWarningLevel(id);
		return entity;
	}
	
	/**
	 * 保存BasWarningLevel
	 * @param request
	 * @return
	 */
	@RequestMapping("/saveBasWarningLevel")
	@ResponseBody
	public Object saveBasWarningLevel(HttpServletRequest request) throws JSONException {
		LoginUser loginUser = super.getLoginUser(request);
		JsonMsg msg = new JsonMsg();

		// The batch is read as one JSON string, converted, saved as a list and then echoed back in
		// the reply.
		String updates = request.getParameter("updates");
		List<BasWarningLevel> entity = ReflectUtil.jsonStrToBeanList(updates, BasWarningLevel.class);

		
		baswarninglevelService.saveBasWarningLevel(entity, loginUser);
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 刪除BasWarningLevel
	 * @param id 主鍵值
	 * @return
	 */
	@RequestMapping("/delBasWarningLevel")
	@ResponseBody
	public Object delBasWarningLevel(Long id) {
		// Deletes a single level by id and replies with an empty JsonMsg.
		baswarninglevelService.delBasWarningLevel(id);
		return new JsonMsg();
	}
	
	/**
	 * 跳转到查看预警等级界面
	 * @param request
	 * @return
	 */
	@RequestMapping("/toBasWarningLevel")
	public String toBasWarningLevel(HttpServletRequest request,Long warningId,Model model) {
		// Both the loaded configuration and the raw warningId go into the model, so the view has
		// the id even if the lookup finds nothing.
		BasWarningConfiguration basWarningConfiguration = baswarningconfigurationService.findBasWarningConfiguration(warningId);
		model.addAttribute("basWarningConfiguration",basWarningConfiguration);
		model.addAttribute("warningId",warningId);
		return "base/BasWarningLevel";
	}
}
