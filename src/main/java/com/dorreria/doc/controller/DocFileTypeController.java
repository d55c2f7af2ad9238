/*
 * Serves the document-file-type endpoints, which are grouped under catalogs and filtered by system
 * type. Two paged queries take a catalog id: one filters by catalog alone and the other also takes
 * a project id. Saves force isUse to "Y", and delete reloads the type, sets isUse to "N" and saves
 * it again, so types are never removed here. The selection tree is built entirely by the service
 * from a system type.
 */
package com.dorreria.doc.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.doc.entity.DocFileType;
import com.dorreria.doc.service.DocFileTypeService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/DocFileType")
public class DocFileTypeController  extends BaseController{

	@Autowired
	private DocFileTypeService docfiletypeService;
	
	@RequestMapping(value="/pageDocFileType", method=RequestMethod.POST)
	@ResponseBody
	public Object pageDocFileType(@RequestParam(value = "catalogid", defaultValue = "0") String catalogid,@RequestParam(value = "search", defaultValue = "") String search,
								   @RequestParam(value = "page", defaultValue = "1") int page,
								   @RequestParam(value = "rows", defaultValue = "50") int rows){
		// catalogid defaults to "0" when absent, which the service receives as an ordinary string
		// value.
		return docfiletypeService.PageAll(catalogid,search, page, rows);
	}
	
	/**
	 * /DocFileType/pageDocSearch
	 */
	@RequestMapping(value="/pageDocSearch", method=RequestMethod.POST)
	@ResponseBody
	public Object pageDocSearch(@RequestParam(value = "catalogid", defaultValue = "0") String catalogid,@RequestParam(value = "search", defaultValue = "") String search,
								   @RequestParam(value = "page", defaultValue = "1") int page,
								   @RequestParam(value = "rows", defaultValue = "50") int rows, String projectId){
		// Same defaults as pageDocFileType plus an optional projectId, which is null when not
		// sent.
		return docfiletypeService.PageAllSearch(catalogid,search, page, rows, projectId);
	}
	
	@RequestMapping("/findDocFileType")
	@ResponseBody
	public Object findDocFileType(String id){
		return docfiletypeService.findDocFileType(id);
	}
    
	@RequestMapping("/saveDocFileType")
	@ResponseBody
    public Object saveDocFileType(DocFileType entity){
		JsonMsg msg = new JsonMsg();
		// As with catalogs, saving always marks the type active, even if it had been soft-deleted
		// before.
		entity.setIsUse("Y");
		docfiletypeService.saveDocFileType(entity);
		msg.setO(entity);
		return msg;
	}

	
	@RequestMapping("/delDocFileType")
	@ResponseBody
    public Object delDocFileType(String id){
		// Soft delete through the same save call; the type stays in storage with isUse "N".
		DocFileType entity = docfiletypeService.findDocFileType(id);
		entity.setIsUse("N");
		docfiletypeService.saveDocFileType(entity);
    	return new JsonMsg();
    }
	
	/**
	 * 按系统类型加载文件分类树
	 * */
	@RequestMapping("/chooseDocFileTypeTree")
	@ResponseBody
    public Object chooseDocFileTypeTree(String sysType){
    	// sysType is passed as bound, null when the parameter is missing; the service builds the
    	// whole tree.
    	return docfiletypeService.chooseFileTypeTree(sysType);
    }
}
