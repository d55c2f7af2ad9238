/*
 * Serves the /BasFundSource endpoints for fund sources: paging, loading, saving, a soft delete and
 * a delete of a record with its children. It also builds trees and drop-down lists for the UI and
 * runs per-org, per-month queries and totals. Saves stamp the modifying account and time and set
 * isUse to "Y". The soft delete keeps the row and sets isUse to "N" instead. Two tree endpoints
 * wrap the service's tree under one synthetic root node with id "0". The plain tree endpoint can
 * instead return just the single node of a detail record.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasFundSource;
import com.dorreria.base.service.BasFundSourceService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasFundSource")
public class BasFundSourceController extends BaseController {

	@Autowired
	private BasFundSourceService basfundsourceService;

	/**
	 * 列表页面分页
	 * @param search
	 * @param page
	 * @param rows
	 * @return
	 */
	@RequestMapping("/pageBasFundSource")
	@ResponseBody
	public Object pageBasFundSource(
			@RequestParam(value="search",defaultValue="") String search,
			@RequestParam(value="page",defaultValue="1") int page,
			@RequestParam(value="rows",defaultValue="50") int rows
			) {
		// search, page and rows default to "", 1 and 50; no sort or order is passed.
		return basfundsourceService.PageAll(search, page, rows);
	}
	
	/**
	 * 加载数据（修改时调用）
	 * @param id
	 * @return
	 */
	@RequestMapping("/findBasFundSource")
	@ResponseBody
	public Object findBasFundSource(Long id) {
		return basfundsourceService.findBasFundSource(id);
	}
	
	/**
	 * 保存操作
	 * 
	 * @param request
	 * @param entity
	 * @return
	 */
	@RequestMapping("/saveBasFundSource")
	@ResponseBody
	public Object saveBasFundSource(HttpServletRequest request, BasFundSource entity) {
		// The login user is read once and reused for the audit stamp.
		LoginUser user = getLoginUser(request);
		JsonMsg msg = new JsonMsg();
		//基础属性
		entity.setModifyAccount(user.getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		
		// No creation fields are set here; they stay as bound from the request.
		basfundsourceService.saveBasFundSource(entity);
		msg.setO(entity);
		return msg;
	}
	
	/**
	 * 删除操作
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping("/delBasFundSource")
	@ResponseBody
	public Object delBasFundSource(Long id, Long userId) {
		// A soft delete: the record is loaded, marked "N" and saved again, so it stays stored but
		// is flagged not in use. The modifier comes from SysUtils rather than from the request.
		BasFundSource entity = basfundsourceService.findBasFundSource(id);
		entity.setIsUse("N");
		entity.setModifyAccount(SysUtils.getLoginAccountId());
		entity.setModifyTime(new Date());
		basfundsourceService.saveBasFundSource(entity);

		return new JsonMsg();
	}

	/**
	 * 带根节点的树
	 * @param pid
	 * @param isRepay
	 * @return
	 */
	@RequestMapping("/treeBasFundSourceWithRoot")
	@ResponseBody
	public Object treeBasFundSourceWithRoot(
			@RequestParam(value="pid",defaultValue="0") Long pid
			, String isRepay) {
		// No pids filter and an empty systemType are passed, so the tree is limited only by pid
		// (default 0) and isRepay.
		List<ComBoxTreeNode> treelist = basfundsourceService.treeBasFundSource(pid, isRepay, null, "");

		// Wrapping the list under one unchecked root node makes the response a one-element list
		// whose children are the service's nodes.
		ComBoxTreeNode root = new ComBoxTreeNode();
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);

		List<ComBoxTreeNode> list = new ArrayList<>();
		list.add(root);
		return list;
	}

	/**
	 * 带根节点的树（按 pids 加载部分节点）
	 * @param pid
	 * @param pids
	 * @return
	 */
	@RequestMapping("/treeBasFundSourceWithRootPart")
	@ResponseBody
	public Object treeBasFundSourceWithRootPart(
			@RequestParam(value="pid",defaultValue="0") Long pid
			, String pids) {
		// Here the nodes come from the pids string alone.
		List<ComBoxTreeNode> treelist = basfundsourceService.treeBasFundSourcePart(pids);

		ComBoxTreeNode root = new ComBoxTreeNode();
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);

		List<ComBoxTreeNode> list = new ArrayList<>();
		list.add(root);
		return list;
	}

	
	/**
	 * 只按照父子级关系加载树
	 * @param pid
	 * @param isRepay
	 * @param pids
	 * @return
	 */
	@RequestMapping("/treeBasFundSource")
	@ResponseBody
	public Object treeBasFundSource(
			@RequestParam(value="pid",defaultValue="0") Long pid
			, String isRepay
			, String pids
			, Long detailId
			, String systemType) {

		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		ComBoxTreeNode root = new ComBoxTreeNode();
		// When detailId is given, the other parameters are ignored and the response is a
		// one-element list: that record as a checked node, with its id as text and its fundSource
		// as label.
		if(detailId != null){

			BasFundSource fundSource = basfundsourceService.findBasFundSource(detailId);

			root.setId(detailId.toString());
			root.setText(fundSource.getFundSource());
			root.setChecked(true);
			list.add(root);

			return list;
		}else{
			// Without detailId the service tree is returned as is, with no synthetic root.
			return basfundsourceService.treeBasFundSource(pid, isRepay, pids, systemType);
		}

	}

	/**
	 * 只按照父子级关系加载下拉框
	 * @param isRepay
	 * @return
	 */
	@RequestMapping("/getBasFundSourceComb")
	@ResponseBody
	public Object getBasFundSourceComb(String isRepay, String fundSourceType, String isdetail) {
		return basfundsourceService.getBasFundSourceComb(isRepay, fundSourceType, isdetail);
	}
	
	
	/**
	 * 删除操作
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping("/delBasFundSourceAndChild")
	@ResponseBody
	public Object delBasFundSourceAndChild(Long id) {
		// Unlike delBasFundSource, this goes straight to the service, which also handles the
		// record's children.
		basfundsourceService.delBasFundSourceAndChild(id);
		return new JsonMsg();
	}
	

		
	/**
	 * 带有层级的树（用于经费分配）
	 * @param orgid
	 * @return
	 */
	@RequestMapping("/treeBasFundSourceAllot")
	@ResponseBody
	public Object treeBasFundSourceAllot(@RequestParam(value="orgid",defaultValue="0") Long orgid) {
		// orgid defaults to 0 when absent.
		return basfundsourceService.treeBasFundSourceAllot(orgid);
	}

	/**
	 * 按部门、月份查询经费来源列表
	 * @param request
	 * @param search
	 * @param page
	 * @param rows
	 * @param orgId   部门id
	 * @param month   月份
	 * @return
	 */
	@RequestMapping(value = "/queryFundSourceMonth", method = RequestMethod.POST)
	@ResponseBody
	public Object queryFundSourceMonth (
				HttpServletRequest request,
				@RequestParam(value = "search", defaultValue = "") String search,
				@RequestParam(value = "page", defaultValue = "1") int page,
				@RequestParam(value = "rows", defaultValue = "50") int rows,
				Long orgId,
				String month) {
		// The service takes orgId and month ahead of the paging arguments; orgId and month are
		// null when absent.
		return basfundsourceService.queryFundSourceMonth(orgId, month, search, page, rows);
	}

	/**
	 * 按部门、月份合计经费来源
	 * @param request
	 * @param search
	 * @param page
	 * @param rows
	 * @param orgId
	 * @param month
	 * @return
	 */
	@RequestMapping(value = "/countFundSourceMonth", method = RequestMethod.POST)
	@ResponseBody
	public Object countFundSourceMonth (
				HttpServletRequest request,
				@RequestParam(value = "search", defaultValue = "") String search,
				@RequestParam(value = "page", defaultValue = "1") int page,
				@RequestParam(value = "rows", defaultValue = "50") int rows,
				Long orgId,
				String month) {
		// Same arguments and order as queryFundSourceMonth, but this calls the totals query.
		return basfundsourceService.countFundSourceMonth(orgId, month, search, page, rows);
	}

}
