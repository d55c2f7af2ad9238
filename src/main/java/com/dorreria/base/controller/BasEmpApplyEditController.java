/*
 * Serves /BasEmpApplyEdit endpoints that page, load, save and delete employee edit applications
 * through BasEmpApplyEditService. Saving stamps audit fields from the logged-in user. When the
 * record has no process instance yet, saving also starts a workflow for it via FlowUtilService, so
 * a first save both stores the application and opens its flow.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasEmpApplyEdit;
import com.dorreria.base.service.BasEmpApplyEditService;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.workflow.service.FlowUtilService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasEmpApplyEdit")
public class BasEmpApplyEditController extends BaseController {

    @Autowired
    private BasEmpApplyEditService basempapplyeditService;
    
    @Autowired
    private FlowUtilService flowUtilService;
    /** 分页查询员工修改申请 */
    @RequestMapping(value = "/pageBasEmpApplyEdit", method = RequestMethod.POST)
    @ResponseBody
    public Object pageBasEmpApplyEdit(HttpServletRequest request, Long flowDone,
            @RequestParam(value = "search", defaultValue = "") String search,
            @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows,String sort, String order) {
        // Only POST is accepted; absent parameters default to page 1, 50 rows and an empty search,
        // while flowDone, sort and order pass through as given, possibly null.
        return basempapplyeditService.PageAll(flowDone, search, page, rows,sort,order);
    }

    @RequestMapping("/findBasEmpApplyEdit")
    @ResponseBody
    public Object findBasEmpApplyEdit(Long id) {
        BasEmpApplyEdit entity = basempapplyeditService.findBasEmpApplyEdit(id);
        return entity;
    }

    /** 保存员工修改申请，无流程实例时启动流程 */
    @RequestMapping("/saveBasEmpApplyEdit")
    @ResponseBody
    public Object saveBasEmpApplyEdit(HttpServletRequest request, BasEmpApplyEdit entity, String formcode,FormFileBean formfile)
            throws GEPSBisException {
        JsonMsg msg = new JsonMsg();
        // Modifier and modify time are set on every save; creator and create time only when the id
        // is null, that is, for a new record.
        entity.setModifyAccount(this.getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        if (entity.getId() == null) {
        	entity.setCreateAccount(this.getLoginUser(request).getAccountid());
        	entity.setCreateTime(new Date());
        }
        basempapplyeditService.saveBasEmpApplyEdit(entity,formfile);
        // Runs after the save and starts the process with the logged-in account, the form code,
        // the entity id, an empty string and the request's "app" parameter; a record already
        // holding an instance id does not start another.
        if (entity.getProcessinstid() == null){
        	 flowUtilService.createAndStartProcess(this.getLoginUser(request).getAccountid(), formcode, entity.getId(), "", request.getParameter("app"));
        }
        msg.setO(entity);
        return msg;
    }

    /** 删除员工修改申请 */
    @RequestMapping("/delBasEmpApplyEdit")
    @ResponseBody
    public Object delBasEmpApplyEdit(Long id) {
        basempapplyeditService.delBasEmpApplyEdit(id);
        // Answers with a fresh JsonMsg whatever the service did.
        return new JsonMsg();
    }

}
