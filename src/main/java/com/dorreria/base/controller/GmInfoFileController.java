/*
 * Serves paging, lookup, save, delete and an edit view for info file records, passing each request
 * to GmInfoFileService. A save stamps modify fields and the active flag from the logged-in user,
 * and fills creation fields only for a new record. The edit view loads the file rows linked to a
 * given parent id for the GmInfoFile template.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.GmInfoFile;
import com.dorreria.base.service.GmInfoFileService;

import java.util.Date;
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
 * gm_info_file的controller类
 */
@Controller
@RequestMapping("/GmInfoFile")
public class GmInfoFileController extends BaseController{

    @Autowired
    private GmInfoFileService gminfofileService;

    /**
     *分页
     */
    @RequestMapping(value = "/pageGmInfoFile", method = RequestMethod.POST)
    @ResponseBody
    public Object pageGmInfoFile(HttpServletRequest request,Long flowDone,
    		@RequestParam(value = "search", defaultValue = "") String search, 				
    		@RequestParam(value = "page", defaultValue = "1") int page, @RequestParam(value = "rows", defaultValue = "50") int rows, 
    		String sort, String order){        	
   		// All filtering and sorting is done by PageAll; no user data from the session is passed.
   		return gminfofileService.PageAll(flowDone, search, page, rows, sort, order);  
    }
    
    @RequestMapping("/findGmInfoFile")
    @ResponseBody
    public Object findGmInfoFile(Long id){
        GmInfoFile entity= gminfofileService.findGmInfoFile(id);
        return entity;
    }

    /**
     *保存信息文件
     */
    @RequestMapping("/saveGmInfoFile")
    @ResponseBody
    public Object saveGmInfoFile(HttpServletRequest request,GmInfoFile entity ) throws GEPSBisException {        
        JsonMsg msg =  new JsonMsg();
        entity.setModifyAccount(this.getLoginUser(request).getAccountid());
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        // A null infoFileId marks a new record, the only case where creation fields are set.
        if( entity.getInfoFileId() == null )
        {
            entity.setCreateAccount(this.getLoginUser(request).getAccountid());
            entity.setCreateTime(new Date());
        }
        gminfofileService.saveGmInfoFile(entity);
        // The same entity object passed to the save is returned in the o field.
        msg.setO(entity);
        return msg;
    }
    /**
     *删除
     */
    @RequestMapping("/delGmInfoFile")
    @ResponseBody
    public Object delGmInfoFile(Long id){
       
        gminfofileService.delGmInfoFile(id);
        return new JsonMsg();
    }
    @RequestMapping("/editGmInfoFile")
    public Object editGmInfoFile(Model model, Long id){
    // dataIFList is null when no id is given or no rows are found, so the template handles a
    // single null case rather than an empty list.
    if(id!=null){
        List<Map<String , Object>> list =gminfofileService.findByForeignId(id);
      if(list!=null&&list.size()>0){
    	  model.addAttribute("dataIFList", list);
      }else{
    	  model.addAttribute("dataIFList", null);
      }
    }else{
    	model.addAttribute("dataIFList", null);
    }	
        return "/business/gm/GmInfoFile";
    }

}
