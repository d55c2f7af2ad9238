/*
 * Serves the file-version endpoints. Paging, lookup, save and delete forward to
 * DocFileVersionService. saveDocFormFileEdit updates only archive-related fields of an existing
 * version: it loads the stored record, copies five fields from the request onto it and saves the
 * stored record, so the other stored values are kept.
 */
package com.dorreria.doc.controller;

import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.doc.entity.DocFileVersion;
import com.dorreria.doc.service.DocFileVersionService;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/DocFileVersion")
public class DocFileVersionController  extends BaseController{

	@Autowired
	private DocFileVersionService docfileversionService;
	
	@RequestMapping(value="/pageDocFileVersion", method=RequestMethod.POST)
	@ResponseBody
	public Object pageDocFileVersion(@RequestParam(value = "search", defaultValue = "") String search,
								   @RequestParam(value = "page", defaultValue = "1") int page,
								   @RequestParam(value = "rows", defaultValue = "50") int rows){
		// Plain pass-through; no catalog or version filter is applied at this layer.
		return docfileversionService.PageAll(search, page, rows);
	}
	
	@RequestMapping("/findDocFileVersion")
	@ResponseBody
	public Object findDocFileVersion(Long id){
		return docfileversionService.findDocFileVersion(id);
	}
    
	@RequestMapping("/saveDocFileVersion")
	@ResponseBody
    public Object saveDocFileVersion(DocFileVersion entity){
		JsonMsg msg = new JsonMsg();
		// The whole bound entity is saved, so any field the client leaves out is saved as whatever
		// binding left it.
		docfileversionService.saveDocFileVersion(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/saveDocFormFileEdit")
	@ResponseBody
	public Object saveDocFormFileEdit(HttpServletRequest request,DocFileVersion entity,String formcode) throws GEPSBisException {
		JsonMsg msg = new JsonMsg();
		// Looks up the stored version by the id on the submitted entity; only isPaper,
		// archivesRoom, boxNo, archivesType and saveterm are taken from the request.
		DocFileVersion oldentity=docfileversionService.findDocFileVersion(entity.getVersionId());
		oldentity.setIsPaper(entity.getIsPaper());
		oldentity.setArchivesRoom(entity.getArchivesRoom());
		oldentity.setBoxNo(entity.getBoxNo());
		oldentity.setArchivesType(entity.getArchivesType());
		oldentity.setSaveterm(entity.getSaveterm());
		// The reloaded record is the one saved, not the submitted entity, so the other stored
		// fields keep their values.
		docfileversionService.saveDocFileVersion(oldentity);
		// Returns an empty JsonMsg without the updated entity, unlike saveDocFileVersion.
		return msg;
	}

	@RequestMapping("/delDocFileVersion")
	@ResponseBody
    public Object delDocFileVersion(Long id){  
        // Delete by numeric id is left wholly to the service.
        docfileversionService.delDocFileVersion(id);
    	return new JsonMsg();
    }
}
