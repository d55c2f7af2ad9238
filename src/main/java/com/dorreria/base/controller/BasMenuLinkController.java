/*
 * Spring MVC controller under /BasMenuLink for a user's frequently used function links: paged
 * listing, lookup, save, delete and reordering, plus two page views. Saves stamp audit fields from
 * the logged-in account. The reorder endpoint turns the order of a posted JSON array into display
 * numbers. Every call goes through BasMenuLinkService.
 */
package com.dorreria.base.controller;

import com.alibaba.fastjson.JSON;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasMenuLink;
import com.dorreria.base.service.BasMenuLinkService;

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
 * 常用功能 BasMenuLinkController
 *
 */
@Controller
@RequestMapping("/BasMenuLink")
public class BasMenuLinkController extends BaseController{

    @Autowired
    private BasMenuLinkService basmenulinkService;

    @RequestMapping(value = "/pageBasMenuLink", method = RequestMethod.POST)
    @ResponseBody
    public Object pageBasMenuLink(
    		HttpServletRequest request,
            @RequestParam(value = "search", defaultValue = "") String search,
            @RequestParam(value = "page", defaultValue = "1") int page,
            @RequestParam(value = "rows", defaultValue = "50") int rows,
            String sort,String order) {
        // sort and order are optional and are passed to PageAll unchanged, null when absent.
        return basmenulinkService.PageAll(search, page, rows, sort, order);
    }

    @RequestMapping("/findBasMenuLink")
    @ResponseBody
    public Object findBasMenuLink(Long id) {
        BasMenuLink entity = basmenulinkService.findBasMenuLink(id);
        return entity;
    }
    
    @RequestMapping("/myBiz")
    public Object myBiz(Model model) {
    	 // Takes only the first page of 20 links from PageAll, with no search, sort or order.
    	 List<BasMenuLink> entity = basmenulinkService.PageAll(null, 1, 20, null, null).getRows();
    	 // Appends a placeholder "新增常用" entry, in use, enabled and with a plus icon, so the page
    	 // always ends with an add tile.
    	 BasMenuLink lastData = new BasMenuLink();
    	 lastData.setIsUse("Y");
    	 lastData.setEnable("Y");
    	 lastData.setMenuName("新增常用");
    	 lastData.setMenuIco("icon-pluscircle");
    	 // The placeholder's display number is the count of real links, so it sorts after them.
    	 // For example, 3 links give the placeholder displayNo 3.
    	 lastData.setDisplayNo(Long.parseLong(String.valueOf(entity.size())));
    	 entity.add(lastData);
         model.addAttribute("links", entity);
    	return "/space/model/myBiz";
    }

    @RequestMapping("/saveBasMenuLink")
    @ResponseBody
    public Object saveBasMenuLink(HttpServletRequest request,BasMenuLink entity) {
        JsonMsg msg = new JsonMsg();
        //公共字段
        entity.setModifyAccount(getLoginUser(request).getAccountid());
        // The modify stamps and isUse="Y" are set on every save.
        entity.setModifyTime(new Date());
        entity.setIsUse("Y");
        // A null id marks a new record, so the create stamps are set only on insert and updates
        // keep the original creator.
        if(entity.getId()==null){
	        entity.setCreateAccount(getLoginUser(request).getAccountid());
	        entity.setCreateTime(new Date());
        }
        
        basmenulinkService.saveBasMenuLink(entity);
        msg.setO(entity);
        return msg;
    }

    @RequestMapping("/delBasMenuLink")
    @ResponseBody
    public Object delBasMenuLink(Long id) {
        basmenulinkService.delBasMenuLink(id);
        return new JsonMsg();
    }
    
    @RequestMapping("/delBasMenuLinkByMenuId")
    @ResponseBody
    public Object delBasMenuLinkByMenuId(String menuId) {
        basmenulinkService.delBasMenuLinkByMenuId(menuId);
        return new JsonMsg();
    }
    
    @RequestMapping("/myMenuFunction")
    public Object myMenuFunction(Model model) {
    	model.addAttribute("links", basmenulinkService.myMenuFunction());
    	return "/space/model/myMenuFunction";
    }
    
    
    @RequestMapping("/saveBasMenuLinkDisplayNo")
    @ResponseBody
    public Object saveBasMenuLinkDisplayNo(HttpServletRequest request){
    	// Expects "data" to be a JSON array of objects that each carry an "id" key. The other keys
    	// are ignored.
    	String data=request.getParameter("data");
    	List listData = JSON.parseArray(data);
    	// Each link's displayNo becomes its 1-based position in the array. For example,
    	// [{"id":7},{"id":3}] sets link 7 to 1 and link 3 to 2. Each link is loaded and saved
    	// separately.
    	for(int i=0;i<listData.size();i++){
    		Map m=(Map)listData.get(i);
    		String  id=m.get("id").toString();
    		BasMenuLink link = basmenulinkService.findBasMenuLink(Long.parseLong(id));
    		link.setDisplayNo((long)(i+1));
    		basmenulinkService.saveBasMenuLink(link);
    	}
    	return new JsonMsg();
    }

    @RequestMapping("/getMaxDisplayNo")
    @ResponseBody
	public Object getMaxDisplayNo(HttpServletRequest request){
    	Long accountid = getLoginUser(request).getAccountid();
    	// Returns the logged-in account's highest display number in the message's O field.
    	Long dispalyNo=basmenulinkService.getMaxDisplayNo(accountid);
    	JsonMsg msg =new JsonMsg();
    	msg.setO(dispalyNo);
    	return msg;
    }
    
}
