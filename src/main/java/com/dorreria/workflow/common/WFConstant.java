/*
 * Holds shared string keys and messages for workflow handling: the status and process instance
 * keys, menu and operation parameter names, action codes, message suffixes and flow names.
 */
package com.dorreria.workflow.common;

public class WFConstant {

	public static final String PRO_BUSINESS_STATUS = "WORKFLOW_STATUS";// 流程状态
	public static final String PRO_BUSINESS_PROCESSINSTID = "processinstid";// 流程实例ID
	public static final String PROCESS_ACTION_PAGE_ID = "menuId";
	public static final String PROCESS_OPER_ID = "OperID";// 操作ID
	public static final String PROCESS_ACTION_BACK = "TH";

	public static final String PROCESS_ACTION_FINISH = "act_finish";
	public static final String FLOW_MSG_MSD = "...需要您审核";
	public static final String FLOW_MSG_MSD_TH = "...已被退回";

	public static final String PRE_PROJECT_PRESTUDY_FLOW_NAME="flow.10";
	
	//工具类申请
	public static final String PROCESS_ACTION_TOOL_APP = "toolApp";//流程工具类申请 流程名

}
