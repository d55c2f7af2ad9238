/*
 * Handles business-process nodes under /BasBusinessProcess: paging, lookup, save, soft and
 * service-side delete, tree views, type queries by code, child listing and a flow page. Save
 * handles businessType values "1" to "4" and uses the parent's businessCode to set the node's
 * businessPidCode according to that type. IsBusinessType and childDetail answer with JsonMsg flags
 * for the client. businessFlow is the one handler without @ResponseBody; it renders a view with
 * the flow data.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.entity.BasBusinessProcess;
import com.dorreria.base.service.BasBusinessProcessService;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/BasBusinessProcess")
public class BasBusinessProcessController extends BaseController {

	@Autowired
	private BasBusinessProcessService basbusinessprocessService;

	@RequestMapping("/pageBasBusinessProcess")
	@ResponseBody
	public Object pageBasBusinessProcess(
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows,Long businessId) {
		return basbusinessprocessService.PageAll(search, page, rows,businessId);
	}

	@RequestMapping("/findBasBusinessProcess")
	@ResponseBody
	public Object findBasBusinessProcess(Long id) {
		return basbusinessprocessService.findBasBusinessProcess(id);
	}
	
	@RequestMapping("/findBusinessById")
	@ResponseBody
	public Object findBusinessById(Long id) {
		BasBusinessProcess entity = basbusinessprocessService.findBasBusinessProcess(id);
		if(entity!=null){
			// A found record returns success true with the entity. A missing id returns success
			// false with a not-found message, whereas findBasBusinessProcess returns the raw
			// result.
			return new JsonMsg(true, "", entity);
		}
		return new JsonMsg(false, "未查找到数据");
	}

	@RequestMapping("/saveBasBusinessProcess")
	@ResponseBody
	public Object saveBasBusinessProcess(BasBusinessProcess entity,HttpServletRequest request) {
		JsonMsg msg = new JsonMsg();
		String pidCode="";
		// The parent is looked up first. pidCode stays "" when the parent is missing or has no
		// code.
		BasBusinessProcess pidEntity = basbusinessprocessService.findBasBusinessProcess(entity.getBusinessPid());
		if(pidEntity!=null&&pidEntity.getBusinessCode()!=null){
			pidCode = pidEntity.getBusinessCode();
		}
		//给BusinessPidCode赋值
		if("1".equals(entity.getBusinessType())){
			entity.setBusinessPidCode("");
		}else if("2".equals(entity.getBusinessType())){
			entity.setBusinessPidCode(pidCode);
		}else if("3".equals(entity.getBusinessType())){
			entity.setBusinessPidCode(pidCode);
		}else if("4".equals(entity.getBusinessType())){
			// For type 4, "00" is appended unless the parent is type 3. A type 2 parent with code
			// "0102" gives "010200", while a type 3 parent gives "0102". This reads pidEntity's
			// type directly, so a type 4 node needs an existing parent.
			if(!"3".equals(pidEntity.getBusinessType())) pidCode = pidCode + "00";
			entity.setBusinessPidCode(pidCode);
		}
		// The modifier and time are stamped on every save, and isUse is forced to "Y".
		entity.setModifyAccount(this.getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");
		basbusinessprocessService.saveBasBusinessProcess(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping("/delBasBusinessProcess")
	@ResponseBody
	public Object delBasBusinessProcess(Long id) {
		// Soft delete: the record is flagged "N" and saved back rather than removed.
		BasBusinessProcess entity=basbusinessprocessService.findBasBusinessProcess(id);
		entity.setIsUse("N");
		basbusinessprocessService.saveBasBusinessProcess(entity);
		return new JsonMsg();
	}

	@RequestMapping("/treeBasBusinessProcessWithRoot")
	@ResponseBody
	public Object treeBasBusinessProcessWithRoot(
			@RequestParam(value = "pid", defaultValue = "0") Long pid) {
		// Unlike the area trees, the root wrapper with id "0" is added for every pid, not only 0.
		List<ComBoxTreeNode> treelist = basbusinessprocessService
				.treeBasBusinessProcess(pid);

		ComBoxTreeNode root = new ComBoxTreeNode();
		root.setId("0");
		root.setText("根节点");
		root.setChecked(false);
		root.setChildren(treelist);
		List<ComBoxTreeNode> list = new ArrayList<ComBoxTreeNode>();
		list.add(root);
		return list;
	}

	@RequestMapping("/treeBasBusinessProcess")
	@ResponseBody
	public Object treeBasBusinessProcess(
			@RequestParam(value = "pid", defaultValue = "0") Long pid) {
		// Returns the bare child list of pid, without a root node.
		return basbusinessprocessService.treeBasBusinessProcess(pid);
	}

	@RequestMapping("/delBasBusinessProcessAndChild")
	@ResponseBody
	public Object delBasBusinessProcessAndChild(Long id) {
		// Unlike delBasBusinessProcess, all removal here is done by the service.
		basbusinessprocessService.delBasBusinessProcessAndChild(id);
		return new JsonMsg();
	}

	/*
	 * 根据业务编码查询业务类型
	 * 
	 * 类型3返回Y，类型4返回N，其余类型返回C；编码未唯一匹配时返回失败
	 */
	@RequestMapping("/IsBusinessType")
	@ResponseBody
	public Object IsBusinessType(String code) {
		JsonMsg msg = new JsonMsg();
		List<BasBusinessProcess> list = basbusinessprocessService
				.findByBusinessCodeAndIsUse(code);
		// Exactly one match is required. No matches, several matches or a null list all fall
		// through to the failure message below.
		if (list != null && list.size() == 1) {
			msg.setSuccess(true);
			// The matched record is sent as the payload alongside the type letter.
			msg.setO(list.get(0));
			if ("3".equals(list.get(0).getBusinessType())) {
				msg.setMsg("Y");
			} else if ("4".equals(list.get(0).getBusinessType())) {
				msg.setMsg("N");
			} else {
				msg.setMsg("C");
			}
			return msg;
		}
		msg.setSuccess(false);
		msg.setMsg("业务流程设计异常，请检查后再操作");
		return msg;
	}
	/*
	 * childDetail() 传入父节点businessCode，查询其子节点明细，无子节点时返回失败
	 * 
	 */
	@RequestMapping("/childDetail")
	@ResponseBody
	public Object childDetail(String businessCode){
	    JsonMsg msg = new JsonMsg();
	    List<BasBusinessProcess> mapList = basbusinessprocessService.childDetail(businessCode);
	    
		// A null or empty list gives success false with no payload.
		if(mapList!=null&&mapList.size()>0){
	        msg.setO(mapList);
	        msg.setSuccess(true);
	    }else{
			msg.setSuccess(false);
		}
	    return msg;
	}

	/**
	 * 业务流程展示页面
	 */
	@RequestMapping(value = "/businessFlow")
	public Object projectBoard(Model model, String businessCode){
		// The flow rows are exposed to the template as "dataList", and the returned string is used
		// as the view name.
		List<Map<String, Object>> data = basbusinessprocessService.queryBusinessFlow(businessCode);
		model.addAttribute("dataList", data);
		return "/pub/businessFlowTest";
	}

}
