/*
 * Spring MVC controller under /BasNameUsed for former names: a paged list filtered by contact
 * organisation, lookup, save and delete through BasNameUsedService. A save first checks new names
 * for duplicates, then stamps the modifier and time and marks the record in use. Duplicates are
 * rejected before anything is written.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasNameUsed;
import com.dorreria.base.service.BasNameUsedService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 曾用名 BasNameUsedController
 *
 */
@Controller
@RequestMapping("/BasNameUsed")
public class BasNameUsedController extends BaseController{

    @Autowired
    private BasNameUsedService basnameusedService;

    @RequestMapping(value = "/pageBasNameUsed", method = RequestMethod.POST)
    @ResponseBody
    public Object pageBasNameUsed(Long contactOrgId,
            @RequestParam(value = "search", defaultValue = "") String search,
            @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows) {
        // contactOrgId goes first to PageAll and may be null when not sent.
        return basnameusedService.PageAll(contactOrgId, search, page, rows);
    }

    @RequestMapping("/findBasNameUsed")
    @ResponseBody
    public Object findBasNameUsed(Long id) {
        BasNameUsed entity = basnameusedService.findBasNameUsed(id);
        return entity;
    }

    @RequestMapping("/saveBasNameUsed")
    @ResponseBody
    public Object saveBasNameUsed(HttpServletRequest request,BasNameUsed entity) {
        JsonMsg msg = new JsonMsg();

        // flag stays false for updates, so the duplicate check runs only for new records, those
        // with a null nameUsedId. Renaming an existing entry is never checked.
        Boolean flag=false;
        if(entity.getNameUsedId()==null){
            flag = basnameusedService.valitateName(entity.getNameUsedName());
        }
        // A duplicate new name returns success=false with a message, and nothing is saved or
        // stamped.
        if(flag){
            return new JsonMsg(false,"曾用名已存在！！！请重新输入");
        }
        // Only the modify stamps are set. No create account or time is recorded here, even for new
        // records.
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        basnameusedService.saveBasNameUsed(entity);
        msg.setO(entity);
        return msg;
    }

    @RequestMapping("/delBasNameUsed")
    @ResponseBody
    public Object delBasNameUsed(Long id) {
        basnameusedService.delBasNameUsed(id);
        return new JsonMsg();
    }

}
