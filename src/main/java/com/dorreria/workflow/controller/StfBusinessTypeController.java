/*
 * Spring MVC endpoints under /StfBusinessType page, read, save and delete business types and build
 * their trees for combo-box pickers. Most handlers pass straight through to the type service.
 * treeStfBusinessTypeWithRoot either wraps the service tree under a synthetic root or, when ids
 * are already selected, returns a single node that names them.
 */
package com.dorreria.workflow.controller;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.workflow.entity.StfBusinessType;
import com.dorreria.workflow.service.StfBusinessTypeService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 分类控制类
 */
@Controller
@RequestMapping("/StfBusinessType")
public class StfBusinessTypeController extends BaseController{
	
	@Autowired
	private StfBusinessTypeService stfbusinesstypeService;
	
	@RequestMapping("/pageStfBusinessType")
	@ResponseBody
	public Object pageStfBusinessType(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows){
		// Paging defaults are page 1 with 50 rows, and search defaults to an empty string.
		return stfbusinesstypeService.PageAll(search,page,rows);
	}

	
	
    @RequestMapping("/findStfBusinessType")
    @ResponseBody
    public Object findStfBusinessType(Long id){
    	return stfbusinesstypeService.findById(id);
    }

    @RequestMapping("/saveStfBusinessType")
    @ResponseBody
    public Object saveStfBusinessType(StfBusinessType entity){
    	JsonMsg msg = new JsonMsg();
    	stfbusinesstypeService.saveStfBusinessType(entity);
    	// The reply carries the same entity object that was passed to the save call.
    	msg.setO(entity);
    	return msg;
    }
    
    @RequestMapping("/delStfBusinessType")
    @ResponseBody
    public Object delStfBusinessType(Long id){
    	// The type is loaded by id first because the service's delete takes an entity, not an id.
    	StfBusinessType entity = stfbusinesstypeService.findById(id);
    	stfbusinesstypeService.delStfBusinessType(entity);
    	return new JsonMsg();
    }
    
    @RequestMapping("/treeStfBusinessTypeWithRoot")
    @ResponseBody
    public Object treeStfBusinessTypeWithRoot(@RequestParam(value = "pid", defaultValue = "0") Long pid,String detailId ){
    	List<ComBoxTreeNode> treelist = stfbusinesstypeService.treeStfBusinessType(pid);
    	List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
    	ComBoxTreeNode root = new ComBoxTreeNode();
    	// With detailId given, for example "3,7", each id is parsed and looked up, and the names
    	// are joined into one node whose id is the original string. The tree fetched above is not
    	// attached in this case. A non-numeric id makes Long.parseLong throw
    	// NumberFormatException.
    	if(StringUtils.isNotBlank(detailId)){
			String	text="";
			for(String id : detailId.split(",")){
				StfBusinessType type = stfbusinesstypeService.findById(Long.parseLong(id));
				// A comma goes only between names, never before the first one.
				if(text.length()>0){
					text=text+",";
				}
				text=text+type.getName();
			}
    		root.setId(detailId);
    		root.setText(text);
    		list.add(root);
    		return list;
    	}
    	// Without detailId, the service tree for pid is hung under a synthetic root with id "0",
    	// given the root-node label and left unchecked.
    	root.setId("0");
    	root.setText("根节点");
    	root.setChecked(false);
    	root.setChildren(treelist);
    	list.add(root);
    	return list;
    }
    

    @RequestMapping("/treeStfBusinessType")
    @ResponseBody
    public Object treeStfBusinessType(@RequestParam(value = "pid", defaultValue = "0") Long pid){
    	List<ComBoxTreeNode> treelist = stfbusinesstypeService.treeStfBusinessType(pid);
    	return treelist;
    }
    
    @RequestMapping("/delStfBusinessTypeAndChild")
    @ResponseBody
    public Object delStfBusinessTypeAndChild(Long id){
    	// Removing the type together with its children is left entirely to the service.
    	stfbusinesstypeService.delStfBusinessTypeAndChild(id);
    	return new JsonMsg();
    }
}
