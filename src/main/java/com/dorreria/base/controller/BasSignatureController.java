/*
 * Exposes HTTP endpoints under /BasSignature that hand paging, lookup, saving and deletion of
 * BasSignature records to BasSignatureService. Before each save it stamps audit fields from the
 * logged-in user. updateBasSignature switches a record's status, recording a start date when
 * enabling and an end date otherwise, and refuses to enable when the service reports a clash.
 * checkSignPerm asks the service whether an account holds a signature permission, using the
 * current login account when none is given.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasSignature;
import com.dorreria.base.service.BasSignatureService;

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
 * @ClassName: BasSignatureController
 * @Description
 * 
 */
@Controller
@RequestMapping("/BasSignature")
public class BasSignatureController extends BaseController {
	/**
	 * Injected by Spring; every endpoint in this controller delegates to this service.
	 */
	@Autowired
	private BasSignatureService bassignatureService;

	/**
	 * 
	 * @Description 分页查询
	 * 
	 */
	@RequestMapping(value = "/pageBasSignature", method = RequestMethod.POST)
	@ResponseBody
    public Object pageBasSignature(HttpServletRequest request, 
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,
			String sort,String order) {
		// When the parameters are absent, search becomes empty, page 1 and rows 50; sort and order
		// arrive as null.
		return bassignatureService.PageAll(search, page, rows, sort, order);
    }

	/**
	 * 
	 * @Description 根据id查询实体
	 * 
	 */
	@RequestMapping(value = "/findBasSignature")
    @ResponseBody
    public Object findBasSignature(Long id) {
		BasSignature entity = bassignatureService.findBasSignature(id);
		return entity;
	}

	/**
	 * 
	 * @Description 增加或修改
	 * 
	 */
	@RequestMapping(value = "/saveBasSignature")
    @ResponseBody
    public Object saveBasSignature(HttpServletRequest request, BasSignature entity) {
		JsonMsg msg = new JsonMsg();
		// Modify account and time are stamped on every save and isUse is forced to "Y" whatever
		// was posted. Create account and time are set only when signatureId is null, which marks
		// the record as new.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		if (entity.getSignatureId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
			
		} 
		bassignatureService.saveBasSignature(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 
	 * @Description 删除
	 * 
	 */
	@RequestMapping(value = "/delBasSignature")
    @ResponseBody
    public Object delBasSignature(Long id) {
		bassignatureService.delBasSignature(id);
		return new JsonMsg();
	}
	
	@RequestMapping(value = "/updateBasSignature")
    @ResponseBody
	public JsonMsg updateBasSignature(Long id, String status) {
		BasSignature entity = bassignatureService.findBasSignature(id);
		// The id must name a stored record, since the fetched entity is dereferenced here. Status
		// "Y" stamps a start date and checks for an existing authorization first; any other value,
		// including null, stamps an end date and saves without a check.
		entity.setStatus(status);
		if ("Y".equals(status)) {
			entity.setStartDate(new Date());
			// A true result returns a failure message without saving, so the status and start date
			// set above are not stored.
			Boolean flag = bassignatureService.checkIsHave(entity);
			if (flag) {
				return new JsonMsg(false, "已存在授权的人员");
			}
		} else {
			entity.setEndDate(new Date());
		}
		bassignatureService.saveBasSignature(entity);
		return new JsonMsg(true, "操作成功");
	}
	
	@RequestMapping(value = "/checkSignPerm")
	@ResponseBody
	public JsonMsg checkSignPerm(Long accountId) {
		// accountId is null when the request does not carry it; the current login account is then
		// checked instead.
		if (accountId == null) {
			accountId = SysUtils.getLoginAccountId();
		}
		Boolean flag = bassignatureService.findByAccountId(accountId);
		return new JsonMsg(flag, "");
	}
}
