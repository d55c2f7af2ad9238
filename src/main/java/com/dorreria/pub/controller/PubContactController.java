/*
 * Exposes endpoints under /PubContact to page, fetch, save and delete contact records through
 * PubContactService. One more endpoint renders a page view with the contacts linked to a foreign
 * id placed in the model. A save stamps audit fields from the logged-in user and starts no
 * workflow process.
 */
package com.dorreria.pub.controller;

import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.pub.entity.PubContact;
import com.dorreria.pub.service.PubContactService;

import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 联系人Api
 */
@Controller
@RequestMapping(value = "/PubContact")
public class PubContactController extends BaseController {

    @Autowired
    private PubContactService pubContactService;

    /** 
     * 分页获取PubContact列表
     */
    @RequestMapping(value = "/pagePubContact", method = RequestMethod.POST)
    @ResponseBody
    public Object pagePubContact(HttpServletRequest request, Long flowDone,
    		@RequestParam(value = "search", defaultValue = "") String search,
    		@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows,
    		String sort, String order) {
        // Defaults are an empty search, page 1 and 50 rows per page; flowDone, sort and order may
        // be null.
        return pubContactService.PageAll(flowDone, search, page, rows, sort, order);
    }

    /** 
     * 获取PubContact详情
     */
    @RequestMapping("/findPubContact")
    @ResponseBody
    public Object findPubContact(Long id) {
        PubContact entity = pubContactService.findPubContact(id);
        return entity;
    }

    /** 
     * 保存PubContact
     */
    @RequestMapping("/savePubContact")
    @ResponseBody
    public Object savePubContact(HttpServletRequest request, PubContact entity) throws GEPSBisException {
        JsonMsg msg = new JsonMsg();
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        entity.setModifyTime(new java.util.Date());
        entity.setIsUse("Y");
        // Only a new record (null contactId) gets a creation account and time; every save
        // refreshes the modify fields and sets isUse to "Y".
        if (entity.getContactId() == null) {
            entity.setCreateAccount(getLoginUser(request).getAccountid());
            entity.setCreateTime(new java.util.Date());
        }
        pubContactService.savePubContact(entity);
        msg.setO(entity);
        return msg;
    }

    /** 
     * 删除PubContact
     */
    @RequestMapping("/delPubContact")
    @ResponseBody
    public Object delPubContact(Long id) {
        pubContactService.delPubContact(id);
        return new JsonMsg();
    }
    
    @RequestMapping("/editPubContact")
    public Object editPubContact(Model model, Long id) {
    	// dataContactList is always set. It is null when id is null or the lookup returns null or
    	// an empty list; for example, id 7 with two matching rows puts that two-element list in
    	// the model.
    	if(id != null) {
        	List<Map<String, Object>> list = pubContactService.findByForeignId(id);
        	if(list != null && list.size() > 0) {
        		model.addAttribute("dataContactList", list);
        	} else {
        		model.addAttribute("dataContactList", null);
        	}
    	} else {
    		model.addAttribute("dataContactList", null);
    	}
        return "/pub/PubContact";
    }
}
