/*
 * Spring MVC controller under /BasModel for message templates: paged list, lookup, save, delete
 * and a per-account query through BasModelService. Saving always sets the template's in-use flag
 * to "Y" before persisting.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasModel;
import com.dorreria.base.service.BasModelService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 消息模板 BasModelController
 *
 */
@Controller
@RequestMapping("/BasModel")
public class BasModelController extends BaseController{

    @Autowired
    private BasModelService basmodelService;

    @RequestMapping(value = "/pageBasModel", method = RequestMethod.POST)
    @ResponseBody
    public Object pageBasModel(
            @RequestParam(value = "search", defaultValue = "") String search,
            @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows) {
        // search defaults to empty, page to 1 and rows to 50.
        return basmodelService.PageAll(search, page, rows);
    }

    @RequestMapping("/findBasModel")
    @ResponseBody
    public Object findBasModel(Long id) {
        // The service result is returned directly with no wrapper, so an unknown id yields
        // whatever findBasModel returns.
        return basmodelService.findBasModel(id);
    }

    @RequestMapping("/saveBasModel")
    @ResponseBody
    public Object saveBasModel(HttpServletRequest request,BasModel entity) {
        JsonMsg msg = new JsonMsg();
        // Every save, insert or update, sets isUse to "Y". No audit fields are stamped here.
        entity.setIsUse("Y");
        basmodelService.saveBasModel(entity);
        msg.setO(entity);
        return msg;
    }

    @RequestMapping("/delBasModel")
    @ResponseBody
    public Object delBasModel(Long id) {
        basmodelService.delBasModel(id);
        return new JsonMsg();
    }
    
    @RequestMapping("/findBasModelPageByAccountId")
    @ResponseBody
    public Object findBasModelPageByAccountId(Long accountId){
        // The account id comes from the request parameter, not from the login session.
        return basmodelService.findBasModelPageByAccountId(accountId);
    }

}
