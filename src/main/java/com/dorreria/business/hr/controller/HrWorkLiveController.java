/*
 * Serves the HTTP endpoints for an employee's work-history records: a paged list, a lookup by id,
 * a single save, a delete and a batch save. Each write first stamps the logged-in user's account
 * id (from BaseController.getLoginUser), the current time and isUse "Y" onto the record, then
 * hands it to HrWorkLiveService. The batch save reads a JSON array from the rowlist parameter,
 * copies its upper-case keys into new HrWorkLive objects and saves them one at a time under one
 * empId.
 */
package com.dorreria.business.hr.controller;

import com.alibaba.fastjson.JSON;
import com.dorreria.base.common.util.DateUtils;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.controller.BaseController;
import com.dorreria.business.hr.entity.HrWorkLive;
import com.dorreria.business.hr.service.HrWorkLiveService;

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

@Controller
@RequestMapping("/HrWorkLive")
public class HrWorkLiveController extends BaseController {

    /**
     * Injected service that every endpoint delegates to; the controller holds no other state.
     */
    @Autowired
    private HrWorkLiveService hrworkliveService;

    /**
     * POST only; an absent empId falls back to "", which Spring converts to a null Long, and
     * paging defaults to page 1 with 50 rows.
     */
    @RequestMapping(value = "/pageHrWorkLive", method = RequestMethod.POST)
    @ResponseBody
    public Object pageHrWorkLive(
            @RequestParam(value = "empId", defaultValue = "") Long empId,
            @RequestParam(value = "search", defaultValue = "") String search,
            @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows
    ) {
        return hrworkliveService.PageAll(search, page, rows, empId);
    }

    @RequestMapping("/findHrWorkLive")
    @ResponseBody
    public Object findHrWorkLive(Long id) {
        return hrworkliveService.findHrWorkLive(id);
    }

    @RequestMapping("/saveHrWorkLive")
    @ResponseBody
    public Object saveBHrWorkLive(HttpServletRequest request, HrWorkLive entity) {
        // Fields bound from request parameters are kept, but the audit fields and isUse set below
        // overwrite whatever the client sent.
        JsonMsg msg = new JsonMsg();
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        hrworkliveService.saveHrWorkLive(entity);
        msg.setO(entity);
        return msg;
    }

    @RequestMapping("/delHrWorkLive")
    @ResponseBody
    public Object delHrWorkLive(HttpServletRequest request, Long id) {
        // The service receives the caller's account id alongside the record id; the reply is a new
        // JsonMsg with nothing set.
        hrworkliveService.delHrWorkLive(id, getLoginUser(request).getAccountid());
        return new JsonMsg();
    }

    @RequestMapping("/savework")
    @ResponseBody
    public Object save(HttpServletRequest request, Long empId) throws ParseException {
        JsonMsg msg = new JsonMsg();
        // rowlist arrives as JSON text; if it is missing or blank nothing is saved and only empId
        // is returned.
        String rowlist = request.getParameter("rowlist");
        if (StrKit.notBlank(rowlist)) {
            // Without a target class fastjson yields JSON objects, which are Maps; each element
            // must be an object or the cast below throws ClassCastException.
            List<?> rows = JSON.parseArray(rowlist);
            for (Object o : rows) {
                Map<?, ?> row = (Map<?, ?>) o;

                HrWorkLive record = new HrWorkLive();
                // Each key is copied only when present and non-null, so an absent column leaves
                // that field null; a non-numeric WORK_LIVE_ID throws NumberFormatException.
                if (StrKit.notNull(row.get("WORK_LIVE_ID"))) {
                    record.setWorkLiveId(Long.parseLong(row.get("WORK_LIVE_ID").toString()));
                }
                if (StrKit.notNull(row.get("START_TIME"))) {
                    // A date that strToDate cannot parse ends the request with ParseException,
                    // after earlier rows have already been handed to the service.
                    record.setStartTime(DateUtils.strToDate(row.get("START_TIME").toString()));
                }
                if (StrKit.notNull(row.get("END_TIME"))) {
                    record.setEndTime(DateUtils.strToDate(row.get("END_TIME").toString()));
                }
                if (StrKit.notNull(row.get("WORK_UNIT"))) {
                    record.setWorkUnit(row.get("WORK_UNIT").toString());
                }
                if (StrKit.notNull(row.get("DEPT_NAME"))) {
                    record.setDeptName(row.get("DEPT_NAME").toString());
                }
                if (StrKit.notNull(row.get("CERTIFIER"))) {
                    record.setCertifier(row.get("CERTIFIER").toString());
                }
                if (StrKit.notNull(row.get("TELEPHONE"))) {
                    record.setTelephone(row.get("TELEPHONE").toString());
                }
                if (StrKit.notNull(row.get("REMARK"))) {
                    record.setRemark(row.get("REMARK").toString());
                }
                // empId comes from the request, not the row, so every row in the batch is filed
                // under the same employee.
                record.setEmpId(empId);
                record.setIsUse("Y");
                record.setModifyAccount(getLoginUser(request).getAccountid());
                record.setModifyTime(new Date());
                hrworkliveService.saveHrWorkLive(record);
            }
        }
        // The reply carries empId rather than the saved records.
        msg.setO(empId);
        return msg;
    }
}
