/*
 * Bank account endpoints under /BasBankAccount: paged listings, a dropdown list, lookup with the
 * bank name filled in, duplicate-checked save with audit fields, delete, XML generation, and a
 * tree under a synthetic root. BasBankAccountService does the account work, and BasBankService is
 * only used to resolve a bank's name for display.
 */
package com.dorreria.sys.controller;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.sys.entity.BasBank;
import com.dorreria.sys.entity.BasBankAccount;
import com.dorreria.sys.service.BasBankAccountService;
import com.dorreria.sys.service.BasBankService;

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

/**
 * 银行账户表
 *
 */
@Controller
@RequestMapping("/BasBankAccount")
public class BasBankAccountController extends BaseController {

	@Autowired
	private BasBankAccountService basbankaccountService;
	@Autowired
	private BasBankService basBankService;

	/**
	 * bankid binds as a String defaulting to "0", orgid defaults to 0, and isEnAnble, sort and
	 * order are null when absent.
	 */
	@RequestMapping(value = "/pageBasBankAccount", method = RequestMethod.POST)

	@ResponseBody
	public Object pageBasBankAccount(@RequestParam(value = "bankid", defaultValue = "0") String bankid,String isEnAnble,
			@RequestParam(value = "orgid", defaultValue = "0") Long orgid,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {
		// The service takes isEnAnble before bankid, the reverse of this handler's parameter
		// order.
		return basbankaccountService.PageAll(isEnAnble,bankid, orgid, search, page, rows, sort, order);
	}

	@RequestMapping(value = "/pageBasBankDeposit", method = RequestMethod.POST)

	@ResponseBody
	public Object pageBasBankDeposit(@RequestParam(value = "bankid", defaultValue = "0") String isEnAnble,
			@RequestParam(value = "orgid", defaultValue = "0") Long orgid,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {
		// Only orgid, search, paging, sort and order are forwarded to PageBasBankDeposit.
		return basbankaccountService.PageBasBankDeposit(orgid, search, page, rows, sort, order);
	}
	/**
	 * 获取银行账户下拉列表
	 * 
	 * @param orgId 所属单位
	 * @param types 账户类型
	 * @param search 模糊查询关键字
	 * @param page 当前页数
	 * @param rows 每页行数
	 * @return object 银行账户列表
	 */
	@RequestMapping(value="/getBankList",method= RequestMethod.POST)
	@ResponseBody
	public Object getBankList(Long orgId,@RequestParam(value="types",defaultValue="") String types,
			@RequestParam(value="search",defaultValue="") String search,
			@RequestParam(value="page",defaultValue="1")int page,
			@RequestParam(value="rows",defaultValue="50")int rows){
		// orgId has no default, so it arrives as null when the request omits it.
		return basbankaccountService.getBankList(orgId,types,search,page,rows);
		
	}
	
	

	@RequestMapping("/findBasBankAccount")
	@ResponseBody
	public Object findBasBankAccount(Long id) {
		BasBankAccount entity = basbankaccountService.findBasBankAccount(id);
		// The display name is set only when the account has a bank id and that bank is found;
		// otherwise it stays as loaded.
		if(entity.getBankId()!=null){
	  		//放入银行名称
	  		BasBank findBasBank = basBankService.findBasBank(entity.getBankId());
	  		if(findBasBank!=null){
	  			entity.setBankId_TEXT_(findBasBank.getBankName());
	  		}	
	  	}
		return entity;
	}

	/*
	 * 保存
	 */
	@RequestMapping("/saveBasBankAccount")
	@ResponseBody
	public Object saveBasBankAccount(HttpServletRequest request, BasBankAccount entity,String updated ) {

		// The duplicate check runs first; when it fails, its message is returned and nothing is
		// stamped or saved.
		JsonMsg msg = basbankaccountService.checkRepeat(entity);
		if (msg.isSuccess()) {
			// The modifier, time and active flag 'Y' are set from the session and clock,
			// overriding whatever the client sent.
			entity.setModifyAccount(getLoginUser(request).getAccountid());
			entity.setModifyTime(new Date());
			entity.setIsUse("Y");
			// msg is replaced by the save result, and the saved entity is attached to it before
			// returning.
			msg = basbankaccountService.saveBasBankAccount(entity,updated);
			msg.setO(entity);
		}

		return msg;
	}

	@RequestMapping("/delBasBankAccount")
	@ResponseBody
	public Object delBasBankAccount(HttpServletRequest request, Long id) {
		// The logged-in account id is passed so the service can record who deleted the account.
		basbankaccountService.delBasBankAccount(id, getLoginUser(request).getAccountid());
		return new JsonMsg();
	}

	@RequestMapping("/genbankAccountXml")
	@ResponseBody
	public Object genbankAccountXml(Long bankAccountId) {
		return basbankaccountService.genbankAccountXml(bankAccountId);
	}

	/**
	 * 银行树
	 */
	@RequestMapping("/treeBankAndBankAccount")
	@ResponseBody
	public Object treeBankAndBankAccount(@RequestParam(value = "pid", defaultValue = "0") Long pid,
			String searchData,Long detailId) {
		List<ComBoxTreeNode> list = new ArrayList<>();
	 	ComBoxTreeNode root = new ComBoxTreeNode();
		List<ComBoxTreeNode> treelist = basbankaccountService.treeBankAndBankAccount(pid, searchData);
		
		// The service's nodes hang under one unchecked root with id "0" and the text 银行账户.
		root.setId("0");
		root.setText("银行账户");
		root.setChecked(false);
		root.setChildren(treelist);
		// The result is a one-element list, so the client always receives exactly one top-level
		// node.
		list.add(root);
        return list;
	}
}
