/*
 * JSON endpoints under /BasAccount for paging, loading, saving and deleting accounts, plus an
 * account tree for combo-tree widgets. Saves and deletes record the logged-in user through
 * BaseController, and all data access is delegated to BasAccountService.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasAccount;
import com.dorreria.base.service.BasAccountService;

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
 * @Title: 账号
 */
@Controller
@RequestMapping("/BasAccount")
public class BasAccountController extends BaseController { 
	
	@Autowired
	private BasAccountService basaccountService;

	/**
	 * 分页显示账号信息
	 */
	@RequestMapping(value="/pageBasAccount",method=RequestMethod.POST)
	@ResponseBody
	public Object pageBasAccount(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {
		// Defaults when a parameter is missing: search "", page 1, 50 rows.
		return basaccountService.PageAll(search, page, rows);
	}
	
	/**
	 * 查询账号信息
	 */
	@RequestMapping(value="/findBasAccount")
	@ResponseBody
	public Object findBasAccount(Long id) {
		return basaccountService.findBasAccount(id);
	}
	
	/**
	 * 保存账号信息
	 */
	@RequestMapping(value="/saveBasAccount")
	@ResponseBody
	public Object saveBasAccount(HttpServletRequest request,BasAccount entity) {
		JsonMsg msg = new JsonMsg();
		// Each save overwrites the modifier, the modify time and isUse "Y", whatever the client
		// sent.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		basaccountService.saveBasAccount(entity);
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 删除账号信息
	 */
	@RequestMapping("/delBasAccount")
	@ResponseBody
	public Object delBasAccount(HttpServletRequest request,Long id) {
		basaccountService.delBasAccount(id, getLoginUser(request).getAccountid());
		return new JsonMsg();
	}
	/**
	 *账号树
	 */
	@RequestMapping("/getAccountTree")
	@ResponseBody
	public Object getAccountTree(HttpServletRequest request, Long orgId, String subjtype) {
		List<ComBoxTreeNode> treelist = basaccountService.getAccountTree(orgId, subjtype);
		ComBoxTreeNode root = new ComBoxTreeNode();
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		list.add(root);
		return list;
	}
}
