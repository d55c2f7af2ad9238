/*
 * Exposes JSON endpoints under /PubContactAlt to page, fetch, save and delete PubContactAlt
 * records, handing storage to PubContactAltService. A save stamps audit fields from the logged-in
 * user and stores the record with its attached form files. It then starts a workflow process
 * through FlowUtilService if the record has no process instance yet, so the save must run before
 * the process start.
 */
package com.dorreria.pub.controller;

import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.pub.entity.PubContactAlt;
import com.dorreria.pub.service.PubContactAltService;
import com.dorreria.workflow.service.FlowUtilService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 企业变更记录Api
 */
@Controller
@RequestMapping(value = "/PubContactAlt")
public class PubContactAltController extends BaseController {

    @Autowired
    private PubContactAltService pubcontactaltService;

    @Autowired
    private FlowUtilService flowUtilService;

    /** 
     * 分页获取PubContactAlt列表
     */
    @RequestMapping(value = "/pagePubContactAlt", method = RequestMethod.POST)
    @ResponseBody
    public Object pagePubContactAlt(HttpServletRequest request, Long flowDone,
    		@RequestParam(value = "search", defaultValue = "") String search,
    		@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows,
    		String sort, String order, String type) {
        // Missing request parameters fall back to search "", page 1 and 50 rows; flowDone, sort,
        // order and type pass through as given and may be null.
        return pubcontactaltService.PageAll(flowDone, search, page, rows, sort, order, type);
    }

    /** 
     * 获取PubContactAlt详情
     */
    @RequestMapping("/findPubContactAlt")
    @ResponseBody
    public Object findPubContactAlt(Long id) {
        PubContactAlt entity = pubcontactaltService.findPubContactAlt(id);
        return entity;
    }

    /** 
     * 保存PubContactAlt
     */
    @RequestMapping("/savePubContactAlt")
    @ResponseBody
    public Object savePubContactAlt(HttpServletRequest request, PubContactAlt entity, String formcode, FormFileBean formfile) throws GEPSBisException {
        JsonMsg msg = new JsonMsg();
        // Modify fields are restamped on every save, and isUse is forced to "Y" whatever the
        // client posted.
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new java.util.Date());
        entity.setIsUse("Y");
        // A null contactAltId marks a new record, so only then are creation account and time
        // stamped; an edit keeps whatever creation values the request carried.
        if (entity.getContactAltId() == null) {
            entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new java.util.Date());
        }
        pubcontactaltService.savePubContactAlt(entity, formfile);
        // The process starts after the save and gets contactAltId as read after that call. The new
        // process id is set only on the returned entity, and this method makes no further save.
        if (entity.getProcessinstid() == null) {
            //如果流程实例不存在，则创建
            Long processinstid = flowUtilService.createAndStartProcess(getLoginUser(request).getAccountid(), formcode, entity.getContactAltId());
            entity.setProcessinstid(processinstid);
        }
        msg.setO(entity);
        return msg;
    }

    /** 
     * 删除PubContactAlt
     */
    @RequestMapping("/delPubContactAlt")
    @ResponseBody
    public Object delPubContactAlt(Long id) {
        pubcontactaltService.delPubContactAlt(id);
        // Returns an empty JsonMsg; any exception from the service propagates.
        return new JsonMsg();
    }
}
