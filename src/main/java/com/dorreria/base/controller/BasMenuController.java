/*
 * Spring MVC controller under /BasMenu for menus: paged lists, combo-tree JSON, single lookups,
 * saves, deletes, permission checks and page views for icon picking, the site map and workflow
 * forms. Most handlers pass request parameters straight to BasMenuService and return its result as
 * JSON. Handlers tied to the current account read it through getLoginUser from BaseController. The
 * only state is the injected services.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.CSSUtil;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.entity.BasMenu;
import com.dorreria.base.service.BasFormLinkService;
import com.dorreria.base.service.BasMenuService;
import com.dorreria.workflow.service.StfBusinessProcessService;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**
 * 系统菜单 BasMenuController
 *
 */
@Controller
@RequestMapping("/BasMenu")
public class BasMenuController extends BaseController{
	
	/**
	 * Used only by formmap, which reads the current account's form links for the workflow page.
	 */
	@Autowired
	private BasFormLinkService basformlinkService;
	
    @Autowired
    private BasMenuService basmenuService;
    /**
     * Used only by formmap to load the process list and the commonly used flows.
     */
    @Autowired
    private StfBusinessProcessService stfBusinessProcessService;

    /**
     * A missing page defaults to 1 and a missing row count to 50. The search text defaults to
     * empty and is passed to PageAll unchanged.
     */
    @RequestMapping(value = "/pageBasMenu", method = RequestMethod.POST)
    @ResponseBody
    public Object pageBasMenu(
            @RequestParam(value = "search", defaultValue = "") String search,
            @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows) {
        return basmenuService.PageAll(search, page, rows);
    }
    
    /**
     * Wraps the nodes returned for pid under a synthetic root with id "0", labelled 根节点 and
     * unchecked. The result is a one-element list, so the tree widget always has a top node to
     * choose, even when pid has no children.
     */
    @RequestMapping("/treeBasMenuWithRoot")
    @ResponseBody
    public Object treeBasMenuWithRoot(@RequestParam(value = "pid", defaultValue = "0") Long pid) {
    	List<ComBoxTreeNode> deptlist = basmenuService.treeBasMenu(pid);
    	ComBoxTreeNode root = new ComBoxTreeNode();
    	root.setId("0");
    	root.setText("根节点");
    	root.setChecked(false);
    	root.setChildren(deptlist);
    	List<ComBoxTreeNode> list= new ArrayList<>();
    	list.add(root);
    	return list;
    }
    
    /**
     * Same shape as treeBasMenuWithRoot, but the child nodes come from treeBasMenuWithEnable.
     */
    @RequestMapping("/treeBasMenuWithEnable")
    @ResponseBody
    public Object treeBasMenuWithEnable(@RequestParam(value = "pid", defaultValue = "0") Long pid) {
    	List<ComBoxTreeNode> deptlist = basmenuService.treeBasMenuWithEnable(pid);
    	ComBoxTreeNode root = new ComBoxTreeNode();
    	root.setId("0");
    	root.setText("根节点");
    	root.setChecked(false);
    	root.setChildren(deptlist);
    	List<ComBoxTreeNode> list= new ArrayList<>();
    	list.add(root);
    	return list;
    }
    
    /**
     * Works in two modes. With a usable detailId it returns only that one menu as a checked node,
     * to preselect it. Otherwise it returns the plain tree under pid, with no synthetic root.
     */
    @RequestMapping("/treeBasMenu")
    @ResponseBody
    public Object treeBasMenu(@RequestParam(value = "pid", defaultValue = "0") Long pid,String detailId) {
    	List<ComBoxTreeNode> list= new ArrayList<>();
    	ComBoxTreeNode root= new ComBoxTreeNode();
    	// The literal text "null" counts as absent, just like null or an empty string.
    	if(StringUtils.isNotEmpty(detailId)&&!detailId.equals("null")){
    		root.setId(detailId.toString());
    		// detailId must be numeric; a non-numeric value makes Long.parseLong throw
    		// NumberFormatException.
    		BasMenu menu= basmenuService.findBasMenu(Long.parseLong(detailId.toString()));
    		// If no menu matches, the node is still returned with its id and checked state but
    		// with no text. For example, detailId "12" with no stored menu gives a node with id
    		// "12" and empty text.
    		if(menu!=null){
    			root.setText(menu.getMenuName());
    		}
    		root.setChecked(true);
    		list.add(root);
    		return list;
    	}
        return basmenuService.treeBasMenu(pid);
    }
    
    
    @RequestMapping("/getAccountBasMenu")
    @ResponseBody
    public Object getAccountBasMenu(HttpServletRequest request,@RequestParam(value = "pid", defaultValue = "0") Long pid) {
        // The menu tree is limited to the logged-in account's accessible menus under pid.
        return basmenuService.getAccountBasMenu(getLoginUser(request).getAccountid(),pid);
    }

    @RequestMapping("/findBasMenu")
    @ResponseBody
    public Object findBasMenu(Long id) {
        BasMenu entity = basmenuService.findBasMenu(id);
        return entity;
    }
    
    /**
     * 关联业务时查询菜单，有多个子节点时提示选择最底层菜单
     */
    @RequestMapping("/findBasMenuByBusiness")
    @ResponseBody
    public Object findBasMenuByBusiness(Long id) {
    	JsonMsg msg = new JsonMsg();
    	// Asks for the tree nodes under id. The menu is accepted only if that returns zero or one
    	// node.
    	List<ComBoxTreeNode> list =basmenuService.treeBasMenu(id);
    	// For example, three nodes under id returns success=false with the prompt to pick a
    	// lowest-level menu, and the menu itself is never loaded.
    	if(list.size()>1){
    		msg.setSuccess(false);
        	msg.setMsg("请选择最底层菜单");
        	return msg;
    	}
        BasMenu entity = basmenuService.findBasMenu(id);
        // Only a menu that exists is returned, in the message's O field. An unknown id gives
        // success=false with no message text.
        if(entity!=null){
        	msg.setSuccess(true);
        	msg.setO(entity);
        }else{
        	msg.setSuccess(false);
        }
        return msg;
    }

    @RequestMapping("/saveBasMenu")
    @ResponseBody
    public Object saveBasMenu(BasMenu entity) {
        JsonMsg msg = new JsonMsg();
        // New or edited menus without an in-use flag default to "Y" before saving.
        if(StringUtils.isEmpty(entity.getIsUse())){
            entity.setIsUse("Y");
        }
        if(StringUtils.isEmpty(entity.getAppCode())){
        	entity.setIsUse("Y");
        }
        // The entity is saved and then returned as-is in the message, so the client sees its state
        // after saving.
        basmenuService.saveBasMenu(entity);
        msg.setO(entity);
        return msg;
    }

    @RequestMapping("/delBasMenu")
    @ResponseBody
    public Object delBasMenu(Long id) {
        basmenuService.delBasMenu(id);
        return new JsonMsg();
    }
    
    @RequestMapping("/delBasMenuAndChild")
    @ResponseBody
    public Object delBasMenuAndChild(Long id) {
        // Calls delBasMenuAndChild rather than delBasMenu. Both return an empty JsonMsg whatever
        // the outcome.
        basmenuService.delBasMenuAndChild(id);
        return new JsonMsg();
    }
    
    
    
    @RequestMapping("/hasrole")
    @ResponseBody
    public Object hasrole(HttpServletRequest request,String menuurl){
    	JsonMsg msg = new JsonMsg();
    	LoginUser loginuser = getLoginUser(request);
    	// The success flag carries the permission answer for the current account and the given
    	// menu URL, not the outcome of the request.
    	msg.setSuccess(basmenuService.hasMenuRole(loginuser.getAccountid(), menuurl));
    	return msg;
    }
    
    @RequestMapping("/chooseIcons")
    public ModelAndView chooseIcons(HttpServletRequest request) {
        ModelAndView view = new ModelAndView();
        // Icon names are read from the iconfont stylesheet on the classpath, with ":before" passed
        // as the selector suffix.
        List<String> iconlist=CSSUtil.getNameList("classpath:/static/plugins/iconfont/iconfont.css", ":before");	
        view.addObject("iconlist", iconlist);
        view.setViewName("/base/chooseIcons");
        return view;
    }
    @RequestMapping("/chooseBtnIcons")
    public ModelAndView chooseBtnIcons(HttpServletRequest request) {
        ModelAndView view = new ModelAndView();
        // Reads button icons from a different stylesheet and passes null as the suffix. It renders
        // the same chooseIcons view as chooseIcons.
        List<String> iconlist=CSSUtil.getNameList("classpath:/static/style/icon.css",null);	
        view.addObject("iconlist", iconlist);
        view.setViewName("/base/chooseIcons");
        return view;
    }
    
    @RequestMapping("/sitemap")
    public ModelAndView sitemap(HttpServletRequest request) {
    	LoginUser loginuser = getLoginUser(request);
        ModelAndView view = new ModelAndView();
        // The site map and personSetting load the same per-account menu data and differ only in
        // the view they render.
        view.addObject("menulist",basmenuService.getAccountBasMenuSiteMap(loginuser.getAccountid()));
        view.setViewName("/common/siteMap");
        return view;
    }
    
    @RequestMapping("/personSetting")
    public ModelAndView personSetting(HttpServletRequest request) {
    	LoginUser loginuser = getLoginUser(request);
        ModelAndView view = new ModelAndView();
        view.addObject("menulist",basmenuService.getAccountBasMenuSiteMap(loginuser.getAccountid()));
        view.setViewName("/common/personSetting");
        return view;
    }
    
    
    @RequestMapping("/formmap")
    public ModelAndView formmap(HttpServletRequest request) {
        ModelAndView view = new ModelAndView();
        // The workflow page gets three lists: PList, fList and links.
        view.addObject("PList",stfBusinessProcessService.getPList());
        view.addObject("fList",stfBusinessProcessService.commonlyUsedFlow());
        view.addObject("links",basformlinkService.myFormFlow());
        view.setViewName("/workflow/flow");
        return view;
    }
    @RequestMapping("/getFLowComb")
    @ResponseBody
    public Object getFLowComb(HttpServletRequest request) {
    	return getFlowList(request);
    }

    private List<Map<String, Object>> getFlowList(HttpServletRequest request) {
    	List<Map<String, Object>> list = new ArrayList<>();
    	// Passes an empty string to getAccountFormMap and copies the rows into a new list, which
    	// is what getFLowComb returns.
    	list.addAll(basmenuService.getAccountFormMap(""));
    	return list;
    }
    
    
    @RequestMapping("/selectProject")
    @ResponseBody
    public void selectProject(HttpServletRequest request,Long projectId){
    	
    }

    @RequestMapping("/getAccountFirstMenu")
    @ResponseBody
    public Object getAccountFirstMenu(HttpServletRequest request,@RequestParam(value = "pid", defaultValue = "0") Long pid) {
        // Unlike getAccountBasMenu, no account id is passed here, only pid.
        return basmenuService.getAccountFirstMenu(pid);
    }
}
