/*
 * Provides endpoints under /BasBizResetBackup to page, fetch, save and delete reset-backup
 * records, forwarding each call to BasBizResetBackupService. Save stamps the logged-in account and
 * the current time as modifier on every call, whether the record is new or existing, and echoes
 * the entity back in a JsonMsg.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasBizResetBackup;
import com.dorreria.base.service.BasBizResetBackupService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasBizResetBackup")
public class BasBizResetBackupController extends BaseController {

	@Autowired
	private BasBizResetBackupService basbizresetbackupService;

	/**
	 * Only POST is mapped. sort and order have no defaults and stay null when omitted.
	 */
	@RequestMapping(value = "/pageBasBizResetBackup",method= RequestMethod.POST)
	@ResponseBody
	public Object pageBasBizResetBackup(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String sort,String order) {
		return basbizresetbackupService.PageAll(search, page, rows,sort,order);
	}

	@RequestMapping("/findBasBizResetBackup")
	@ResponseBody
	public Object findBasBizResetBackup(Long id) {
		BasBizResetBackup entity = basbizresetbackupService.findBasBizResetBackup(id);
		return entity;
	}
	
	@RequestMapping("/saveBasBizResetBackup")
	@ResponseBody
	public Object saveBasBizResetBackup(HttpServletRequest request,BasBizResetBackup entity) {
		JsonMsg msg=new JsonMsg();
		//系统必须保存项  
		entity.setModifyAccount(this.getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		basbizresetbackupService.saveBasBizResetBackup(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasBizResetBackup")
	@ResponseBody
	public Object delBasBizResetBackup(Long id) {
		// Removal is delegated, and a fresh JsonMsg is returned without checking the outcome.
		basbizresetbackupService.delBasBizResetBackup(id);
		return new JsonMsg();
	}
}
