/*
 * Serves the JSON endpoints for work item add records: paged search with date and applicant
 * filters, lookup by id, saving and deleting. Each method passes its work to WfWorkitemAddService,
 * and saving stamps audit fields from the login account.
 */
package com.dorreria.workflow.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.workflow.entity.WfWorkitemAdd;
import com.dorreria.workflow.service.WfWorkitemAddService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/WfWorkitemAdd")
public class WfWorkitemAddController extends BaseController {

    @Autowired
    private WfWorkitemAddService wfWorkitemAddService;

    /** 分页查询 */
    @RequestMapping(value = "/pageWfWorkitemAdd", method = RequestMethod.POST)
    @ResponseBody
    public Object pageWfWorkitemAdd(HttpServletRequest request,
                                    @RequestParam(value = "search", defaultValue = "") String search,
                                    @RequestParam(value = "page", defaultValue = "1") int page,
                                    @RequestParam(value = "rows", defaultValue = "50") int rows,
                                    String startDate, String endDate,String applyPerson,
                                    String applyDept,String sort, String order) {
        // The service takes its arguments in a different order from the request parameters. The
        // search text, the date range and the applicant filters come first, then the paging and
        // sorting values.
        return wfWorkitemAddService.PageAll( search,startDate,endDate,applyPerson,applyDept,page, rows, sort, order);
    }

    @RequestMapping("/findWfWorkitemAdd")
    @ResponseBody
    public Object findWfWorkitemAdd(Long id) {
        WfWorkitemAdd entity = wfWorkitemAddService.findWfWorkitemAdd(id);
        return entity;
    }

    @RequestMapping("/saveWfWorkitemAdd")
    @ResponseBody
    public Object saveWfWorkitemAdd(HttpServletRequest request, WfWorkitemAdd entity) {
        JsonMsg msg = new JsonMsg();
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        // isUse is forced to "Y" on every save, so an update also marks the record in use.
        entity.setIsUse("Y");
        // A null id marks a new record, and only new records get the create account and create
        // time.
        if(entity.getId()==null)
        {
            entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        wfWorkitemAddService.saveWfWorkitemAdd(entity);
        msg.setO(entity);
        return msg;
    }

    @RequestMapping("/delWfWorkitemAdd")
    @ResponseBody
    public Object delWfWorkitemAdd(Long id) {
        wfWorkitemAddService.delWfWorkitemAdd(id);
        return new JsonMsg();
    }
}
