/*
 * Maintains the bank hierarchy under /BasBank. Saving builds the full bank name by putting a name
 * derived from the parent in front of the abbreviation, then saves only if the duplicate check
 * passes. The tree endpoints normally return the children of pid. When detailId names a bank, they
 * instead return a single checked node for that bank, so a combo box can show the current
 * selection without loading the tree.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasBank;
import com.dorreria.base.service.BasBankService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasBank")
public class BasBankController extends BaseController {
	@Autowired
	private BasBankService basBankService;

	@RequestMapping("/pageBasBank")
	@ResponseBody
	public Object pageBasBank(
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,String sort,String order) {
		return basBankService.PageAll(search, page, rows,sort,order);
	}

	@RequestMapping("/findBasBank")
	@ResponseBody
	public Object findBasBank(Long id) {
		return basBankService.findBasBank(id);
	}

	@RequestMapping("/saveBasBank")
	@ResponseBody
	public Object saveBasBank(HttpServletRequest request, BasBank entity) {
		// 系统必须保存项
		entity.setIsUse("Y");
		// The name is composed before checkRepeat, so the duplicate check sees the full name. If
		// BasBankParentName returns "X" and the abbreviation is "Y", bankName becomes "XY".
		entity.setBankName(basBankService.BasBankParentName(entity
				.getBankPid()) + entity.getBankAbbr());
		JsonMsg msg = basBankService.checkRepeat(entity);
		if(msg.isSuccess()){
			basBankService.saveBasBank(entity);
			msg.setO(entity);
		}
		return msg;
	}

	@RequestMapping("/delBasBank")
	@ResponseBody
	public Object delBasBank(Long id) {
		// Soft delete: the bank is flagged "N" and saved back rather than removed.
		BasBank entity = basBankService.findBasBank(id);
		entity.setIsUse("N");
		basBankService.saveBasBank(entity);
		return new JsonMsg();
	}

	@RequestMapping("/treeBasBankWithRoot")
	@ResponseBody
	public Object treeBasBankWithRoot(
			@RequestParam(value = "pid", defaultValue = "0") Long pid,
			String detailId, String bankType) {
		// The child list is fetched even when the detailId branch below discards it.
		List<ComBoxTreeNode> treelist = basBankService.treeBasBank(pid,bankType);
		ComBoxTreeNode root = new ComBoxTreeNode();

		// Both an empty detailId and the literal text "null" fall to the tree branch. Any other
		// non-numeric text makes Long.parseLong throw NumberFormatException.
		if (StringUtils.isNotEmpty(detailId)
				&& !detailId.equals("null")) {
			List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
			// In this branch the node has no children, and its id is the detailId text exactly as
			// sent.
			root.setId(detailId.toString());
			BasBank entity= basBankService.findBasBank(Long.parseLong(detailId));
			root.setText(entity.getBankName());
			root.setChecked(true);
			list.add(root);
			return list;
		} else {
			root.setId("0");
			root.setText("根节点");
			root.setChecked(false);
			root.setChildren(treelist);
			List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
			list.add(root);
			return list;
		}
	}

	@RequestMapping("/treeBasBank")
	@ResponseBody
	public Object treeBasBank(
			@RequestParam(value = "pid", defaultValue = "0") Long pid,
			String bankType, String detailId) {
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		if (StringUtils.isNotEmpty(detailId)&&!detailId.equals("null")) {
			ComBoxTreeNode root = new ComBoxTreeNode();
			BasBank b = basBankService
					.findBasBank(Long.parseLong(detailId));
			// Here the id comes from the loaded bank rather than the raw text, so a detailId of
			// "007" gives a node id of "7".
			root.setId(b.getBankId() + "");
			root.setText(b.getBankName());
			root.setChecked(true);
			list.add(root);
			return list;
		} else {
			return basBankService.treeBasBank(pid,bankType);
		}

	}

	@RequestMapping("/delBasBankAndChild")
	@ResponseBody
	public Object delBasBankAndChild(Long id) {
		// Unlike delBasBank, all removal here is done by the service.
		basBankService.delBasBankAndChild(id);
		return new JsonMsg();
	}
}
