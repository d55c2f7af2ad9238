/*
 * Exposes HTTP endpoints under /HrFamilyMember for paging, reading, saving and deleting an
 * employee's family-member records, and passes every data operation to the injected service. The
 * single save and the batch save both stamp each record with the logged-in account, the current
 * time and the in-use flag "Y" before handing it to the service. The batch endpoint reads a JSON
 * array from the rowlist request parameter, builds a fresh record from each row and saves the rows
 * one by one. Deletion passes the caller's account id to the service along with the record id.
 */
package com.dorreria.business.hr.controller;

import com.alibaba.fastjson.JSON;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.controller.BaseController;
import com.dorreria.business.hr.entity.HrFamilyMember;
import com.dorreria.business.hr.service.HrFamilyMemberService;

import java.text.ParseException;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * cerp HrFamilyMemberController .
 */
@Controller
@RequestMapping("/HrFamilyMember")
public class HrFamilyMemberController extends BaseController {

	/**
	 * Service that performs all queries, saves and deletes for this controller; it is injected by
	 * Spring.
	 */
	@Autowired
	private HrFamilyMemberService hrfamilymemberService;

	/**
	 * 分页查询. 
	 * @param empId 人员主键.
	 * @param search 查询条件.
	 * @param page 分页页码.
	 * @param rows 行数.
	 */
	@RequestMapping(value = "/pageHrFamilyMember", method = RequestMethod.POST)
	@ResponseBody
	public Object pageHrFamilyMember(@RequestParam(value = "empId", defaultValue = "") Long empId, @RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows) {
		// Page defaults to 1 and rows to 50, so a bare POST returns the first 50 matches for the
		// given employee.
		return hrfamilymemberService.PageAll(search, page, rows, empId);
	}

	/**
	 * 读取一个实体.
	 * @param id 主键.
	 */
	@RequestMapping(value = "/findHrFamilyMember")
	@ResponseBody
	public Object findHrFamilyMember(Long id) {
		return hrfamilymemberService.findHrFamilyMember(id);
	}

	/**
	 * 保存一个实体.
	 * @param entity HrFamilyMember.
	 * @param request HttpServletRequest.
	 */
	@RequestMapping("/saveHrFamilyMember")
	@ResponseBody
	public Object saveHrFamilyMember(HttpServletRequest request, HrFamilyMember entity) {
		JsonMsg msg = new JsonMsg();
		// The audit fields come from the session user rather than the request body, so a client
		// cannot supply its own modifier or time.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		// The record is forced to "Y" on every save, so a save through this endpoint always leaves
		// the record in use.
		entity.setIsUse("Y");
		hrfamilymemberService.saveHrFamilyMember(entity);
		// The entity is echoed back after the service call, so any values the service sets on it
		// reach the client.
		msg.setO(entity);
		return msg;
	}

	/**
	 * 删除.
	 * @param id Long id.
	 * @param request HttpServletRequest.
	 */
	@RequestMapping("/delHrFamilyMember")
	@ResponseBody
	public Object delHrFamilyMember(HttpServletRequest request, Long id) {
		// The caller's account id is passed with the id, which lets the service record who removed
		// the row.
		hrfamilymemberService.delHrFamilyMember(id, getLoginUser(request).getAccountid());
		return new JsonMsg();
	}

	/**
	 * 家庭成员列表保存.
	 * @param request HttpServletRequest.
	 * @param empId Long.
	 * @throws ParseException ParseException.
	 */

	@RequestMapping("/savefamily")
	@ResponseBody
	public Object save(HttpServletRequest request, Long empId) throws ParseException {
		JsonMsg msg = new JsonMsg();
		// Rows arrive as one JSON string, for example
		// [{"FAMILY_MEMBER_ID":"12","MEMBER_NAME":"A"}]; a blank or missing value skips the loop
		// and only returns empId.
		String rowlist = request.getParameter("rowlist");
		if (StrKit.notBlank(rowlist)) {
			// fastjson parses each JSON object in the array as a map; an element that is not an
			// object makes the cast below fail.
			List<?> rows = JSON.parseArray(rowlist);
			for (Object obj : rows) {
				Map<?, ?> row = (Map<?, ?>) obj;
				HrFamilyMember record = new HrFamilyMember();
				// Each field is copied only when present, so the example row yields id 12 and a
				// name, and all other fields stay unset on the new record; a non-numeric id throws
				// NumberFormatException.
				if (StrKit.notNull(row.get("FAMILY_MEMBER_ID"))) {
					record.setFamilyMemberId(Long.parseLong(row.get("FAMILY_MEMBER_ID").toString()));
				}
				if (StrKit.notNull(row.get("MEMBER_NAME"))) {
					record.setMemberName(row.get("MEMBER_NAME").toString());
				}
				if (StrKit.notNull(row.get("RELATIONSHIP"))) {
					record.setRelationship(row.get("RELATIONSHIP").toString());
				}
				if (StrKit.notNull(row.get("COMPANY"))) {
					record.setCompany(row.get("COMPANY").toString());
				}
				if (StrKit.notNull(row.get("TELEPHONE"))) {
					record.setTelephone(row.get("TELEPHONE").toString());
				}
				if (StrKit.notNull(row.get("REMARK"))) {
					record.setRemark(row.get("REMARK").toString());
				}
				// empId comes from the request, not from the row, so every row in one call is tied
				// to the same employee.
				record.setEmpId(empId);
				record.setIsUse("Y");
				record.setModifyAccount(getLoginUser(request).getAccountid());
				record.setModifyTime(new Date());
				// Rows are saved one at a time, so an exception on the third row stops the loop
				// after the first two have already gone to the service.
				hrfamilymemberService.saveHrFamilyMember(record);
			}
		}
		// The response carries only the employee id, not the saved records.
		msg.setO(empId);
		return msg;
	}

}
