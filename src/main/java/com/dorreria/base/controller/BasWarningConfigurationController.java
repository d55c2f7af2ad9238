/*
 * Handles warning configuration endpoints: a paged listing with three extra text filters, lookup,
 * save, delete, and enable or disable by id, each passed to BasWarningConfigurationService. Saving
 * stamps audit fields from the session login user before the service stores the record. For a new
 * record it also sets informationStatus to "0". Enable and disable change the record only through
 * the service.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasWarningConfiguration;
import com.dorreria.base.service.BasWarningConfigurationService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>预警配置控制类</p>
 * 
 * <p>Title:BasWarningConfigurationController.java</p>
 */
@Controller
@RequestMapping("/BasWarningConfiguration")
public class BasWarningConfigurationController extends BaseController {
	@Autowired
	private BasWarningConfigurationService baswarningconfigurationService;
	
	/**
	 * GRID 查询 用
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/pageBasWarningConfiguration", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasWarningConfiguration(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "informationCategory", defaultValue = "") String informationCategory,
			@RequestParam(value = "informationName", defaultValue = "") String informationName,
			@RequestParam(value = "informationEncoding", defaultValue = "") String informationEncoding,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String sort,String order
			) {
		// informationCategory, informationName and informationEncoding each default to an empty
		// string, so absent filters reach the service as empty strings, not null.
		return baswarningconfigurationService.PageAll(search,informationCategory,informationName,informationEncoding, page, rows,sort,order);
	}	
	
	/**
	 * 查詢BasWarningConfiguration
	 * @param id 主鍵值
	 * @return
	 */
	@RequestMapping("/findBasWarningConfiguration")
	@ResponseBody
	public Object findBasWarningConfiguration(Long id) {
		 BasWarningConfiguration entity = baswarningconfigurationService.findBasWarningConfiguration(id);
		return entity;
	}
	
	/**
	 * 保存BasWarningConfiguration
	 * @param entity
	 * @return
	 */
	@RequestMapping("/saveBasWarningConfiguration")
	@ResponseBody
	public Object saveBasWarningConfiguration(HttpServletRequest request,BasWarningConfiguration entity) {
		JsonMsg msg = new JsonMsg();
		// Modify fields and the in-use flag are written on every save. A null warningId marks an
		// insert, which also gets create account, create time and informationStatus "0". On
		// update, informationStatus keeps whatever value was bound from the request.
		entity.setModifyAccount(this.getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if (entity.getWarningId()==null) {
			entity.setCreateAccount(this.getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
			entity.setInformationStatus("0");
		}
		baswarningconfigurationService.saveBasWarningConfiguration(entity);
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 刪除BasWarningConfiguration
	 * @param id 主鍵值
	 * @return
	 */
	@RequestMapping("/delBasWarningConfiguration")
	@ResponseBody
	public Object delBasWarningConfiguration(Long id) {
		// Delete, enable and disable each answer with an empty JsonMsg and catch nothing, so any
		// service exception propagates.
		baswarningconfigurationService.delBasWarningConfiguration(id);
		return new JsonMsg();
	}
	
	/**
	 * 启用
	 * @param id 主键ID
	 * @return
	 */
	@RequestMapping("/enable")
	@ResponseBody
	public Object enable(Long id) {
		// The service changes the activation state; the request supplies no data other than id.
		baswarningconfigurationService.enable(id);
		return new JsonMsg();
	}
	
	/**
	 * 停用
	 * @param id 主键ID
	 * @return
	 */
	@RequestMapping("/disable")
	@ResponseBody
	public Object disable(Long id) {
		baswarningconfigurationService.disable(id);
		return new JsonMsg();
	}
}
