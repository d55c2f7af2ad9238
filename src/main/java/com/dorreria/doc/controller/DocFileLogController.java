/*
 * Serves the document-file-log endpoints. The paged list reads a versionId from the raw request so
 * the service can scope log entries to one file version, and passes optional sort and order values
 * through. Find, save and delete forward to DocFileLogService. Save echoes the entity in a
 * JsonMsg.
 */
package com.dorreria.doc.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.doc.entity.DocFileLog;
import com.dorreria.doc.service.DocFileLogService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/DocFileLog")
public class DocFileLogController extends BaseController {

    @Autowired
    private DocFileLogService docfilelogService;

    @RequestMapping(value = "/pageDocFileLog", method = RequestMethod.POST)
    @ResponseBody
    public Object pageDocFileLog(HttpServletRequest request, @RequestParam(value = "search", defaultValue = "") String search,
                                 @RequestParam(value = "page", defaultValue = "1") int page,
                                 @RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order) {
        // Read directly from the request rather than bound as a parameter; when the client omits
        // it, null reaches PageAll, and so do sort and order.
        String versionId = request.getParameter("versionId");
        // versionId comes first in the argument order, ahead of the search and paging values.
        return docfilelogService.PageAll(versionId, search, page, rows, sort, order);
    }

    @RequestMapping("/findDocFileLog")
    @ResponseBody
    public Object findDocFileLog(Long id) {
        DocFileLog entity = docfilelogService.findDocFileLog(id);
        return entity;
    }

    @RequestMapping("/saveDocFileLog")
    @ResponseBody
    public Object saveDocFileLog(HttpServletRequest request, DocFileLog entity) {
        JsonMsg msg = new JsonMsg();
        // The HttpServletRequest is accepted but not consulted here; the bound entity goes to the
        // service unchanged.
        docfilelogService.saveDocFileLog(entity);
        msg.setO(entity);
        return msg;
    }

    @RequestMapping("/delDocFileLog")
    @ResponseBody
    public Object delDocFileLog(Long id) {
        // Returns an empty JsonMsg regardless of what the service removed.
        docfilelogService.delDocFileLog(id);
        return new JsonMsg();
    }

}
