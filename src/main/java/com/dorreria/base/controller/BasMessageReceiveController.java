/*
 * Spring MVC controller under /BasMessageReceive that exposes message-receive records: a general
 * paged list, a paged list for one workflow instance, lookup by id, save and delete. Each handler
 * delegates to BasMessageReceiveService. Saves and deletes reply with JsonMsg, and the save reply
 * carries the saved entity.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasMessageReceive;
import com.dorreria.base.service.BasMessageReceiveService;
import com.dorreria.sys.util.ListUtils;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 消息接收 BasMessageReceiveController
 *
 */
@Controller
@RequestMapping("/BasMessageReceive")
public class BasMessageReceiveController extends BaseController{

    @Autowired
    private BasMessageReceiveService basmessagereceiveService;

    /**
     * search defaults to empty, page to 1 and rows to 50, and all are passed to PageAll as given.
     */
    @RequestMapping(value = "/pageBasMessageReceive", method = RequestMethod.POST)
    @ResponseBody
    public Object pageBasMessageReceive(
            @RequestParam(value = "search", defaultValue = "") String search,
            @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows) {
        return basmessagereceiveService.PageAll(search, page, rows);
    }
    
    @RequestMapping(value = "/getFlowReceiveList", method = RequestMethod.POST)
    @ResponseBody
    public Object getFlowReceiveList(Long processinstid,String workitemid,
            @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows) {
        // workitemid comes in as a single string and is turned into a list by
        // ListUtils.stringToList before the query. It filters, together with processinstid, the
        // receive records of that process instance.
        return basmessagereceiveService.getFlowReceiveList(processinstid,ListUtils.stringToList(workitemid), page, rows);
    }

    @RequestMapping("/findBasMessageReceive")
    @ResponseBody
    public Object findBasMessageReceive(Long id) {
        BasMessageReceive entity = basmessagereceiveService.findBasMessageReceive(id);
        return entity;
    }

    @RequestMapping("/saveBasMessageReceive")
    @ResponseBody
    public Object saveBasMessageReceive(BasMessageReceive entity) {
        JsonMsg msg = new JsonMsg();
        // The entity is saved exactly as bound from the request, with no default or audit fields
        // set here.
        basmessagereceiveService.saveBasMessageReceive(entity);
        msg.setO(entity);
        return msg;
    }

    @RequestMapping("/delBasMessageReceive")
    @ResponseBody
    public Object delBasMessageReceive(Long id) {
        basmessagereceiveService.delBasMessageReceive(id);
        return new JsonMsg();
    }

}
