/*
 * Exposes endpoints under /PubContactOrgBlock to page, fetch, save and delete blacklist entries
 * through PubContactOrgBlockService. A save stamps audit fields from the logged-in user and stores
 * the entry with its uploaded form files. It then starts a workflow process through
 * FlowUtilService, keyed by the entry's id, if no process instance exists yet.
 */
package com.dorreria.pub.controller;

import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.pub.entity.PubContactOrgBlock;
import com.dorreria.pub.service.PubContactOrgBlockService;
import com.dorreria.workflow.service.FlowUtilService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 黑名单Api
 */
@Controller
@RequestMapping(value = "/PubContactOrgBlock")
public class PubContactOrgBlockController extends BaseController {

    @Autowired
    private PubContactOrgBlockService pubcontactorgblockService;

    @Autowired
    private FlowUtilService flowUtilService;

    /** 
     * 分页获取PubContactOrgBlock列表
     */
    @RequestMapping(value = "/pagePubContactOrgBlock", method = RequestMethod.POST)
    @ResponseBody
    public Object pagePubContactOrgBlock(HttpServletRequest request, Long flowDone,
    		@RequestParam(value = "search", defaultValue = "") String search,
    		@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows,
    		String sort, String order, String type) {
        // search, page and rows default to "", 1 and 50; type goes to the service unchanged and
        // may be null.
        return pubcontactorgblockService.PageAll(flowDone, search, page, rows, sort, order, type);
    }

    /** 
     * 获取PubContactOrgBlock详情
     */
    @RequestMapping("/findPubContactOrgBlock")
    @ResponseBody
    public Object findPubContactOrgBlock(Long id) {
        PubContactOrgBlock entity = pubcontactorgblockService.findPubContactOrgBlock(id);
        return entity;
    }

    /** 
     * 保存PubContactOrgBlock
     */
    @RequestMapping("/savePubContactOrgBlock")
    @ResponseBody
    public Object savePubContactOrgBlock(HttpServletRequest request, PubContactOrgBlock entity, String formcode, FormFileBean formfile) throws GEPSBisException {
        JsonMsg msg = new JsonMsg();
        // Modify account and time are refreshed and isUse is reset to "Y" on every save.
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new java.util.Date());
        entity.setIsUse("Y");
        // A null contactOrgBlockId means a new entry, the only case that gets a creation account
        // and time.
        if (entity.getContactOrgBlockId() == null) {
            entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new java.util.Date());
        }
        pubcontactorgblockService.savePubContactOrgBlock(entity, formfile);
        // Runs after the save, so the process start sees the id as read after that call. A request
        // that already carries a processinstid starts no new process, and a new process id is set
        // only on the returned entity.
        if (entity.getProcessinstid() == null) {
            //如果流程实例不存在，则创建
            Long processinstid = flowUtilService.createAndStartProcess(getLoginUser(request).getAccountid(), formcode, entity.getContactOrgBlockId());
            entity.setProcessinstid(processinstid);
        }
        msg.setO(entity);
        return msg;
    }

    /** 
     * 删除PubContactOrgBlock
     */
    @RequestMapping("/delPubContactOrgBlock")
    @ResponseBody
    public Object delPubContactOrgBlock(Long id) {
        pubcontactorgblockService.delPubContactOrgBlock(id);
        // The response is an empty JsonMsg; any exception from the service propagates to the
        // caller.
        return new JsonMsg();
    }
}
