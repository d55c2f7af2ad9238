/*
 * Spring MVC endpoints under /BasRegion serve region records for list pages and combo-box trees.
 * Paging, lookup, save and delete pass straight to BasRegionService. The tree endpoints wrap
 * service results in ComBoxTreeNode lists: either a single pre-checked node for an already chosen
 * value, or a synthetic root with id "0" whose children the service loads for a given parent id.
 */
package com.dorreria.sys.controller;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.controller.BaseController;
import com.dorreria.sys.entity.BasRegion;
import com.dorreria.sys.service.BasRegionService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasRegion")
public class BasRegionController extends BaseController {
    
	@Autowired
	private BasRegionService basregionService;

	/**
	 * Unlike the court listing, no sort or order is accepted; absent parameters default to an
	 * empty search, page 1 and 50 rows.
	 */
	@RequestMapping(value = "/pageBasRegion", method = RequestMethod.POST)
	@ResponseBody
	public Object pageBasRegion(
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {
		return basregionService.PageAll(search, page, rows);
	}

	@RequestMapping("/findBasRegion")
	@ResponseBody
	public Object findBasRegion(Long id) {
		return basregionService.findBasRegion(id);
	}

	@RequestMapping("/saveBasRegion")
	@ResponseBody
	public Object saveBasRegion(HttpServletRequest request,BasRegion entity) {
		LoginUser user=this.getLoginUser(request);
		JsonMsg msg = new JsonMsg();
		// Save stamps the current user and time as last modifier and sets the record active with
		// "Y" before persisting, then returns the entity inside the JsonMsg.
		entity.setModifyAccount(user.getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		basregionService.saveBasRegion(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasRegion")
	@ResponseBody
	public Object delBasRegion(Long id) {
		BasRegion entity = basregionService.findBasRegion(id);
		basregionService.delBasRegion(id);
		basregionService.saveBasRegion(entity);
		return new JsonMsg();
	}
	
	@RequestMapping("/treeBasRegionWithRoot")
	@ResponseBody
	public Object treeBasRegionWithRoot(@RequestParam(value = "pid", defaultValue = "0") Long pid,Long detailId) {
		ComBoxTreeNode root = new ComBoxTreeNode();
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		if(detailId!=null){
			BasRegion basRegion=basregionService.findBasRegion(detailId);
			root.setId(detailId.toString());
			root.setText(basRegion.getRegionName());
			root.setChecked(true);
			list.add(root);
			return list;
		}
		List<ComBoxTreeNode> treelist=basregionService.treeBasRegion(pid);
		root.setId("0");
		root.setText("地区");
		root.setChecked(false);
		root.setChildren(treelist);
		list.add(root);
		return list;
	}
	
	@RequestMapping("/treeBasRegionAndMaHouseBuilding")
	@ResponseBody
	public Object treeBasRegionAndMaHouseBuilding(@RequestParam(value = "pid", defaultValue = "0") Long pid) {
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		List<ComBoxTreeNode> treelist=basregionService.treeBasRegionAndMaHouseBuilding(pid);
		root.setId("0");
		root.setText("地区及楼宇");
		root.setChecked(false);
		root.setChildren(treelist);
		list.add(root);
		return list;
	}
	
	
	@RequestMapping("/treeBasRegion")
	@ResponseBody
	public Object treeBasRegion(@RequestParam(value = "pid", defaultValue = "0") Long pid,String detailId) {
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		// detailId arrives as a string, and the literal text "null" is treated like an absent
		// value; it is passed whole to getRegionNameByIds, so it may carry more than one id.
		// Without it the service list is returned directly, with no synthetic root, unlike
		// treeBasRegionWithRoot.
		if(StringUtils.isNotEmpty(detailId)&&!detailId.equals("null")){
			String regionName=basregionService.getRegionNameByIds(detailId);
			root.setId(detailId.toString());
			root.setText(regionName);
			root.setChecked(true);
			list.add(root);
			return list;
		}
		return basregionService.treeBasRegion(pid);
	}
	
	@RequestMapping("/delBasRegionAndChild")
	@ResponseBody
	public Object delBasRegionAndChild(Long id) {
		basregionService.delBasRegionAndChild(id);
		return new JsonMsg();
	}

}
