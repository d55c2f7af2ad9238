/*
 * Serves the JSON endpoints for process instance roll records: paging, lookup by id, saving and
 * deleting. Each method delegates to WfProcessinstRollService, and the login account from
 * getLoginUser stamps the audit fields on save.
 */
package com.dorreria.workflow.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.workflow.entity.WfProcessinstRoll;
import com.dorreria.workflow.service.WfProcessinstRollService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/WfProcessinstRoll")
public class WfProcessinstRollController extends BaseController{

	@Autowired
	private WfProcessinstRollService wfprocessinstrollService;
	
	/** 分页查询 */
    @RequestMapping(value="/pageWfProcessinstRoll", method = RequestMethod.POST)
    @ResponseBody
    public Object pageWfProcessinstRoll(HttpServletRequest request,
            @RequestParam(value="search", defaultValue="") String search, 
            @RequestParam(value="page", defaultValue="1") int page, 
            @RequestParam(value="rows", defaultValue="50") int rows,
            String sort, String order) {
        // No account id is passed here, so the paging is not limited to the logged-in user the way
        // the common-phrase paging is.
        return wfprocessinstrollService.PageAll( search, page, rows, sort, order);
    }
	
	@RequestMapping("/findWfProcessinstRoll")
    @ResponseBody
    public Object findWfProcessinstRoll(Long id) {
        WfProcessinstRoll entity = wfprocessinstrollService.findWfProcessinstRoll(id);
        return entity;
    }

    @RequestMapping("/saveWfProcessinstRoll")
    @ResponseBody
    public Object saveWfProcessinstRoll(HttpServletRequest request,WfProcessinstRoll entity) {
        JsonMsg msg = new JsonMsg();
            // The modify account and modify time are overwritten on every save, whatever the
            // client sent.
            entity.setModifyAccount(getLoginUser(request).getAccountid());
            entity.setModifyTime(new Date());
            // A null id is treated as an insert, and the create stamps are set only in that case.
            if(entity.getId()==null)
            {
            	entity.setCreateAccount(getLoginUser(request).getAccountid());
            	entity.setCreateTime(new Date());
            }
            wfprocessinstrollService.saveWfProcessinstRoll(entity);
            // The saved entity is returned in JsonMsg.o, so the caller can read back the stamped
            // fields.
            msg.setO(entity);
        return msg;
    }

    @RequestMapping("/delWfProcessinstRoll")
    @ResponseBody
    public Object delWfProcessinstRoll(Long id) {
        wfprocessinstrollService.delWfProcessinstRoll(id);
        return new JsonMsg();
    }
}
