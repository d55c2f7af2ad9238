/*
 * Endpoints under /BasAppMenu for mobile app menus: paging, loading, saving with create or modify
 * stamps, a soft delete, an icon picker page, two tree loaders and a cascading delete. Menu data
 * goes through BasAppMenuService, and the acting user comes from SysUtils.getLoginAccountId.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.CSSUtil;
import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasAppMenu;
import com.dorreria.base.service.BasAppMenuService;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.ModelAndView;

/**   
 * @Title:手机菜单 
 */
@Controller
@RequestMapping("/BasAppMenu")
public class BasAppMenuController extends BaseController { 
	
	@Autowired
	private BasAppMenuService basappmenuService;

	/**
	 * 查询所有手机菜单并分页
	 */
	@RequestMapping(value="/pageBasAppMenu")
	@ResponseBody
	public Object pageBasAppMenu(@RequestParam(value="search",defaultValue="")String search,
			@RequestParam(value="page",defaultValue="1")int page,@RequestParam(value="rows",defaultValue="50")int rows) {
		return basappmenuService.PageAll(search, page, rows);
	}
	
	/**
	 * 查询手机菜单
	 */
	@RequestMapping(value="/findBasAppMenu")
	@ResponseBody
	public Object findBasAppMenu(Long id) {
		return basappmenuService.findBasAppMenu(id);
	}
	
	/**
	 * 保存手机菜单
	 * 如果是新菜单创建时间初始化
	 * 如果是老菜单修改时间初始化
	 * 
	 */
	@RequestMapping(value="/saveBasAppMenu")
	@ResponseBody
	public Object saveBasAppMenu(BasAppMenu entity) {
		Long loginAccountId = SysUtils.getLoginAccountId();//操作人
		
		// Formatting today as yyyy-MM-dd and parsing it back drops the time of day, so a save at
		// 14:30 stores midnight of that date.
		SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd");
		String now = sdf.format(new Date());
		Date date = null;//只保留日期部分
		try {
			date= sdf.parse(now);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		
		Long createBy = entity.getCreateBy();
		// A null createBy marks a new menu, which gets createBy and createTime. A menu that
		// already has a creator gets modifyAccount and modifyTime instead, and its create fields
		// stay untouched.
		if(createBy==null){//说明是新菜单
			entity.setCreateBy(loginAccountId);//设置创建人id
			entity.setCreateTime(date);
		}else {
			entity.setModifyAccount(loginAccountId);//修改人id
			entity.setModifyTime(date);
		}
		
		String isUse = entity.getIsUse();
		// isUse is defaulted to "Y" only when it is null or empty, so a menu saved with "N" stays
		// disabled.
		if (null==isUse||isUse.length()<=0) {
			entity.setIsUse("Y");
		}
			
		JsonMsg msg = new JsonMsg();
		basappmenuService.saveBasAppMenu(entity);
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 选择图标页面
	 */
	@RequestMapping("/chooseIcons")
	public ModelAndView chooseIcons(HttpServletRequest request){
		ModelAndView view=new ModelAndView();
		// Collects icon class names from the classpath iconfont stylesheet (the rules matching
		// ":before") and renders /base/chooseIcons with them as iconlist.
		List<String> iconlist = CSSUtil.getNameList("classpath:/static/plugins/iconfont/iconfont.css", ":before");
		view.addObject("iconlist", iconlist);
		view.setViewName("/base/chooseIcons");
		return view;
	}
	
	/**
	 * 删除手机菜单(不做物理删除)
	 */
	@RequestMapping("/delBasAppMenu")
	@ResponseBody
	public Object delBasAppMenu(Long id) {
		// Soft delete: the record is loaded, flagged "N" and saved again, so the id must exist or
		// the setter call throws.
		BasAppMenu entity = basappmenuService.findBasAppMenu(id);
		entity.setIsUse("N");
		basappmenuService.saveBasAppMenu(entity);
		return new JsonMsg();
	}
	
	/**
	 * 加载手机菜单树
	 */
	@RequestMapping("/treeBasAppMenuWithRoot")
	@ResponseBody
	public Object treeBasAppMenuWithRoot(@RequestParam(value="pid",defaultValue="0") Long pid) {
		List<ComBoxTreeNode> treelist= basappmenuService.treeBasAppMenu(pid);
		ComBoxTreeNode root = new ComBoxTreeNode();
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		list.add(root);
		return list;
	}
	@RequestMapping("/treeBasAppMenu")
	@ResponseBody
	public Object treeBasAppMenu(@RequestParam(value="pid",defaultValue="0") Long pid) {
		return basappmenuService.treeBasAppMenu(pid);
	}
	
	/**
	 * 删除手机菜单及子菜单
	 */
	@RequestMapping("/delBasAppMenuAndChild")
	@ResponseBody
	public Object delBasAppMenuAndChild(Long id) {
		basappmenuService.delBasAppMenuAndChild(id);
		return new JsonMsg();
	}
}
