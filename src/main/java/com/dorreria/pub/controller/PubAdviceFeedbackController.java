/*
 * Serves the advice feedback screens: paged listing, lookup, save and delete, each delegated to
 * the feedback service. Save stamps audit fields from the logged-in user, then links the record to
 * a workflow process. Lookup adds the author's account name for display.
 */
package com.dorreria.pub.controller;

import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.base.service.BasEmpAccountService;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.pub.entity.PubAdviceFeedback;
import com.dorreria.pub.service.PubAdviceFeedbackService;
import com.dorreria.workflow.service.FlowUtilService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/*
* 意见反馈 */
@Controller
@RequestMapping("/PubAdviceFeedback")
public class PubAdviceFeedbackController extends BaseController {

    @Autowired
    private PubAdviceFeedbackService pubadvicefeedbackService;

    @Autowired
    private FlowUtilService flowUtilService;

    @Autowired
    private BasEmpAccountService basempaccountservice;

    @RequestMapping(value = "/pagePubAdviceFeedback", method = RequestMethod.POST)
    @ResponseBody
    public Object pagePubAdviceFeedback(HttpServletRequest request, Long flowDone,
                            @RequestParam(value = "search", defaultValue = "") String search,
                            @RequestParam(value = "page", defaultValue = "1") int page,
                            @RequestParam(value = "rows", defaultValue = "50") int rows
            , String sort, String order) {

        // flowDone, search, paging and sort values pass straight to the service; page defaults to
        // 1 and rows to 50.
        return pubadvicefeedbackService.PageAll(flowDone, search, page, rows, sort, order);
    }

    @RequestMapping(value = "/findPubAdviceFeedback")
    @ResponseBody
    public Object findPubAdviceFeedback(Long id) {

        PubAdviceFeedback entity = pubadvicefeedbackService.findPubAdviceFeedback(id);
        // Fills the display-only author name from the account service; a record with no author
        // keeps that field unset.
        if (entity.getAdviceMan() != null) {
            entity.setAdviceMan_TEXT_(basempaccountservice.findEmpAccountById(entity.getAdviceMan()).getAccountName());
        }
        return entity;
    }

    @RequestMapping(value = "/savePubAdviceFeedback")
    @ResponseBody
    public Object savePubAdviceFeedback(HttpServletRequest request, PubAdviceFeedback entity,
                                        String formcode, FormFileBean formfile) throws GEPSBisException {
        JsonMsg msg = new JsonMsg();
        // Modifier and time are stamped on every save, and isUse is forced to Y, so a save always
        // leaves the record in use.
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");

        // A null id marks a new record, so the creator fields are set only then and kept on later
        // edits.
        if (entity.getAdviceFeedbackId() == null) {
            entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }

        pubadvicefeedbackService.savePubAdviceFeedback(entity, formfile);

        //创建流程，开始
        if (entity.getProcessinstid() == null) {
            // Runs only while no process is linked, so saving again does not start a second
            // workflow. It uses the id as it stands after the save above, for the form named by
            // formcode, and puts the new process id on the returned entity.
            Long processinstid = flowUtilService
                    .createAndStartProcess(getLoginUser(request).getAccountid(), formcode, entity.getAdviceFeedbackId());
            entity.setProcessinstid(processinstid);
        }

        msg.setO(entity);

        return msg;
    }

    @RequestMapping(value = "/delPubAdviceFeedback")
    @ResponseBody
    public Object delPubAdviceFeedback(Long id) {
        pubadvicefeedbackService.delPubAdviceFeedback(id);

        return new JsonMsg();
    }
}
