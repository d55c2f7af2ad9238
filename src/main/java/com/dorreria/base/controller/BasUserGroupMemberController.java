/*
 * Handles user group membership endpoints, passing each to BasUserGroupMemberService and returning
 * JSON. Two paged listings take the group id as a string: pageBasUserGroupMember and
 * pageNotBasUserGroupMember, which also filters by deptCode. saveBasUserGroupMember stamps audit
 * fields from the session login user before saving. moveBasUserGroupMember passes a direction flag
 * and the group, organisation, department and account ids to the service in one call.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasUserGroupMember;
import com.dorreria.base.service.BasUserGroupMemberService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * <p>用户组成员控制类</p>
 * 
 * <p>Title:BasUserGroupMemberController.java</p>
 */
@Controller
@RequestMapping("/BasUserGroupMember")
public class BasUserGroupMemberController extends BaseController {
	@Autowired
	private BasUserGroupMemberService basusergroupmemberService;
	
	/**
	 * GRID 查询 用
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/pageBasUserGroupMember", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasUserGroupMember(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "userGroupId", defaultValue = "") String userGroupId,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String sort,String order
			) {
		// userGroupId defaults to an empty string rather than null, so the service always receives
		// a string; sort and order are null when absent.
		return basusergroupmemberService.PageAll(search,userGroupId, page, rows,sort,order);
	}	
	
	/**
	 * 查詢BasUserGroupMember
	 * @param id 主鍵值
	 * @return
	 */
	@RequestMapping("/findBasUserGroupMember")
	@ResponseBody
	public Object findBasUserGroupMember(Long id) {
		 BasUserGroupMember entity = basusergroupmemberService.findBasUserGroupMember(id);
		return entity;
	}
	
	/**
	 * 保存BasUserGroupMember
	 * @param entity
	 * @return
	 */
	@RequestMapping("/saveBasUserGroupMember")
	@ResponseBody
	public Object saveBasUserGroupMember(HttpServletRequest request,BasUserGroupMember entity) {
		JsonMsg msg = new JsonMsg();
		// Modify account, modify time and the in-use flag are set on every save. Create account
		// and time are set only when memberId is null, which treats the request as an insert. Both
		// branches read the account id from the session login user.
		entity.setModifyAccount(this.getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if (entity.getMemberId()==null) {
			entity.setCreateAccount(this.getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		basusergroupmemberService.saveBasUserGroupMember(entity);
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 刪除BasUserGroupMember
	 * @param id 主鍵值
	 * @return
	 */
	@RequestMapping("/delBasUserGroupMember")
	@ResponseBody
	public Object delBasUserGroupMember(Long id) {
		basusergroupmemberService.delBasUserGroupMember(id);
		return new JsonMsg();
	}
	
	/**
	 * GRID 查询 用
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping(value = "/pageNotBasUserGroupMember", method = RequestMethod.POST)
	@ResponseBody
	public Object pageNotBasUserGroupMember(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "userGroupId", defaultValue = "") String userGroupId,
			@RequestParam(value = "deptCode", defaultValue = "") String deptCode,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String sort,String order
			) {
		// Uses the same paging defaults as the member listing, and deptCode also defaults to an
		// empty string.
		return basusergroupmemberService.PageNotAll(search,userGroupId,deptCode, page, rows,sort,order);
	}	
	/**
	 * inout defaults to false and userGroupId to 0 when absent; orgid, deptid and accountids are
	 * null when absent and are forwarded as given. Unless the service throws, the reply is an
	 * empty JsonMsg.
	 */
	@RequestMapping("/moveBasUserGroupMember")
	@ResponseBody
	public Object moveBasUserGroupMember(@RequestParam(value = "inout", defaultValue = "false") boolean inout,
			@RequestParam(value = "userGroupId", defaultValue = "0") Long userGroupId,
			Long orgid,Long deptid,String accountids) {
		JsonMsg msg = new JsonMsg();
		basusergroupmemberService.moveBasUserGroupMember(inout, userGroupId, orgid, deptid,accountids);
		return msg;
	}
}
