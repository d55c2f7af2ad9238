/*
 * Maintains BasPishContent records through BasPishContentService: a paged search, a fetch by id, a
 * save that stamps audit fields, and a delete by id. Saving uses the logged-in account taken from
 * the request.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasPishContent;
import com.dorreria.base.service.BasPishContentService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasPishContent")  
public class BasPishContentController extends BaseController {
	
	@Autowired
    private BasPishContentService baspishcontentService; 
	
	@RequestMapping(value = "/pageBasPishContent", method = RequestMethod.POST)
    @ResponseBody
    public Object pageBasPishContent(HttpServletRequest request,
    		@RequestParam(value = "search", defaultValue = "") String search,
    		@RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows,String sort,String order) {
    	// search defaults to "", page to 1 and rows to 50. sort and order pass through even when
    	// null.
    	return baspishcontentService.PageAll(search, page, rows,sort,order);
    }
    
	@RequestMapping("/findBasPishContent")
    @ResponseBody
    public Object findBasPishContent(Long id) {
    	
    	return this.baspishcontentService.findBasPishContent(id);
    }
    
	@RequestMapping("/saveBasPishContent")
    @ResponseBody
    public Object saveBasPishContent(HttpServletRequest request,BasPishContent entity) {
    	JsonMsg msg=new JsonMsg();
    	// Every save sets the modifier and modify time and forces isUse to "Y". So saving a record
    	// that was marked "N" makes it active again.
    	entity.setModifyAccount(getLoginUser(request).getAccountid());
    	entity.setModifyTime(new Date());
    	entity.setIsUse("Y");
        // A null pushContentId marks a new record. Only then are the creator and create time set,
        // so edits keep their original creation stamps.
        if (entity.getPushContentId()==null) {
        	entity.setCreateAccount(getLoginUser(request).getAccountid());
        	entity.setCreateTime(new Date());
		}
    	this.baspishcontentService.saveBasPishContent(entity);
    	// The saved entity is returned inside the JsonMsg O field.
    	msg.setO(entity);
    	return msg;
    }
    
	@RequestMapping("/delBasPishContent")
    @ResponseBody
    public Object delBasPishContent(Long id) {
    	this.baspishcontentService.delBasPishContent(id);
    	// The reply is an empty JsonMsg whatever the service did.
    	return new JsonMsg();
    }
	
}
