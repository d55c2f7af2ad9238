/*
 * Exposes HTTP endpoints under /HrSettings for paging, reading, saving and deleting HR settings
 * records, plus a page view that opens the settings of the current user's organisation. The view
 * looks up the settings by the login organisation and passes their id to the template only when a
 * record exists, so the page can tell editing from creating. Saves fill the modify fields every
 * time, and fill the create fields only when the record has no id.
 */
package com.dorreria.business.hr.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.controller.BaseController;
import com.dorreria.business.hr.entity.HrSettings;
import com.dorreria.business.hr.service.HrSettingsService;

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
 * cerp HrSettingsController .
 */
@Controller
@RequestMapping("/HrSettings")
public class HrSettingsController extends BaseController {

	/**
	 * Service that does all settings lookups and persistence, including the lookup by organisation
	 * used by the view.
	 */
	@Autowired
	private HrSettingsService hrsettingsService;

	/**
	 * 分页查询HR设置表.
	 * @param request HttpServletRequest.
	 * @param search 关键字.
	 * @param page 页码.
	 * @param rows 分页查询数据条数.
	 * @param sort String.
	 * @param order String.
	 */
	@RequestMapping(value = "/pageHrSettings", method = RequestMethod.POST)
	@ResponseBody
	public Object pageHrSettings(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {
		// Search text, paging values (defaults 1 and 50) and sort options go to the service
		// unchanged.
		return hrsettingsService.PageAll(search, page, rows,sort,order);
	}

	/**
	 * 读取一个实体.
	 * @param id 主键.
	 */
	@RequestMapping(value = "/findHrSettings")
	@ResponseBody
	public Object findHrSettings(Long id) {
		HrSettings entity = hrsettingsService.findHrSettings(id);
		return entity;
	}

	/**
	 * 保存一个HR设置表.
	 * @param entity HrSettings.
	 * @param request HttpServletRequest.
	 */
	@RequestMapping("/saveHrSettings")
	@ResponseBody
	public Object saveHrSettings(HttpServletRequest request, HrSettings entity) {
		JsonMsg msg = new JsonMsg();
		// Audit values come from the session user on every save.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// A null id marks a new settings record, so creator and creation time are set only then.
		if(entity.getId()==null){
			entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
		}
		hrsettingsService.saveHrSettings(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 删除.
	 * @param id Long.
	 */
	@RequestMapping("/delHrSettings")
	@ResponseBody
	public Object delHrSettings(Long id) {	
		// Deletion is by id alone, with no account passed.
		hrsettingsService.delHrSettings(id);
		return new JsonMsg();
	}
	
	/**
	 * 单独维护HR其它设置页.
	 * @param model Model
	 */
	@RequestMapping("/")
	public String page(Model model){
		// The organisation comes from the static SysUtils login lookup rather than the request,
		// because this handler takes no request parameter.
		HrSettings entity = hrsettingsService.findByOrgId(SysUtils.getLoginUser().getOrgid());
		// When the organisation has no settings yet, no id attribute is added and the view gets
		// none.
		if(entity!=null){
			model.addAttribute("id",entity.getId());
		}
		// Returns a view name rather than a response body, because this handler has no
		// @ResponseBody.
		return "/business/hr/HrSettings";
	}

}
