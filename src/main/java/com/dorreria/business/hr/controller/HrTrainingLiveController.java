/*
 * Exposes HTTP endpoints under /HrTrainingLive for paging, reading, saving and deleting an
 * employee's training-history records, and passes each data operation to the injected service.
 * Single saves and batch saves both stamp each record with the logged-in account, the current time
 * and the in-use flag "Y". The batch endpoint parses a JSON array from the rowlist request
 * parameter, copies the recognised upper-case keys onto a fresh record per row, converts the start
 * and end values with DateUtils, and saves each row in turn. Deletion passes the caller's account
 * id with the record id.
 */
package com.dorreria.business.hr.controller;

import com.alibaba.fastjson.JSON;
import com.dorreria.base.common.util.DateUtils;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.controller.BaseController;
import com.dorreria.business.hr.entity.HrTrainingLive;
import com.dorreria.business.hr.service.HrTrainingLiveService;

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
 * cerp HrTrainingLiveController .
 */
@Controller
@RequestMapping("/HrTrainingLive")
public class HrTrainingLiveController extends BaseController {

	/**
	 * Service that holds the paging, lookup, save and delete logic for training records.
	 */
	@Autowired
	private HrTrainingLiveService hrtrainingliveService;

	/**
	 * 分页查询 员工培训经历.
	 * @param empId 人员主键.
	 * @param search 分页查询条件.
	 * @param page 页码.
	 * @param rows 行数.
	 */
	@RequestMapping(value = "/pageHrTrainingLive", method = RequestMethod.POST)
	@ResponseBody
	public Object pageHrTrainingLive(@RequestParam(value = "empId", defaultValue = "") Long empId, @RequestParam(value = "search", defaultValue = "") String search, @RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows) {
		// Results are scoped to empId; page and rows default to 1 and 50.
		return hrtrainingliveService.PageAll(search, page, rows, empId);
	}

	/**
	 * 读取一个实体.
	 * @param id 主键.
	 */
	@RequestMapping(value = "/findHrTrainingLive")
	@ResponseBody
	public Object findHrTrainingLive(Long id) {
		return hrtrainingliveService.findHrTrainingLive(id);
	}

	/**
	 * 保存一个实体.
	 * @param entity HrTrainingLive.
	 * @param request HttpServletRequest.
	 */
	@RequestMapping("/saveHrTrainingLive")
	@ResponseBody
	public Object saveHrTrainingLive(HttpServletRequest request, HrTrainingLive entity) {
		JsonMsg msg = new JsonMsg();
		// Audit values come from the session user, not from the bound entity.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		hrtrainingliveService.saveHrTrainingLive(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 删除.
	 * @param id Long id.
	 * @param request HttpServletRequest.
	 */
	@RequestMapping("/delHrTrainingLive")
	@ResponseBody
	public Object delHrTrainingLive(HttpServletRequest request, Long id) {
		// The caller's account id is passed with the id, which lets the service record who removed
		// the entry.
		hrtrainingliveService.delHrTrainingLive(id, getLoginUser(request).getAccountid());
		return new JsonMsg();
	}

    /**
	 * 员工培训经历列表保存.
	 * @param request HttpServletRequest.
     * @param empId 人员主键.
     * @throws ParseException 时间转换抛出.
	 */

	@RequestMapping("/savetrain")
	@ResponseBody
	public Object save(HttpServletRequest request, Long empId) throws ParseException {
		JsonMsg msg = new JsonMsg();
		// A blank or missing rowlist skips all saving, and the call still returns empId.
		String rowlist = request.getParameter("rowlist");
		if (StrKit.notBlank(rowlist)) {
			// Each array element must be a JSON object, since it is cast to a map below.
			List<?> rows = JSON.parseArray(rowlist);
			for (Object obj : rows) {
				Map<?, ?> row = (Map<?, ?>) obj;
				HrTrainingLive record = new HrTrainingLive();
				// A row with TRAINING_LIVE_ID "7" gets id 7; a row without one leaves the id null.
				if (StrKit.notNull(row.get("TRAINING_LIVE_ID"))) {
					record.setTrainingLiveId(Long.parseLong(row.get("TRAINING_LIVE_ID").toString()));
				}
				if (StrKit.notNull(row.get("START_TIME"))) {
					// Date strings go through DateUtils.strToDate; a failure surfaces as the
					// declared ParseException and stops the loop at that row.
					record.setStartTime(DateUtils.strToDate(row.get("START_TIME").toString()));
				}
				if (StrKit.notNull(row.get("END_TIME"))) {
					record.setEndTime(DateUtils.strToDate(row.get("END_TIME").toString()));
				}
				if (StrKit.notNull(row.get("TRAINING_CONTENT"))) {
					record.setTrainingContent(row.get("TRAINING_CONTENT").toString());
				}
				if (StrKit.notNull(row.get("TRAINING_ORG"))) {
					record.setTrainingOrg(row.get("TRAINING_ORG").toString());
				}
				if (StrKit.notNull(row.get("TRAINING_CERTIFICATE"))) {
					record.setTrainingCertificate(row.get("TRAINING_CERTIFICATE").toString());
				}
				if (StrKit.notNull(row.get("REMARK"))) {
					record.setRemark(row.get("REMARK").toString());
				}
				// Every row in the batch is tied to the single empId from the request, whatever
				// the row itself contains.
				record.setEmpId(empId);
				record.setIsUse("Y");
				// getLoginUser is called once per row, but every row gets the same account.
				record.setModifyAccount(getLoginUser(request).getAccountid());
				record.setModifyTime(new Date());
				// Rows are saved one by one, so rows before a failing row have already been handed
				// to the service.
				hrtrainingliveService.saveHrTrainingLive(record);

			}
		}
		// Only the employee id is returned, so the client must reload the list to see the saved
		// records.
		msg.setO(empId);
		return msg;
	}

}
