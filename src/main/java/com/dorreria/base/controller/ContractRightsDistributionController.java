/*
 * Two endpoints under /ContractRightsDistribution that read and save the contract-type assignments
 * for a role, organization and department, both delegating to ContractRightsDistributionService.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.service.ContractRightsDistributionService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

@Controller
@RequestMapping("/ContractRightsDistribution")
public class ContractRightsDistributionController extends BaseController {

	@Autowired
	private ContractRightsDistributionService contractrightsdistributionService;

	//查询合同类型
	@RequestMapping(value = "/findRoleMenutree")
	@ResponseBody
	public Object findRoleMenutree(@RequestParam(value="roleid",defaultValue="0") Long roleid,Long orgid,Long deptid){
		// roleid is 0 when absent, while orgid and deptid may arrive as null.
		return contractrightsdistributionService.findRoleMenutree(roleid,orgid,deptid);
	}
	//保存合同类型
	@RequestMapping("/saveBasRolesMenu")
	@ResponseBody
	public Object saveBasRolesMenu(Long roleid,Long orgid,Long deptid, String pmcontypeids) {
		// The reply is a newly built JsonMsg that carries nothing from the save call; only an
		// exception thrown by saveBasRolesMenu keeps it from being returned.
		JsonMsg msg=new JsonMsg();
		contractrightsdistributionService.saveBasRolesMenu(roleid,orgid,deptid,pmcontypeids);
		return msg;
	}
}
