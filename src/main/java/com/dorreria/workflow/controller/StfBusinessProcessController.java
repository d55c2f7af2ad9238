/*
 * Spring MVC endpoints under /StfBusinessProcess read, save, copy, delete, list and monitor
 * business process definitions, handing each call to the process service and returning its result
 * as the response body. queryFlowContent is the one handler that marks its response as UTF-8 XML.
 * The stored type codes "flow", "subflow" and "feiflow" reach the client as "4", "1" and "2".
 * findStfBusinessProcess converts them outward and saveStfBusinessProcess converts them back, so
 * the two mappings must stay in step.
 */
package com.dorreria.workflow.controller;

import com.dorreria.base.common.util.ComBoxTreeNode;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.base.service.CommonService;
import com.dorreria.gen.service.GenFormService;
import com.dorreria.workflow.entity.StfBusinessProcess;
import com.dorreria.workflow.entity.StfBusinessType;
import com.dorreria.workflow.service.FlowUtilService;
import com.dorreria.workflow.service.StfBusinessProcessService;
import com.dorreria.workflow.service.StfBusinessTypeService;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.sql.SQLException;
import java.text.ParseException;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang.StringUtils;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/**
 * 控制类
 */
@Controller
@RequestMapping("/StfBusinessProcess")
public class StfBusinessProcessController extends BaseController{
	@Autowired
	private StfBusinessProcessService StfBusinessProcessService;
	@Autowired
	private StfBusinessTypeService stfbusinesstypeService;
	@Autowired
	private GenFormService genformService;
	@Autowired
	private FlowUtilService flowUtilService;
	@Autowired
	private CommonService comService;
	
	@RequestMapping("/findStfBusinessProcess")
	@ResponseBody
	public Object findStfBusinessProcess(Long id){
		// Loads the process and then its business type by the stored businessTypeId, so the type's
		// name can be attached to the returned process.
		StfBusinessProcess sbp=StfBusinessProcessService.find(id);
		Long businessTypeId=sbp.getBusinessTypeId();
		StfBusinessType bt=stfbusinesstypeService.findById(businessTypeId);
		String name=bt.getName();
		String type=sbp.getType();
		sbp.setBusinessTypeName(name);
		// Null or empty types are left as they are, and a value outside the three cases is
		// returned unchanged; a stored "flow", for example, goes out as "4".
		if(type!=null && !"".equals(type)){
			switch(type) {
			case "flow":
				type="4";
				break;
			case "subflow":
				type="1";
				break;
			case "feiflow":
				type="2";
				break;
			}
			sbp.setType(type);
		}
		return sbp;
	}

	@RequestMapping("/queryFlowContent")
	@ResponseBody
	public Object queryFlowContent(HttpServletRequest requestServlet, Long id, Long processinstid, String actid, HttpServletResponse reponse) throws IOException, SQLException {

		// The content type is set on the response before the body is returned, so the flow content
		// is labelled as UTF-8 XML.
		reponse.setContentType("text/xml;charset=UTF-8");
		return StfBusinessProcessService.queryFlowContent(id, processinstid);
	}

	@RequestMapping("/saveStfBusinessProcess")
	@ResponseBody
	public Object saveStfBusinessProcess(StfBusinessProcess entity,@RequestParam(value = "businessTypeId", defaultValue = "") Long businessTypeId, Long id){
		JsonMsg msg = new JsonMsg();
		String type = entity.getType();
		// Reverses the mapping in findStfBusinessProcess, turning the client codes "4", "1" and
		// "2" into "flow", "subflow" and "feiflow"; any other non-empty value is stored as sent.
		if (null != type && !("").equals(type)){
			switch (type) {
				case "4":type="flow";
					break;
				case "1":type="subflow";
					break;
				case "2":type="feiflow";
					break;
				default:
					break;
			}
			entity.setType(type);
		}
		// Share types "2" and "3" need applying orgs. If applyOrgs is blank with either type, a
		// failure message asking for the authorised units is returned and nothing is saved.
		if(StringUtils.isBlank(entity.getApplyOrgs())&&("2".equals(entity.getShareType())||"3".equals(entity.getShareType()))){
			msg.setSuccess(false);
			msg.setMsg("隔离流程请选择授权单位");
			return msg;
		}
		// A new record is inserted only when neither the bound entity nor the request carries an
		// id. Otherwise the request id is applied to the entity and the entity is updated.
		if(entity.getId() == null && id == null){
			StfBusinessProcess newentity = new StfBusinessProcess();
			// The reload uses entity.getId() after save, so it relies on save having set the
			// generated id. The design name is then built from the stored type and id, so type
			// "flow" with id 12 gives "flow.12", and it is written back with a second update.
			StfBusinessProcessService.save(entity);
			newentity = StfBusinessProcessService.find(entity.getId());
			newentity.setDesignName(newentity.getType() + "." + String.valueOf(newentity.getId()));
			StfBusinessProcessService.update(newentity);
		}else{
			entity.setId(id);
			StfBusinessProcessService.update(entity);
		}

		return msg;
	}

	@RequestMapping("/delStfBusinessProcess")
	@ResponseBody
	public Object delStfBusinessProcess(Long id){
		StfBusinessProcessService.delStfBusinessProcess(id);
		return new JsonMsg();
	}

	@RequestMapping("/treeStfBusinessTypeWithRoot")
	@ResponseBody
	public Object treeStfBusinessTypeWithRoot(@RequestParam(value = "pid", defaultValue = "0") Long pid){
		// pid defaults to 0 when the parameter is omitted.
		List<ComBoxTreeNode> treelist = StfBusinessProcessService.treeStfBusinessType(pid);
		return treelist;
	}
	
	@RequestMapping(value = "/findAll",method = RequestMethod.POST)
	@ResponseBody
	public Object pageStfBusinessProcess(@RequestParam(value = "businessTypeId", defaultValue = "") String businessTypeId,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "type", defaultValue = "") String type,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows){
		// Paging defaults are page 1 with 50 rows. businessTypeId, search and type are passed on
		// as empty strings when absent.
		return StfBusinessProcessService.PageAll(businessTypeId,search,type,page,rows);
	}
	
	
	@RequestMapping("/getflowByFlowCatId")
	@ResponseBody
	public Object getflowByFlowCatId(Long flowCatId, String orgId){
		return StfBusinessProcessService.getflowByFlowCatId(flowCatId,orgId);
	}
	
	@RequestMapping("/copyStfBusinessProcess")
	@ResponseBody
	public Object copyStfBusinessProcess(Long id) throws IllegalAccessException, InstantiationException, NoSuchMethodException, InvocationTargetException, ParseException{
		// Copying is done entirely by the service, and the endpoint only returns a new, empty
		// JsonMsg.
		StfBusinessProcessService.copyStfBusinessProcess(id);
		return new JsonMsg();
	}


	/**
	 * 分页查询所有流程
	 */
	@RequestMapping("/allBusiflow")
	@ResponseBody
	public Object allBusiflow(String fuzzy, int page, int rows){
		return StfBusinessProcessService.findAll(fuzzy, page, rows);
	}

	@RequestMapping("/flowMonitor")
	@ResponseBody
	public Object flowMonitor(){
		return StfBusinessProcessService.flowMonitor();
	}

}
