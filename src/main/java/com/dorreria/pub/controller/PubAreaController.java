/*
 * Serves the region table: paged search, lookup, save, two kinds of delete, and tree and picker
 * data for front-end controls. The tree endpoints either return the service's nodes directly or
 * wrap them under a synthetic root with id "0", which stands for the top of the hierarchy. Records
 * are marked unused by setting isUse to N, and saved records always get isUse Y.
 */
package com.dorreria.pub.controller;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.ComboxNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.pub.entity.PubArea;
import com.dorreria.pub.service.PubAreaService;

import java.util.ArrayList;
import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 业务描述 地区信息表 PubArea Controller
 */
@Controller
@RequestMapping("/PubArea")
public class PubAreaController extends BaseController {

	@Autowired
	private PubAreaService basareaService;

	@RequestMapping("/pagePubArea")
	@ResponseBody
	public Object pagePubArea(@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows) {

		return basareaService.PageAll(search, page, rows);
	}

	@RequestMapping("/findPubArea")
	@ResponseBody
	public Object findPubArea(Long id) {

		return basareaService.findPubArea(id);

	}

	@RequestMapping("/savePubArea")
	@ResponseBody
	public Object savePubArea(PubArea entity) {
		JsonMsg msg = new JsonMsg();
		// Every save sets isUse to Y, so saving a record marked N makes it active again.
		entity.setIsUse("Y");
		basareaService.savePubArea(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delPubArea")
	@ResponseBody
	public Object delPubArea(Long id) {

		// Soft delete: the record is loaded, marked N and saved again rather than removed. An id
		// with no record would make entity null here.
		PubArea entity = basareaService.findPubArea(id);
		entity.setIsUse("N");
		basareaService.savePubArea(entity);

		return new JsonMsg();
	}

	@RequestMapping("/treePubAreaWithRoot")
	@ResponseBody
	public Object treePubAreaWithRoot(@RequestParam(value = "pid", defaultValue = "0") Long pid) {

		// The service tree from pid is placed as children of one root node labelled as the root,
		// so the control always shows a single top entry.
		List<ComBoxTreeNode> treelist = basareaService.treePubArea(pid);

		ComBoxTreeNode root = new ComBoxTreeNode();

		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);

		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		list.add(root);

		return list;
	}

	@RequestMapping("/treePubArea")
	@ResponseBody
	public Object treePubArea(@RequestParam(value = "pid", defaultValue = "0") Long pid) {

		return basareaService.treePubArea(pid);
	}

	@RequestMapping(value = "/treePubAreaAnsy")
	@ResponseBody
	public Object listPubArea(@RequestParam(value = "id", defaultValue = "0") Long id) {
		// An id of 0, which is also the default when none is sent, returns the first level wrapped
		// in an expanded root. Any other id returns that node's children directly, so the tree
		// loads one level at a time as nodes open.
		if (id == 0) {
			List<ComBoxTreeNode> treelist = basareaService.treePubAreaAnsy(id);

			ComBoxTreeNode root = new ComBoxTreeNode();

			root.setId("0");
			root.setText("根节点");
			root.setChecked(false);
			root.setChildren(treelist);
			root.setState("open");
			List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
			list.add(root);
			return list;
		}
		return basareaService.treePubAreaAnsy(id);
	}

	@RequestMapping("/delPubAreaAndChild")
	@ResponseBody
	public Object delPubAreaAndChild(Long id) {
		// Removing the node together with its descendants is left entirely to the service.
		basareaService.delPubAreaAndChild(id);

		return new JsonMsg();
	}

	/**
	 * 查询地区列表
	 */
	@RequestMapping(value = "/queryPubAreaByCity", method = RequestMethod.POST)
	@ResponseBody
	public Object queryPubAreaByCity(HttpServletRequest request, String levels,
			@RequestParam(value = "pid", defaultValue = "0") Long pid,
			@RequestParam(value = "isdetail", defaultValue = "false") boolean isdetail) {

		this.getLoginUser(request);

		List<ComboxNode> itemList = basareaService.queryPubAreaByCity(levels);

		return itemList;
	}

	@RequestMapping(value = "/getCityPickerData", method = RequestMethod.POST)
	@ResponseBody
	public Object getCityPickerData(HttpServletRequest request, String levels,
			@RequestParam(value = "pid", defaultValue = "0") Long pid,
			@RequestParam(value = "isdetail", defaultValue = "false") boolean isdetail) {
		JsonMsg msg = new JsonMsg();
		// The picker data is wrapped in a JsonMsg, unlike the other list endpoints, which return
		// their results bare.
		msg.setO(basareaService.getCityPickerData());
		return msg;
	}

}
