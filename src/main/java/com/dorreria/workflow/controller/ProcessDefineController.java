/*
 * Serves the /pd endpoints that manage workflow definitions: saving, publishing and deleting
 * process definitions, maintaining the business process records that name them, and querying
 * transition conditions. Engine calls go through FlowUtilService, which exposes the process engine
 * and its define, instance and work item services, while business records go through
 * StfBusinessProcessService. saveFlow links the two by taking processCHName from a business record
 * whose design name equals the definition name. saveWorkItem builds that design name for newly
 * created records.
 */
package com.dorreria.workflow.controller;

import com.alibaba.fastjson.JSON;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.controller.BaseController;
import com.dorreria.workflow.entity.StfBusinessProcess;
import com.dorreria.workflow.service.FlowUtilService;
import com.dorreria.workflow.service.StfBusinessProcessService;
import com.ustcsoft.usiflow.core.util.PrimaryKeyUtil;
import com.ustcsoft.usiflow.engine.model.ProcessDefine;
import com.ustcsoft.usiflow.engine.service.IProcessDefineService;

import java.io.IOException;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.dom4j.DocumentException;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/pd")
public class ProcessDefineController extends BaseController {
	@Autowired
	private StfBusinessProcessService sbpservice;
	@Autowired
	private FlowUtilService flowUtilservice;
	/**
	 * 获取 流转条件
	 */
	@RequestMapping(value = "/getLineCondition", method = RequestMethod.GET)
	@ResponseBody
	public Object getLineCondition(HttpServletRequest requestServlet,Long processInstId, String conditon,String formCode) {
		// A blank condition gives an empty map. Otherwise the text must be a JSON object, which
		// fastjson parses into a map passed to the line lookup together with the caller's account
		// id and formCode.
		Map<String, Object> cond = null;
		if (StringUtils.isEmpty(conditon)) {
			cond = new HashMap<String, Object>();
		} else {
			cond = (Map<String, Object>) JSON.parseObject(conditon, Map.class);
		}
		LoginUser user = getLoginUser(requestServlet);
		List<Object[]> list = flowUtilservice.getLineCondition(processInstId,user.getAccountid(),cond,formCode).getLines();
		return list;
	}
	/**
	 * 创建流程
	 */
	@RequestMapping(value = "/createFlow", method = RequestMethod.GET)
	@ResponseBody
	public Object createFlow(HttpServletRequest requestServlet) {
		// Starts an instance of the fixed definition name "flow.1", passing the current account id
		// as a string, and returns whatever the engine returns.
		return flowUtilservice.getProcInstService().createAndStartProcess("flow.1",
				String.valueOf(getLoginUser(requestServlet).getAccountid()));
	}

	/**
	 * 获取所有已完成工作项
	 */
	@RequestMapping(value = "/finshFlow", method = RequestMethod.GET)
	@ResponseBody
	public Object finshFlow(HttpServletRequest requestServlet) throws DocumentException {
		// The finished work items for the fixed id "4" are fetched but not returned, and the
		// caller receives a new JsonMsg.
		flowUtilservice.getWorkItemService().queryPersonFinishedWorkItems("4");
		return new JsonMsg();
	}

	/**
	 * 新增/修改工作流
	 */
	@RequestMapping(value = "/saveFlow", method = RequestMethod.POST)
	@ResponseBody
	public Object saveFlow(HttpServletRequest requestServlet, String processDefId, String processDefContent,
			String processDefName, String processCHName, String versionSign, String description,
			String limitTime, String createTime,String uniqueOperate) throws IOException {
		Long _processDefId = 0l;
		
		
		ProcessDefine processDefine = new ProcessDefine();
		// A blank id leaves the definition's id unset, and a non-numeric one makes Long.valueOf
		// throw NumberFormatException.
		if (!StringUtils.isEmpty(processDefId)) {
			_processDefId = Long.valueOf(processDefId.toString());
			processDefine.setProcessDefId(_processDefId);
		}

		String _processDefContent = null;
		if (processDefContent != null) {
			_processDefContent = processDefContent.toString();
			processDefine.setProcessDefContent(_processDefContent);
		}

		String _processDefName = null;
		if (processDefName != null) {
			_processDefName = processDefName.toString();
			processDefine.setProcessDefName(_processDefName);
		}

		String _processCHName = null;
		if (processCHName != null) {
			_processCHName = processCHName.toString();
			processDefine.setProcessCHName(_processCHName);
		}

		String _versionSign = null;
		if (versionSign != null) {
			_versionSign = versionSign.toString();
			processDefine.setVersionSign(_versionSign);
		}

		String _description = "说明";
		if (!StringUtils.isEmpty(description)) {
			_description = description.toString();
		}
		if (!StringUtils.isEmpty(description)) {
			_description = description.toString();
		}
		
		// The first record from findByDesignName overrides the processCHName sent in the request.
		// For example, a record with design name "flow.7" and text "Leave" makes processCHName
		// "Leave".
		List<StfBusinessProcess> list= sbpservice.findByDesignName(_processDefName);
		if(!list.isEmpty()){
			processDefine.setProcessCHName(list.get(0).getText());
		}
		processDefine.setDescription(_description);

		Long _limitTime = null;
		if (!StringUtils.isEmpty(limitTime)) {
			_limitTime = Long.valueOf(limitTime.toString());
			processDefine.setLimitTime(_limitTime);
		}

		processDefine.setUpdateTime(new Date());

		// Uniqueness is checked on name and version sign together. An unused pair inserts a new
		// definition; an existing pair loads the stored definition through the submitted
		// processDefId.
		IProcessDefineService iProcessDefineService = flowUtilservice.getProcessEngine().getProcessDefineService();
		boolean isUnique = iProcessDefineService.isUniqueProcessDefine(processDefine.getProcessDefName(),
				processDefine.getVersionSign());

		if (!isUnique) {
			// Only description, limit time, content and update time are copied onto the stored
			// definition, so a changed processCHName in the request does not reach it. The updator
			// is set to "admin".
			ProcessDefine pd = iProcessDefineService.findProcessDefine(processDefine.getProcessDefId());
			pd.setDescription(processDefine.getDescription());
			pd.setLimitTime(processDefine.getLimitTime());
			pd.setProcessDefContent(processDefine.getProcessDefContent());
			pd.setUpdateTime(new Date());
			pd.setUpdator("admin");
			iProcessDefineService.updateProcessDefine(pd);
		} else {
			// The new definition gets an id from PrimaryKeyUtil under the "BusinessUsiFlow" key,
			// which replaces any submitted id, and starts in state 1.
			processDefine.setProcessDefId(PrimaryKeyUtil.getPrimaryKey("BusinessUsiFlow"));
			processDefine.setCreateTime(new Date());
			processDefine.setCreator("admin");
			processDefine.setCurrentState(1);
			iProcessDefineService.insertProcessDefine(processDefine);
		}
		
		//根据传参，更新关联流程中的关联流程内容
		if(StringUtils.isNotEmpty(uniqueOperate)&&"updateContent".equals(uniqueOperate)) {
			flowUtilservice.updateFlows(processDefine.getProcessDefId());
		}

		// For an insert this is the generated id; for an update it is the id parsed from the
		// request.
		return processDefine.getProcessDefId();
	}

	@RequestMapping("/delWorkFlow")
	@ResponseBody
	public Object delWorkFlow( long processDefId) {
		IProcessDefineService iProcessDefineService = flowUtilservice.getProcessEngine().getProcessDefineService();
		iProcessDefineService.deleteProcessDefine(processDefId);
		// The response is a fixed string, not a JsonMsg.
		return "{success:true}";
	}

	@RequestMapping(value = "/publishWorkFlow", method = RequestMethod.POST)
	@ResponseBody
	public Object publishWorkFlow(HttpServletRequest requestServlet,String flowName,String processDefId) throws IOException {
		long workItem = 0;
		String processDefName = "";
		//工作流模板编码
		if (flowName != null) {
			processDefName = flowName.toString();
		}
		//工作流模板ID
		Long _processDefId = 0l;
		if (!StringUtils.isEmpty(processDefId)) {
			_processDefId = Long.valueOf(processDefId.toString());
		}
		
		IProcessDefineService iProcessDefineService = flowUtilservice.getProcessEngine().getProcessDefineService();
		iProcessDefineService.publishProcessDefine(processDefName, _processDefId);
		// workItem is never changed, so the response is 0 whatever the engine does.
		return workItem;
	}
	
	@RequestMapping(value = "/saveWorkItem", method = RequestMethod.POST)
	@ResponseBody
	public Object saveWorkItem(HttpServletRequest requestServlet,Long id,String flowName,String type,
			String designName,Long businessTypeId,String memo
			) throws IOException {
		StfBusinessProcess businessProcess = new StfBusinessProcess();
		// A null id or businessTypeId is left unset, and a null id selects the insert path below.
		if(id!=null)
			businessProcess.setId(id);
		businessProcess.setText(flowName);
		businessProcess.setType(type);
		businessProcess.setDesignName(designName);
		if(businessTypeId!=null)
		businessProcess.setBusinessTypeId(businessTypeId);
		businessProcess.setMemo(memo);
		long  workItem = 0;
		// A new record is saved first, and the result of getCurrentInfo is then treated as that
		// record. It receives the design name type + "." + id, so type "flow" and id 7 give
		// "flow.7", and any designName sent in the request is overwritten.
		if(businessProcess.getId()==null){
			sbpservice.save(businessProcess);
			businessProcess=sbpservice.getCurrentInfo();
			businessProcess.setDesignName(businessProcess.getType()+"."+businessProcess.getId());
			sbpservice.update(businessProcess);
		}
		else
			sbpservice.update(businessProcess);

		// Both paths respond with "0" rather than the record's id.
		return String.valueOf(workItem);
	}

	@RequestMapping("/ztreeNodes")
	@ResponseBody
	public Object ztreeNodes(String nodeType,Long id) {

		// Rows from queryWorkFlowVersion for the node type and id are passed through
		// SysUtils.replaceColumnToPropertyList before being returned.
		return SysUtils.replaceColumnToPropertyList(sbpservice.queryWorkFlowVersion(nodeType, id));
	}
	
	@RequestMapping(value = "/delProcessDefine", method = RequestMethod.GET)
	@ResponseBody
	public Object delProcessDefine(Long id) throws DocumentException {
		JsonMsg jm = new JsonMsg();
		//验证信息
		
		if(null==id){
			jm.setMsg("发生错误");
			jm.setSuccess(false);
			return jm;
		}
		sbpservice.delProcessDefine(id);
		return new JsonMsg();
	}
	
	@RequestMapping(value = "/pubProcessDefine", method = RequestMethod.GET)
	@ResponseBody
	public Object pubProcessDefine(Long id,String flowCode) throws DocumentException {
		JsonMsg jm = new JsonMsg();
		//验证信息
		
		if(null==id){
			jm.setMsg("发生错误");
			jm.setSuccess(false);
			return jm;
		}
		sbpservice.pubProcessDefine(id,flowCode);
		return new JsonMsg();
	}
	
	@RequestMapping(value = "/cancelProcessDefine", method = RequestMethod.GET)
	@ResponseBody
	public Object cancelProcessDefine(Long id) throws DocumentException {
		JsonMsg jm = new JsonMsg();
		//验证信息
		
		if(null==id){
			jm.setMsg("发生错误");
			jm.setSuccess(false);
			return jm;
		}
		sbpservice.cancelProcessDefine(id);
		return new JsonMsg();
	}
	
	@RequestMapping(value = "/getFlowFormItem")
	@ResponseBody
	public Object getFlowFormItem(String flowCode) throws DocumentException {
		return sbpservice.getFlowFormItem(flowCode);
	}
}
