/*
 * Serves the document-file endpoints. Each method forwards to DocFileService: a paged list, lookup
 * by numeric id, save and delete. Save and delete reply with a JsonMsg, and save echoes the
 * submitted entity in it.
 */
package com.dorreria.doc.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.doc.entity.DocFile;
import com.dorreria.doc.service.DocFileService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/DocFile")
public class DocFileController extends BaseController{

	@Autowired
	private DocFileService docfileService;
	
	/**
	 * Bound to POST only, unlike the other endpoints here; the defaults give an empty search, page
	 * 1 and 50 rows.
	 */
	@RequestMapping(value="/pageDocFile", method=RequestMethod.POST)
	@ResponseBody
	public Object pageDocFile(@RequestParam(value = "search", defaultValue = "") String search,
								   @RequestParam(value = "page", defaultValue = "1") int page,
								   @RequestParam(value = "rows", defaultValue = "50") int rows){
		return docfileService.PageAll(search, page, rows);
	}
	
	@RequestMapping("/findDocFile")
	@ResponseBody
	public Object findDocFile(Long id){
		return docfileService.findDocFile(id);
	}
    
	@RequestMapping("/saveDocFile")
	@ResponseBody
    public Object saveDocFile(DocFile entity){
		JsonMsg msg = new JsonMsg();
		// Unlike the catalog and file-type saves, no isUse flag is set here; the entity is saved
		// exactly as bound from the request.
		docfileService.saveDocFile(entity);
		msg.setO(entity);
		return msg;
	}
	
	@RequestMapping("/delDocFile")
	@ResponseBody
    public Object delDocFile(Long id){  
        // Deletion is delegated entirely to the service and the reply is an empty JsonMsg.
        docfileService.delDocFile(id);
    	return new JsonMsg();
    }

}
