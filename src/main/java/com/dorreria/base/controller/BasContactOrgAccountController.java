/*
 * Serves the HTTP endpoints for the accounts of contact organisations: paged lists filtered by
 * organisation or by organisation type, lookup by id, saving, logical deletion, and two pages that
 * open with a bank account filled in. Each data endpoint passes its request parameters to the
 * injected service and returns the service result or a JsonMsg, which @ResponseBody writes into
 * the response body. Save and delete stamp the logged-in user's account id, read through
 * BaseController.getLoginUser, onto the record before the service call.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasContactOrgAccount;
import com.dorreria.base.service.BasContactOrgAccountService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;
import org.springframework.web.servlet.ModelAndView;

/**
 * 往来单位帳戶
 */
@Controller
@RequestMapping("/BasContactOrgAccount")
public class BasContactOrgAccountController extends BaseController
{
	@Autowired
	private BasContactOrgAccountService bascontactorgaccountService;

	/**
	 * Paging defaults to page 1 with 50 rows, and an omitted contactOrgId or search arrives as an
	 * empty string rather than null.
	 */
	@RequestMapping(value="/pageBasContactOrgAccount",method=RequestMethod.POST)
	@ResponseBody
	public Object pageBasContactOrgAccount(@RequestParam(value="contactOrgId",defaultValue="") String contactOrgId,
			@RequestParam(value="search",defaultValue="") String search,
			@RequestParam(value="page",defaultValue="1") int page,
			@RequestParam(value="rows",defaultValue="50") int rows)
	{
		return bascontactorgaccountService.PageAll(contactOrgId,search,page,rows);
	}
	
	@RequestMapping("/findBasContactOrgAccount")
	@ResponseBody
	public Object findBasContactOrgAccount(Long id){
		
		return bascontactorgaccountService.findBasContactOrgAccount(id);
	}
	
	
	/**
	 * Spring binds the entity from same-named request parameters, and only the modifying account
	 * is set here before saving; the JsonMsg returns that same entity object.
	 */
	@RequestMapping("/saveBasContactOrgAccount")
	@ResponseBody
	public Object saveBasContactOrgAccount(HttpServletRequest request,BasContactOrgAccount entity){
		JsonMsg msg=new JsonMsg();
	
    	entity.setModifyAccount(this.getLoginUser(request).getAccountid());
    	bascontactorgaccountService.saveBasContactOrgAccount(entity);
    	msg.setO(entity);
		return msg;
	}
	/**
	 * Deletion is logical: the record is reloaded, marked isUse = "N" and stamped with modifier
	 * and time, then handed to the service as a one-element list together with the modifier's
	 * account id.
	 */
	@RequestMapping("/delBasContactOrgAccount")
	@ResponseBody
	public Object delBasContactOrgAccount(Long id,Long userId){
		
		BasContactOrgAccount entity=bascontactorgaccountService.findBasContactOrgAccount(id);
		entity.setIsUse("N");
		// The method takes no request argument, so the current servlet request comes from the
		// thread-bound RequestContextHolder in order to resolve the logged-in user.
		HttpServletRequest request=((ServletRequestAttributes) RequestContextHolder.currentRequestAttributes()).getRequest();
		entity.setModifyAccount(this.getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		bascontactorgaccountService.delBasContactOrgAccount(java.util.Collections.singletonList(entity), entity.getModifyAccount());
		return new JsonMsg();
	}
	@RequestMapping(value="/pageContactOrgAccountSelect",method=RequestMethod.POST)
	@ResponseBody
	public Object pageContactOrgAccountSelect(@RequestParam(value="contactOrgTypeId",defaultValue="") String contactOrgTypeId,String contactOrgId,
			@RequestParam(value="search",defaultValue="") String search,
			@RequestParam(value="page",defaultValue="1") int page,
			@RequestParam(value="rows",defaultValue="50") int rows)
	{
		return bascontactorgaccountService.pageContactOrgAccountSelect(contactOrgTypeId,contactOrgId,search,page,rows);
	}
	
	/**
	 * 获取货币账户选择
	 * @param bankAccount
	 */
	@RequestMapping("/PmcnWithBankAccount")
	public ModelAndView pagePmconWithBankAccount(@RequestParam(value="bankAccount",defaultValue="")String bankAccount){
		// Only the view name and the bankAccount model value are set; an omitted bankAccount is
		// rendered as an empty string.
		ModelAndView view=new ModelAndView();
		view.setViewName("/base/PmcnWithBankAccount");
		view.addObject("bankAccount",bankAccount);
		return view;
	}
	
	@RequestMapping("/BFmPayApplyWithBankAccount")
	public ModelAndView bfmPayWithBankAccount(@RequestParam(value="bankAccount",defaultValue="")String bankAccount){
		ModelAndView view = new ModelAndView();
		view.setViewName("/base/BFmPayApplyWithBankAccount");
		view.addObject("bankAccount",bankAccount);
		return view;
	}
	
}
