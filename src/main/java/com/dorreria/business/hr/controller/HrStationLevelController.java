/*
 * Exposes HTTP endpoints under /HrStationLevel for querying, reading, saving and deleting rank and
 * grade entries and for serving them as combo trees. Entries form a parent-child hierarchy
 * addressed by pid, where 0 is the top level. The rooted tree endpoint wraps the service's tree
 * under a synthetic node with id "0", and a separate endpoint deletes an entry together with its
 * children. Saves always bind the entry to the login user's organisation.
 */
package com.dorreria.business.hr.controller;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.business.hr.entity.HrStationLevel;
import com.dorreria.business.hr.service.HrStationLevelService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * cerp HrStationLevelController .
 */
@Controller
@RequestMapping("/HrStationLevel")
public class HrStationLevelController extends BaseController {

	/**
	 * Service that holds the queries, the tree building and the deletes for these entries.
	 */
	@Autowired
	private HrStationLevelService hrstationlevelService;

	/**
	 * 查询 职级职等.
	 * @param search 查询条件.
	 * @param type 维度类型.
	 * @param pid 主属关系ID.
	 */
	@RequestMapping("/query")
	@ResponseBody
	public Object query(@RequestParam(value = "search", defaultValue = "") String search, String type, Long pid) {
		// The search text defaults to empty; type and pid may be null and are passed through as
		// they are.
		return hrstationlevelService.query(search, type, pid);
	}

	/**
	 * 读取一个实体.
	 * @param id 主键.
	 */
	@RequestMapping(value = "/findHrStationLevel")
	@ResponseBody
	public Object findHrStationLevel(Long id) {
		return hrstationlevelService.findHrStationLevel(id);
	}

	/**
	 * 保存一个实体.
	 * @param entity HrStationLevel.
	 * @param request HttpServletRequest.
	 */
	@RequestMapping("/saveHrStationLevel")
	@ResponseBody
	public Object saveHrStationLevel(HrStationLevel entity, HttpServletRequest request) {
		JsonMsg msg = new JsonMsg();
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		// The organisation is overwritten from the session, so an orgId sent with the form is
		// ignored.
		entity.setOrgId(getLoginUser(request).getOrgid());
		hrstationlevelService.saveHrStationLevel(entity);
		msg.setO(entity);
		return msg;
	}

	/**
	 * 删除.
	 * @param id Long.
	 */
	@RequestMapping("/delHrStationLevel")
	@ResponseBody
	public Object delHrStationLevel(Long id) {

		HrStationLevel entity = hrstationlevelService.findHrStationLevel(id);
		// This removes only the given entry; delHrStationLevelAndChild is the endpoint that also
		// removes descendants.
		hrstationlevelService.delHrStationLevel(id);
		return new JsonMsg();
	}

	/**
	 * 取得档次等级树，根节点为档次等级.
	 * @param pid 上级档次等级.
	 */
	@RequestMapping("/treeHrStationLevelWithRoot")
	@ResponseBody
	public Object treeHrStationLevelWithRoot(@RequestParam(value = "pid", defaultValue = "0") Long pid) {
		// pid defaults to 0, so with no argument the tree starts from the top-level entries.
		List<ComBoxTreeNode> treelist = hrstationlevelService.treeHrStationLevel( pid);
		ComBoxTreeNode root = new ComBoxTreeNode();
		// The synthetic root uses id "0", the same value as the default pid, so choosing the root
		// in the combo maps back to the top level.
		root.setId("0");
		root.setText("档次级次");
		root.setChecked(false);
		// With pid=0 the result is one root node whose children are all top-level subtrees; an
		// empty service list gives a root with no children.
		root.setChildren(treelist);
		List<ComBoxTreeNode> list = new ArrayList<>();
		list.add(root);
		return list;
	}

	/**
	 * 取得档次等级树，根节点为上级档次等级.
	 * @param pid 上级档次等级.
	 */
	@RequestMapping("/treeHrStationLevel")
	@ResponseBody
	public Object treeHrStationLevel(@RequestParam(value = "pid", defaultValue = "0") Long pid) {
		// Same tree as above but without the wrapper, so the client gets the list of nodes under
		// pid directly.
		return hrstationlevelService.treeHrStationLevel( pid);
	}

	/**
	 * 删除档次等级及其子节点.
	 * @param id 档次等级ID.
	 */
	@RequestMapping("/delHrStationLevelAndChild")
	@ResponseBody
	public Object delHrStationLevelAndChild(Long id) {
		// Removing the descendants is left entirely to the service.
		hrstationlevelService.delHrStationLevelAndChild(id);
		return new JsonMsg();
	}
}
