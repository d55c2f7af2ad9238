/*
 * Manages bank accounts under /BasBankAccount: paged listings, a bank list, lookup,
 * duplicate-checked save, delete, XML generation and a bank/account tree. Two services are
 * injected. BasBankAccountService does the account work, while BasBankService is used only to fill
 * in the bank's name on a fetched account. Save runs checkRepeat first and writes only when that
 * JsonMsg reports success; otherwise it returns the check's message unchanged.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasBank;
import com.dorreria.base.entity.BasBankAccount;
import com.dorreria.base.service.BasBankAccountService;
import com.dorreria.base.service.BasBankService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasBankAccount")
public class BasBankAccountController extends BaseController {
	@Autowired
	private BasBankAccountService basbankaccountService;
	@Autowired
	private BasBankService basBankService;
	
	@RequestMapping(value = "/pageBasBankAccount",method= RequestMethod.POST)
	@ResponseBody
	public Object pageBasBankAccount( 
			@RequestParam(value = "bankid", defaultValue = "0") String bankid,
			String isEnAnble,
			@RequestParam(value = "orgid", defaultValue = "0") Long orgid,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String sort,String order) {
		
		// bankid is bound as text with default "0" and orgid as a Long with default 0. isEnAnble
		// has no default and is null when omitted. All values are forwarded in the order the
		// service expects.
		return basbankaccountService.PageAll(isEnAnble,bankid,orgid,search,page, rows,sort,order);
	}
	@RequestMapping(value = "/pageBasBankDeposit",method= RequestMethod.POST)
	@ResponseBody
	public Object pageBasBankDeposit( 
			@RequestParam(value = "bankid", defaultValue = "0") String isEnAnble,
			@RequestParam(value = "orgid", defaultValue = "0") Long orgid,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String sort,String order) {
		
		return basbankaccountService.PageBasBankDeposit(orgid,search,page, rows,sort,order);
	}
	
	@RequestMapping(value = "/getBankList",method= RequestMethod.POST)
	@ResponseBody
	public Object getBankList(Long orgId, 
			@RequestParam(value = "types", defaultValue = "") String types,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {
		return basbankaccountService.getBankList(orgId, types,search,page,rows);
	}
	
	@RequestMapping("/findBasBankAccount")
	@ResponseBody
	public Object findBasBankAccount(Long id) {
		BasBankAccount entity = basbankaccountService.findBasBankAccount(id);
		// The bank name is resolved separately and stored in the display field bankId_TEXT_. It
		// stays unset when the account has no bank id or no bank matches that id.
		if(entity.getBankId()!=null){
			BasBank findBasBank = basBankService.findBasBank(entity.getBankId());
			if(findBasBank!=null){
				entity.setBankId_TEXT_(findBasBank.getBankName());
			}
		}
		return entity;
	}
	
	@RequestMapping("/saveBasBankAccount")
	@ResponseBody
	public Object saveBasBankAccount(HttpServletRequest request,BasBankAccount entity,String updated) {
		JsonMsg msg = basbankaccountService.checkRepeat(entity);
	    // When checkRepeat fails, nothing is saved and its message goes back as is.
	    if(msg.isSuccess()) {
	    	// The modifier and time are stamped on every save, new or existing, and isUse is
	    	// forced to "Y".
	    	entity.setModifyAccount(this.getLoginUser(request).getAccountid());
			entity.setModifyTime(new Date());
			entity.setIsUse("Y");
			// The service's returned message replaces the check result and then carries the
			// entity. updated is passed through without parsing.
			msg=basbankaccountService.saveBasBankAccount(entity,updated);
			msg.setO(entity);
	    } 
	    return msg;
	}
	
	@RequestMapping("/delBasBankAccount")
	@ResponseBody
	public Object delBasBankAccount(HttpServletRequest request,Long id) {
		// The current user's account id is passed to the service together with the record id.
		basbankaccountService.delBasBankAccount(id,this.getLoginUser(request).getAccountid());
		return new JsonMsg();
	}	
	
	@RequestMapping("/genbankAccountXml")
	@ResponseBody
	public Object genbankAccountXml(Long bankAccountId){
		return basbankaccountService.genbankAccountXml(bankAccountId);
	}

	@RequestMapping("/treeBankAndBankAccount")
	@ResponseBody
	public Object treeBankAndBankAccount(@RequestParam(value = "pid", defaultValue = "0") Long pid,
			String searchData,Long detailId){
		List<ComBoxTreeNode> list=new ArrayList<ComBoxTreeNode>();
		ComBoxTreeNode root=new ComBoxTreeNode();
			// Unlike the area trees, the root labelled "bank accounts" with id "0" is added
			// whatever pid is. For a non-zero pid you still get one root, whose children come from
			// treeBankAndBankAccount(pid, searchData).
			List<ComBoxTreeNode> treelist = basbankaccountService.treeBankAndBankAccount( pid, searchData);
			root.setId("0");
			root.setText("银行账户");
			root.setChecked(false);
			root.setChildren(treelist);
			list.add(root);
			return list;
	}
}
