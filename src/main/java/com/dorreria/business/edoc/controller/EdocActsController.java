/*
 * Exposes HTTP endpoints under /EdocActs for listing, reading, saving and soft-deleting act
 * records and for storing their field and button settings, with each response written as JSON by
 * @ResponseBody. Each method hands its parameters to EdocActsService; saveEdocActs first stamps
 * audit data from the logged-in user before the service persists the entity.
 */
package com.dorreria.business.edoc.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.business.edoc.entity.EdocActs;
import com.dorreria.business.edoc.service.EdocActButtonService;
import com.dorreria.business.edoc.service.EdocActsService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/EdocActs")
public class EdocActsController extends BaseController {

	@Autowired
	private EdocActsService edocactsService;
	@Autowired
	private EdocActButtonService edocactButtonService;
	
	//页面查询
    @RequestMapping(value = "/pageEdocActs",method= RequestMethod.POST)
    @ResponseBody
    public Object pageEdocActs(HttpServletRequest request,
                                 @RequestParam(value = "search", defaultValue = "") String search,
                                 @RequestParam(value = "page", defaultValue = "1") int page,
                                 @RequestParam(value = "rows", defaultValue = "50") int rows,
                                 String sort, String order,
                                 String edocType,
                                 String actName
    ) {

        // sort, order, edocType and actName carry no @RequestParam, so they bind from same-named
        // request parameters and are null when absent; the service leaves empty filters out, along
        // with any sort or order it does not accept.
        return edocactsService.PageAll(search,edocType,page,rows,sort,order,actName);
    }
    
	 //显示单个记录
	 @RequestMapping("/findEdocActs")
    @ResponseBody
    public Object findEdocActs(Long id) { 	
		 EdocActs entity = edocactsService.findEdocActs(id);
		 return entity;
    }
    
	@RequestMapping("/saveEdocActs")
    @ResponseBody
    public Object saveEdocActs(HttpServletRequest request,EdocActs entity) {
    	JsonMsg msg=new JsonMsg();
    	// The modifier and modify time are reset on every save, and the record is forced back to
    	// in use (Y), so saving an act that was soft-deleted brings it back.
    	entity.setModifyAccount( getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
         // A null id marks a new record, and only then are the creator and creation time set; on
         // an update those fields stay as bound from the request.
         if(entity.getId()==null) {
         	 entity.setCreateAccount( getLoginUser(request).getAccountid());
             entity.setCreateTime(new Date());
         }      
    	
        edocactsService.saveEdocActs(entity);
        msg.setO(entity);
        return msg;
    }
    
	 @RequestMapping("/delEdocActs")
    @ResponseBody
    public Object delEdocActs(Long id) {
		 // The service only flags the record as not in use (N), and the row itself stays.
		 edocactsService.delEdocActs(id);
        return new JsonMsg();
    }

    @RequestMapping("/setEdocActsField")
    @ResponseBody
    public Object setEdocActsField(Long actId, String fields) {
        edocactsService.setEdocActsField(actId,fields);
        return new JsonMsg(true,"设置成功");

    }

    @RequestMapping("/setEdocActsButton")
    @ResponseBody
    public Object setEdocActsButton(Long actId, String fields) {
        edocactsService.setEdocActsButton(actId,fields);
        return new JsonMsg(true,"设置成功");
    }

}
