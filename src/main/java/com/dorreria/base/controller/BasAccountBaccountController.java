/*
 * Spring MVC JSON endpoints under /BasAccountBaccount for the links between system users and bank
 * accounts. Each endpoint delegates to BasAccountBaccountService, and the save and delete paths
 * take the current user's account id from BaseController's getLoginUser.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasAccountBaccount;
import com.dorreria.base.service.BasAccountBaccountService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

/**   
 * @Title: 系统用户关联的银行账号
 */
@Controller
@RequestMapping("/BasAccountBaccount")
public class BasAccountBaccountController extends BaseController { 
	
	@Autowired
	private BasAccountBaccountService basaccountbaccountService;

	/**
	 * 按银行账号查询关联记录
	 */
	@RequestMapping(value="/queryByBankAccount",method=RequestMethod.POST)
	@ResponseBody
	public Object queryByBankAccount(Long bankAccountId) {
		// Mapped for POST only, unlike the other endpoints here, which accept any method.
		return basaccountbaccountService.queryByBankAccount(bankAccountId);
	}
	
	@RequestMapping(value="/findBasAccountBaccount")
	@ResponseBody
	public Object findBasAccountBaccount(Long id) {
		return basaccountbaccountService.findBasAccountBaccount(id);
	}
	
	@RequestMapping(value="/saveBasAccountBaccount")
	@ResponseBody
	public Object saveBasAccountBaccount(HttpServletRequest request,BasAccountBaccount entity) {
		JsonMsg msg = new JsonMsg();
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		basaccountbaccountService.saveBasAccountBaccount(entity);
		msg.setO(entity);
		return msg;
	}
	
	@RequestMapping("/delBasAccountBaccount")
	@ResponseBody
	public Object delBasAccountBaccount(HttpServletRequest request,Long id) {
		// Passes the caller's account id to the service together with the record id.
		basaccountbaccountService.delBasAccountBaccount(id, getLoginUser(request).getAccountid());
		return new JsonMsg();
	}
}
