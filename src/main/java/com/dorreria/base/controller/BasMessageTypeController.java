/*
 * Spring MVC controller under /BasMessageType for message types: a filtered, sortable paged list,
 * lookup, save and delete through BasMessageTypeService. Saves mark the record in use and stamp
 * who changed it and when. Creator fields are added only for records without a typeId.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasMessageType;
import com.dorreria.base.service.BasMessageTypeService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 消息类型 BasMessageType
 *
 */
@RequestMapping("/BasMessageType")
@Controller
public class BasMessageTypeController extends BaseController {

    @Autowired
    private BasMessageTypeService basMessageTypeService;


    @RequestMapping(value = "/pageBasMessageType", method = RequestMethod.POST)
    @ResponseBody
    public Object pageBasMessageType(HttpServletRequest request,
            @RequestParam(value = "search", defaultValue = "") String search,
            @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows,
            String startDate, String endDate, String applyPerson,
            String applyDept, String sort, String order) {
        // Note the parameter order. search, the date range, applicant and department come before
        // page and rows, and sort and order come last. Unset filters arrive as null.
        return basMessageTypeService.PageAll(search, startDate, endDate,
                applyPerson, applyDept, page, rows, sort, order);
    }

    @RequestMapping("/findBasMessageType")
    @ResponseBody
    public Object findBasMessageType(Long id) {
        BasMessageType entity = basMessageTypeService.findBasMessageType(id);
        return entity;
    }

    @RequestMapping("/saveBasMessageType")
    @ResponseBody
    public Object saveBasMessageType(HttpServletRequest request, BasMessageType entity) {
        JsonMsg msg = new JsonMsg();
        // The modify stamps and isUse="Y" are set on every save, so saving a type always marks it
        // in use.
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");

        // The type's key is typeId, not id. A null typeId means a new type, so only then are the
        // creator and creation time recorded.
        if (entity.getTypeId() == null) {
            entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }

        basMessageTypeService.saveBasMessageType(entity);
        msg.setO(entity);
        return msg;
    }

    @RequestMapping("/delBasMessageType")
    @ResponseBody
    public Object delBasMessageType(Long id) {
        basMessageTypeService.delBasMessageType(id);
        return new JsonMsg();
    }
}
