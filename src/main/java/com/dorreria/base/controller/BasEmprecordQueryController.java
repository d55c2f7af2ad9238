/*
 * Serves the /BasEmprecordQuery endpoints that page, load, save and delete records through
 * BasEmprecordQueryService, plus two endpoints that switch a record's grant status and report
 * whether an account holds a grant. Saves stamp the modifying account and time, set isUse to "Y",
 * and fill the creation fields only when the record has no id yet. updateStatus first loads the
 * record and sets its status and a start or end date. When it opens a grant, it asks the service
 * whether a grant already exists before saving.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasEmprecordQuery;
import com.dorreria.base.service.BasEmprecordQueryService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasEmprecordQuery")
public class BasEmprecordQueryController extends BaseController {

	@Autowired
	private BasEmprecordQueryService basemprecordqueryService;

	/**
	 * search, page and rows fall back to "", 1 and 50 when absent; sort and order stay null when
	 * absent and are forwarded unchanged.
	 */
	@RequestMapping(value = "/pageBasEmprecordQuery", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasEmprecordQuery(
			HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,
			String sort,
			String order) {
		return basemprecordqueryService.PageAll(search, page, rows, sort, order);
	}

	/**
	 * 加载数据（修改时调用）
	 *
	 * @param id
	 * @return
	 */
	@RequestMapping("/findBasEmprecordQuery")
	@ResponseBody
	public Object findBasEmprecordQuery(Long id) {
		// The entity itself is the JSON body here, not wrapped in a JsonMsg like the save
		// response.
		BasEmprecordQuery entity = basemprecordqueryService.findBasEmprecordQuery(id);
		return entity;
	}

	/**
	 * 保存操作
	 *
	 * @param request
	 * @param entity
	 * @return
	 */
	@RequestMapping("/saveBasEmprecordQuery")
	@ResponseBody
	public Object saveBasEmprecordQuery(
			HttpServletRequest request,
			BasEmprecordQuery entity) {

		JsonMsg msg = new JsonMsg();
		// 基础属性
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		// Every save sets isUse to "Y", so saving a record that was marked unused makes it used
		// again.
		entity.setIsUse("Y");

		// A null id marks a new record, so only then are the creation fields stamped; on update
		// they keep whatever the request bound.
		if (entity.getEmprecordQueryId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}
		basemprecordqueryService.saveBasEmprecordQuery(entity);

		// The response carries the entity after the save call, so the client sees the stamped
		// audit fields.
		msg.setO(entity);
		return msg;
	}

	/**
	 * 删除操作
	 *
	 * @param id
	 * @return
	 */
	@RequestMapping("/delBasEmprecordQuery")
	@ResponseBody
	public Object delBasEmprecordQuery(Long id) {

		basemprecordqueryService.delBasEmprecordQuery(id);

		return new JsonMsg();
	}

	/**
	 * 申请或者关闭授权
	 *
	 * @param id     主键
	 * @param status 状态
	 * @return msg
	 */
	@RequestMapping("/updateStatus")
	@ResponseBody
	public JsonMsg updateStatus(Long id, String status) {

		BasEmprecordQuery basEmprecordQuery = basemprecordqueryService.findBasEmprecordQuery(id);
		// Status is set before the branch, so both the grant and revoke paths persist it.
		basEmprecordQuery.setStatus(status);
		//申请授权
		if ("Y".equals(status)) {
			basEmprecordQuery.setStartDate(new Date());
			// The check sees the new status and start date already set on the entity; if it
			// reports an existing grant, nothing is saved and a failure message is returned.
			Boolean flag = basemprecordqueryService.checkIsHave(basEmprecordQuery);
			if (flag) {
				return new JsonMsg(false, "已存在授权的人员");
			}
		} else {
			basEmprecordQuery.setEndDate(new Date());
		}
		basemprecordqueryService.saveBasEmprecordQuery(basEmprecordQuery);
		return new JsonMsg(true, "操作成功");
	}

	/**
	 * 查看是否有查看权限
	 *
	 * @param accountId
	 * @return
	 */
	@RequestMapping("/checkHavePermit")
	@ResponseBody
	public Object checkHavePermit(Long accountId) {

		JsonMsg msg = new JsonMsg();
		// Without an accountId parameter the check falls back to the currently logged-in account.
		if (accountId == null) {
			accountId = SysUtils.getLoginAccountId();
		}
		Boolean flag = basemprecordqueryService.findByAccountId(accountId);
		// The service's answer becomes the JsonMsg success flag, with an empty message.
		return new JsonMsg(flag, "");
	}


}
