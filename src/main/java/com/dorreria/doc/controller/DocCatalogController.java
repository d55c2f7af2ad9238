/*
 * Serves the document-catalog endpoints. Each method hands its request parameters to
 * DocCatalogService and returns the result as JSON through @ResponseBody. Saves force the catalog
 * active, and the delete endpoint marks a catalog inactive and saves it again instead of removing
 * it. The tree endpoints either return the service's node list as it is or hang it under a
 * synthetic root node with id "0". That id matches the default pid, so a client can load children
 * starting from the root it was shown.
 */
package com.dorreria.doc.controller;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.doc.entity.DocCatalog;
import com.dorreria.doc.service.DocCatalogService;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/DocCatalog")
public class DocCatalogController  extends BaseController{

	@Autowired
	private DocCatalogService doccatalogService;

	@RequestMapping("/pageDocCatalog")
	@ResponseBody
	public Object pageDocCatalog(@RequestParam(value = "search", defaultValue = "") String search,
								   @RequestParam(value = "page", defaultValue = "1") int page,
								   @RequestParam(value = "rows", defaultValue = "50") int rows) {
		// Passes search text and paging straight through; with no parameters the service gets an
		// empty search, page 1 and 50 rows.
		return doccatalogService.PageAll(search, page, rows);
	}

	@RequestMapping("/findDocCatalog")
	@ResponseBody
	public Object findDocCatalog(String id) {
		return doccatalogService.findDocCatalog(id);
	}
    
	@RequestMapping("/saveDocCatalog")
	@ResponseBody
    public Object saveDocCatalog(DocCatalog entity){
		JsonMsg msg = new JsonMsg();
		// Every save through this endpoint sets isUse to "Y", so re-saving a catalog previously
		// marked "N" by delDocCatalog makes it active again.
		entity.setIsUse("Y");
		doccatalogService.saveDocCatalog(entity);
		msg.setO(entity);
		return msg;
	}
	/**
	 * 保存标准文件目录（目录类型为1）。
	 * */
	@RequestMapping("/saveStanderDocCatalog")
	@ResponseBody
    public Object saveStanderDocCatalog(DocCatalog entity){
		JsonMsg msg = new JsonMsg();
		entity.setIsUse("Y");
		// Same as saveDocCatalog, except catalogType is overwritten with "1" whatever the client
		// sent.
		entity.setCatalogType("1");
		doccatalogService.saveDocCatalog(entity);
		msg.setO(entity);
		return msg;
	}


	@RequestMapping("/delDocCatalog")
	@ResponseBody
    public Object delDocCatalog(String id){  
        // 修改文档目录
		DocCatalog entity = doccatalogService.findDocCatalog(id);
		// Soft delete: the catalog is reloaded, flagged "N" and written back through the normal
		// save path, so the row stays in storage.
		entity.setIsUse("N");
		doccatalogService.saveDocCatalog(entity);
		JsonMsg msg = new JsonMsg();
    	return msg;
    }

	/**
	 * 加载目录树
	 */
	@RequestMapping("/treeDocCatalogWithRoot")
	@ResponseBody
	public Object treeDocCatalogWithRoot(
			@RequestParam(value = "pid", defaultValue = "0") String pid){
		List<ComBoxTreeNode>  treelist= doccatalogService.treeDocCatalog(pid);
		// The root is built here and not by the service; it is unchecked, while the
		// standard-catalog roots below are checked.
		ComBoxTreeNode root=new ComBoxTreeNode();
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list=new ArrayList<ComBoxTreeNode>();
		list.add(root);
		return list;
	}

	@RequestMapping("/treeStanderDocCatalogWithRoot")
	@ResponseBody
	public Object treeStanderDocCatalogWithRoot(
			@RequestParam(value = "pid", defaultValue = "0") String pid,@RequestParam(value = "sysType", defaultValue = "") String sysType){
		List<ComBoxTreeNode>  treelist= doccatalogService.treeStanderDocCatalog(pid,sysType);
		ComBoxTreeNode root=new ComBoxTreeNode();
		root.setId("0");
		root.setText("标准目录");
		root.setChecked(true);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list=new ArrayList<ComBoxTreeNode>();
		list.add(root);
		return list;
	}

	/**
	 * 加载目录树
	 */
	@RequestMapping("/treeStanderDocCatalog")
	@ResponseBody
	public Object treeStanderDocCatalog(
			@RequestParam(value = "pid", defaultValue = "0") String pid,@RequestParam(value = "sysType", defaultValue = "") String sysType,String detailId){
		// A non-empty detailId short-circuits the tree: the reply is a one-element list holding
		// only that catalog's id and name, with no children, and pid and sysType are ignored.
		if(StringUtils.isNotEmpty(detailId)){
			DocCatalog d=doccatalogService.findDocCatalog(detailId);
			ComBoxTreeNode node=new ComBoxTreeNode();
			node.setId(d.getCatalogId().toString());
			node.setText(d.getCatalogName());
			List<ComBoxTreeNode> list=new ArrayList<ComBoxTreeNode>();
			list.add(node);
			return list;
		}
		// Without detailId the service's list is returned unwrapped, with no synthetic root.
		return doccatalogService.treeStanderDocCatalog(pid,sysType);
	}

	/**
	 * 加载目录树
	 */
	@RequestMapping("/treeDocCatalog")
	@ResponseBody
	public Object treeDocCatalog(
			@RequestParam(value = "pid", defaultValue = "0") String pid){
		return doccatalogService.treeDocCatalog(pid);
	}

	@RequestMapping("/delDocCatalogAndChild")
	@ResponseBody
	public Object delDocCatalogAndChild(String id){
		// 修改文档目录
		doccatalogService.delDocCatalogAndChild(id);
		// Returns an empty JsonMsg; nothing about the deleted catalog or its children is reported
		// back.
		JsonMsg msg = new JsonMsg();
		return msg;
	}

	@RequestMapping("/treeProjectCatalogWithRoot")
	@ResponseBody
	public Object treeProjectCatalogWithRoot(
			@RequestParam(value = "pid", defaultValue = "0") String pid){
		// Wrapped exactly like treeStanderDocCatalogWithRoot, including the same root label, but
		// the children come from the project-catalog service method.
		List<ComBoxTreeNode>  treelist= doccatalogService.treeProjectCatalogWithRoot(pid);
		ComBoxTreeNode root=new ComBoxTreeNode();
		root.setId("0");
		root.setText("标准目录");
		root.setChecked(true);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list=new ArrayList<ComBoxTreeNode>();
		list.add(root);
		return list;
	}
}
