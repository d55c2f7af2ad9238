package com.dorreria.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;
import com.dorreria.base.common.exception.GEPSBisException;
import com.dorreria.workflow.service.FlowUtilService;
import com.ustcsoft.usiflow.engine.core.RelaDataManagerBuilder;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/**
 * A two-step process (admin applies, with an activity event; account 9002, chosen by the SQL participant rule,
 * approves, with an activity-parameters bean) defined, published and started through the
 * /pd routes and walked to its end; a feedback record's process terminated by marking the record unused.
 */
class WorkflowProcessTest extends WebTestSupport {

	/**
	 * The act_1 exits branch on #money: 2000 matches "> 1000" and goes to act_2, while 10 matches
	 * "<= 1000" and goes to act_finish.
	 */
	private static final String XML = "<ProcessDefine><Activitys>"
			+ "<Activity id=\"act_start\" name=\"开始\"><type>start</type></Activity>"
			+ "<Activity id=\"act_1\" name=\"申请\"><type>man</type><participantType>process-starter</participantType><Participants/>"
			+ "<TriggerEvents><event action=\"com.dorreria.workflow.service.triggerEvent.TestActivityTriggerEvent\"/></TriggerEvents></Activity>"
			+ "<Activity id=\"act_2\" name=\"审批\"><type>man</type><participantType>act-logic</participantType><Participants/>"
			+ "<particiLogic>CommonSqlParticipant(sql参与者，扩展属性配置partSql，可用参数processinstid)</particiLogic>"
			+ "<Properties><property name=\"partSql\" value=\"select '9002'\"/>"
			+ "<property name=\"paramsClass\" value=\"BasExample(节点参数类示例)\"/></Properties></Activity>"
			+ "<Activity id=\"act_finish\" name=\"结束\"><type>finish</type></Activity></Activitys><Transitions>"
			+ "<Transition id=\"l1\" from=\"act_start\" to=\"act_1\"><complexExpressionValue/></Transition>"
			+ "<Transition id=\"l2\" from=\"act_1\" to=\"act_2\"><complexExpressionValue>#money &gt; 1000</complexExpressionValue></Transition>"
			+ "<Transition id=\"l4\" from=\"act_1\" to=\"act_finish\"><complexExpressionValue>#money &lt;= 1000</complexExpressionValue></Transition>"
			+ "<Transition id=\"l3\" from=\"act_2\" to=\"act_finish\"><complexExpressionValue/></Transition>"
			+ "</Transitions></ProcessDefine>";

	@Autowired
	private FlowUtilService flow;

	@BeforeEach
	void defineAndPublish() throws Exception {
		// INSERT IGNORE keeps the fixed ids 9002 from failing on reruns; wf2 later logs in with
		// password "123".
		jdbc.update("INSERT IGNORE INTO BAS_EMP (EMP_ID, EMP_CODE, EMP_NAME, LOGIN_NAME, LOGIN_PASSWORD, ORG_ID, DEPT_ID, STATUS, LOCK_COUNT, IS_USE, DISPLAY_NO)"
				+ " VALUES (9002, 'wf2', '审批人', 'wf2', MD5(MD5('123')), 10000000, 1, '1', 0, 'Y', 2)");
		jdbc.update("INSERT IGNORE INTO BAS_EMP_ACCOUNT (ACCOUNT_ID, ACCOUNT_NAME, EMP_ID, ORG_ID, DEPT_ID, IS_DEFAULT, IS_USE, DISPLAY_NO)"
				+ " VALUES (9002, '审批人', 9002, 10000000, 1, 'Y', 'Y', 2)");
		loginAsAdmin();
		// versionSign changes with every run, and saveFlow's body is the new definition id that
		// publish takes.
		String defId = post("/pd/saveFlow", "processDefName", "flow.1", "processCHName", "两步流程", "versionSign",
				String.valueOf(System.nanoTime()), "processDefContent", XML).body();
		post("/pd/publishWorkFlow", "flowName", "flow.1", "processDefId", defId);
		// Publishing is expected to leave CURRENTSTATE at 3.
		assertEquals(3, jdbc.queryForObject("select CURRENTSTATE from WF_PROCESSDEFINE where PROCESSDEFID = ?",
				Integer.class, Long.valueOf(defId)));
	}

	private long start() throws Exception {
		// fastjson's getLongValue gives 0 when processInstId is missing.
		return JSON.parseObject(get("/pd/createFlow").body()).getLongValue("processInstId");
	}

	/** The account's to-do work items of the instance (the query FlowUtilService.getWorkItemIdNoAgent runs) */
	private List<Long> todo(long pid, String account) {
		// Only person participants with work items in states 4 or 10 are counted.
		return jdbc.queryForList("select b.WORKITEMID from WF_PARTICIPANT a, WF_WORKITEM b where a.WORKITEMID = b.WORKITEMID"
				+ " and a.PARTICTYPE = 'person' and a.PARTICIPANT = ? and b.CURRENTSTATE in (4, 10) and b.PROCESSINSTID = ?",
				Long.class, account, pid);
	}

	@Test
	void twoAccountsWalkProcessToItsEnd() throws Exception {
		long pid = start();
		List<Long> adminItems = todo(pid, "1");
		assertEquals(1, adminItems.size());
		// money 2000 is set before act_1 is finished, so the l2 line to act_2 is taken.
		RelaDataManagerBuilder.buildRelaDataManager().setExpressConditions(pid, null, Map.of("money", 2000));
		flow.getWorkItemService().finishWorkItem(adminItems.get(0), "1", "申请", "TG", null);
		assertTrue(todo(pid, "1").isEmpty());
		List<Long> approverItems = todo(pid, "9002");
		assertEquals(1, approverItems.size());
		assertEquals("act_2", flow.getCurrentActId(pid));
		// conditon is URL-encoded JSON, {"businessMainId":1,"formCode":"F"}, with no money value.
		String lines = "/pd/getLineCondition?processInstId=" + pid + "&conditon=%7B%22businessMainId%22:1,%22formCode%22:%22F%22%7D";
		// As admin, who is not act_2's participant, the lines from act_2 must not include
		// act_finish.
		assertFalse(get(lines).body().contains("act_finish"));
		get("/logout");
		post("/login", "loginName", "wf2", "password", "123");
		get("/");
		// As wf2, the lines from act_2 must include act_finish.
		assertTrue(get(lines).body().contains("act_finish"));
		flow.getWorkItemService().finishWorkItem(approverItems.get(0), "9002", "同意", "TG", null);
		assertTrue(todo(pid, "9002").isEmpty());
		// 12 is the state expected once the last step is finished.
		assertEquals(12, flow.getProcInstService().findProcessById(pid).getCurrentState());
	}

	@Test
	void lineConditionsAreEvaluatedAsSpringExpressions() throws Exception {
		long pid = start();
		String lines = get("/pd/getLineCondition?processInstId=" + pid + "&conditon=%7B%22money%22:2000,%22businessMainId%22:1,%22formCode%22:%22F%22%7D").body();
		// money 2000 makes only the l2 line to act_2 true.
		assertTrue(lines.contains("\"act_2\""), lines);
		assertFalse(lines.contains("act_finish"), lines);
		lines = get("/pd/getLineCondition?processInstId=" + pid + "&conditon=%7B%22money%22:10,%22businessMainId%22:1,%22formCode%22:%22F%22%7D").body();
		// money 10 makes only the l4 line to act_finish true.
		assertTrue(lines.contains("act_finish") && !lines.contains("\"act_2\""), lines);
	}

	/** A flow authorised for org 12 alone starts for org 12 and is refused to org 2. */
	@Test
	void flowAuthorisedForOneOrgIsRefusedToAnotherWhoseIdEndsIt() throws Exception {
		String tag = "WO" + System.nanoTime();
		// shareType "2" with applyOrgs "12" limits the flow to org 12.
		post("/StfBusinessProcess/saveStfBusinessProcess", "text", tag, "type", "4", "shareType", "2", "applyOrgs", "12", "businessTypeId", "1");
		// The process code is read back as designName from the business process list.
		String code = JSON.parseObject(post("/StfBusinessProcess/findAll", "search", tag).body())
				.getJSONArray("rows").getJSONObject(0).getString("designName");
		// saveFlow runs first inside the call, and its body is passed as the definition id to
		// publish.
		post("/pd/publishWorkFlow", "flowName", code, "processDefId", post("/pd/saveFlow", "processDefName", code,
				"versionSign", "1", "processDefContent", XML).body());
		// Binds form code tag to the new flow code.
		jdbc.update("INSERT INTO GEN_FORM (ID, FORM_CODE, BUSI_TABLE, FLOW_CODE, IS_USE) VALUES (?, ?, 'PUB_ADVICE_FEEDBACK', ?, 'Y')", tag, tag, code);
		assertTrue(flow.createAndStartProcess(1L, tag, 0L, 12L, tag, null, null) > 0);
		// Org 2's id is the last digit of "12" and must still be refused with GEPSBisException.
		assertThrows(GEPSBisException.class, () -> flow.createAndStartProcess(1L, tag, 0L, 2L, tag, null, null));
	}

	/** A feedback record starts the form's process; deleting the record (IS_USE 'N') terminates it. */
	@Test
	void recordMarkedUnusedTerminatesItsProcess() throws Exception {
		String tag = "WF" + System.nanoTime();
		// shareType "1", no applyOrgs, so the flow is open to admin's org.
		post("/StfBusinessProcess/saveStfBusinessProcess", "text", tag, "type", "4", "shareType", "1", "businessTypeId", "1");
		String code = JSON.parseObject(post("/StfBusinessProcess/findAll", "search", tag).body())
				.getJSONArray("rows").getJSONObject(0).getString("designName");
		post("/pd/publishWorkFlow", "flowName", code, "processDefId", post("/pd/saveFlow", "processDefName", code,
				"versionSign", "1", "processDefContent", XML).body());
		jdbc.update("INSERT INTO GEN_FORM (ID, FORM_CODE, BUSI_TABLE, FLOW_CODE, IS_USE) VALUES (?, ?, 'PUB_ADVICE_FEEDBACK', ?, 'Y')", tag, tag, code);
		long id = JSON.parseObject(post("/PubAdviceFeedback/savePubAdviceFeedback", "formcode", tag).body())
				.getJSONObject("o").getLongValue("adviceFeedbackId");
		// The record's PROCESSINSTID is how the test finds the process the save started.
		long pid = jdbc.queryForObject("select PROCESSINSTID from PUB_ADVICE_FEEDBACK where ADVICE_FEEDBACK_ID = ?", Long.class, id);
		assertEquals(1, todo(pid, "1").size());
		get("/PubAdviceFeedback/delPubAdviceFeedback?id=" + id);
		// The delete route runs as a GET here, and afterwards admin must have no to-do items left
		// in the process.
		assertTrue(todo(pid, "1").isEmpty());
		// 7 is the state expected once the record is marked unused.
		assertEquals(7, flow.getProcInstService().findProcessById(pid).getCurrentState());
	}

	/**
	 * An employee's registration process started and submitted by admin through /HrEmp/reportEmp (a second submit
	 * without a work item answers the route's own result); the approver finds it in the BAS_MESSAGE to-do list,
	 * adds a return-sign for admin and submits through the same route; the process ends once admin submits too.
	 */
	@Test
	void employeeReportWalkedThroughRoutesAndToDoList() throws Exception {
		String tag = "WH" + System.nanoTime();
		post("/StfBusinessProcess/saveStfBusinessProcess", "text", tag, "type", "4", "shareType", "1", "businessTypeId", "1");
		String code = JSON.parseObject(post("/StfBusinessProcess/findAll", "search", tag).body())
				.getJSONArray("rows").getJSONObject(0).getString("designName");
		// The l2 condition text is removed and the non-greedy regex drops only the l4 element, so
		// act_1 always leads to act_2.
		String twoSteps = XML.replace("#money &gt; 1000", "").replaceAll("<Transition id=\"l4\".*?</Transition>", "");
		post("/pd/publishWorkFlow", "flowName", code, "processDefId", post("/pd/saveFlow", "processDefName", code,
				"versionSign", "1", "processDefContent", twoSteps).body());
		// Existing HrEmp form rows are set unused so that the inserted row is the one in use for
		// that code.
		jdbc.update("UPDATE GEN_FORM SET IS_USE = 'N' WHERE FORM_CODE = 'HrEmp'");
		jdbc.update("INSERT INTO GEN_FORM (ID, FORM_CODE, BUSI_TABLE, FLOW_CODE, IS_USE) VALUES (?, 'HrEmp', 'HR_EMP', ?, 'Y')", tag, code);
		String empId = JSON.parseObject(post("/HrEmp/saveHrEmp", "empName", tag, "orgId", "10000000", "deptId", "1").body())
				.getJSONObject("o").getString("empId");
		// The first report starts the process and submits admin's step, leaving it at act_2.
		post("/HrEmp/reportEmp", "empId", empId);
		long pid = jdbc.queryForObject("select PROCESSINSTID from HR_EMP where EMP_ID = ?", Long.class, empId);
		assertEquals("act_2", flow.getCurrentActId(pid));
		// Admin now has no work item, and the route is still expected to answer "提交成功".
		assertTrue(post("/HrEmp/reportEmp", "empId", empId).body().contains("提交成功"));
		get("/logout");
		post("/login", "loginName", "wf2", "password", "123");
		get("/");
		// wf2's to-do row for this employee gives the work item and message ids used below.
		JSONObject msg = JSON.parseArray(post("/BasMessage/pageToDoList", "search", tag).body()).getJSONObject(0);
		assertEquals(pid, msg.getLongValue("processinstid"));
		post("/WfWorkitemAdd/saveWfWorkitemAdd", "workitemid", msg.getString("workitemid"), "msgId", msg.getString("msgId"),
				"addType", "1", "addPersons", "1");
		post("/HrEmp/reportEmp", "empId", empId);
		// After wf2 submits, wf2's to-do list must no longer hold this process, which stays at
		// state 10 while admin's return-sign is open.
		assertFalse(post("/BasMessage/pageToDoList", "search", tag).body().contains(String.valueOf(pid)));
		assertEquals(10, flow.getProcInstService().findProcessById(pid).getCurrentState());
		get("/logout");
		loginAsAdmin();
		post("/HrEmp/reportEmp", "empId", empId);
		// Admin's submit is expected to bring the process to state 12.
		assertEquals(12, flow.getProcInstService().findProcessById(pid).getCurrentState());
	}
}
