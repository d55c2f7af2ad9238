/*
 * Exposes HTTP endpoints under /BasSignaturePersonal for paging, fetching, saving and deleting
 * BasSignaturePersonal records through BasSignaturePersonalService, plus a lookup by account and
 * date. Each save stamps the modify fields from the logged-in user, and the create fields are set
 * only for new records.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasSignaturePersonal;
import com.dorreria.base.service.BasSignaturePersonalService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 
 * @ClassName: BasSignaturePersonalController
 * @Description
 * 
 */
@Controller
@RequestMapping("/BasSignaturePersonal")
public class BasSignaturePersonalController extends BaseController {
	@Autowired
	private BasSignaturePersonalService bassignaturepersonalService;

	/**
	 * 
	 * @Description 分页查询
	 * 
	 */
	@RequestMapping(value = "/pageBasSignaturePersonal", method = RequestMethod.POST)
	@ResponseBody
    public Object pageBasSignaturePersonal(HttpServletRequest request, 
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,
			String sort,String order) {
		// All parameters pass through unchanged; page and rows default to 1 and 50, and search
		// defaults to empty.
		return bassignaturepersonalService.PageAll(search, page, rows,sort,order);
    }

	/**
	 * 
	 * @Description 根据id查询实体
	 * 
	 */
	@RequestMapping(value = "/findBasSignaturePersonal")
    @ResponseBody
    public Object findBasSignaturePersonal(Long id) {
		BasSignaturePersonal entity = bassignaturepersonalService.findBasSignaturePersonal(id);
		return entity;
	}

	/**
	 * 
	 * @Description 增加或修改
	 * 
	 */
	@RequestMapping(value = "/saveBasSignaturePersonal")
    @ResponseBody
    public Object saveBasSignaturePersonal(HttpServletRequest request, BasSignaturePersonal entity) {
		JsonMsg msg = new JsonMsg();
		// Modify account and time are set on every call and isUse is forced to "Y". Create account
		// and time are set only when signaturePersonalId is null, that is, for a new record.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if (entity.getSignaturePersonalId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());	
			entity.setCreateTime(new Date());
			
		} 
		bassignaturepersonalService.saveBasSignaturePersonal(entity);
		// The reply carries the entity after the service call, so the client sees the stamped
		// fields.
		msg.setO(entity);
		return msg;
	}

	/**
	 * 
	 * @Description 删除
	 * 
	 */
	@RequestMapping(value = "/delBasSignaturePersonal")
    @ResponseBody
    public Object delBasSignaturePersonal(Long id) {
		bassignaturepersonalService.delBasSignaturePersonal(id);
		return new JsonMsg();
	}
	@RequestMapping(value = "/findByAccountIdAndDate")
	@ResponseBody
	public BasSignaturePersonal findByAccountIdAndDate(Long accountId, Date date){
		return bassignaturepersonalService.findByAccountIdAndDate(accountId,date);
	}
}
