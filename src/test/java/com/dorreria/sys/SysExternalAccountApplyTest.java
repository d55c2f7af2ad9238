/*
 * Tests the external-account application form as admin. formWithFlow inserts a one-step process
 * definition, its business process entry and the form row that binds form code
 * SysExternalAccountApply to that flow. The first test saves an application, expects a process
 * instance joined to it, lists it and deletes it. The second sends an unknown form code and
 * expects the flow's error message.
 */
package com.dorreria.sys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import com.dorreria.WebTestSupport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

class SysExternalAccountApplyTest extends WebTestSupport {

	/**
	 * One manual step, given to the process starter, between start and finish.
	 */
	private static final String FLOW = "<ProcessDefine><Activitys>"
			+ "<Activity id=\"act_start\" name=\"开始\"><type>start</type></Activity>"
			+ "<Activity id=\"act_1\" name=\"申请\"><type>man</type><participantType>process-starter</participantType><Participants/></Activity>"
			+ "<Activity id=\"act_finish\" name=\"结束\"><type>finish</type></Activity></Activitys><Transitions>"
			+ "<Transition id=\"line_1\" name=\"发送\" from=\"act_start\" to=\"act_1\"><complexExpressionValue/></Transition>"
			+ "<Transition id=\"line_2\" name=\"发送\" from=\"act_1\" to=\"act_finish\"><complexExpressionValue/></Transition>"
			+ "</Transitions></ProcessDefine>";

	private final ObjectMapper json = new ObjectMapper();

	private JsonNode postJson(String path, String... fields) throws Exception {
		return json.readTree(post(path, fields).body());
	}

	/** The form and its shared flow, as the form and flow designers would leave them. */
	private void formWithFlow() {
		// INSERT IGNORE with fixed ids lets formWithFlow run again, or after earlier runs, without
		// failing on duplicate keys.
		jdbc.update("insert ignore into WF_PROCESSDEFINE (PROCESSDEFID, PROCESSDEFNAME, PROCESSCHNAME, PROCESSDEFCONTENT, CURRENTSTATE)"
				+ " values (914001, 'flow.i14ext', '外来人员账号申请', ?, 3)", FLOW);
		jdbc.update("insert ignore into STF_BUSINESS_PROCESS (ID, FLOW_NAME, DESIGN_NAME, SHARE_TYPE) values (914001, '外来人员账号申请', 'flow.i14ext', '1')");
		jdbc.update("insert ignore into GEN_FORM (ID, FORM_CODE, FORM_NAME, BUSI_TABLE, FLOW_CODE, IS_USE)"
				+ " values ('i14ext', 'SysExternalAccountApply', '外来人员账号申请', 'SYS_EXTERNAL_ACCOUNT_APPLY', 'flow.i14ext', 'Y')");
	}

	@Test
	void applicationStartsItsFlowAndIsListed() throws Exception {
		formWithFlow();
		loginAsAdmin();
		String name = "访客" + System.nanoTime();
		JsonNode saved = postJson("/SysExternalAccountApply/saveSysExternalAccountApply", "externalName", name,
				"applyReason", "驻场", "formcode", "SysExternalAccountApply");
		long id = saved.get("o").get("externalAccountApplyId").asLong();
		// The join succeeds only if the record's PROCESSINSTID points at an existing process
		// instance.
		assertNotNull(jdbc.queryForObject("select p.PROCESSINSTID from SYS_EXTERNAL_ACCOUNT_APPLY t join WF_PROCESSINST p"
				+ " on p.PROCESSINSTID = t.PROCESSINSTID where t.EXTERNAL_ACCOUNT_APPLY_ID = ?", Long.class, id));

		// With flowDone "2" the new application must be listed.
		JsonNode page = postJson("/SysExternalAccountApply/pageSysExternalAccountApply", "search", name, "flowDone", "2");
		assertEquals(1, page.get("total").asInt(), page.toString());
		assertEquals("驻场", page.get("rows").get(0).get("applyReason").asText());

		postJson("/SysExternalAccountApply/delSysExternalAccountApply", "id", "" + id);
		assertEquals(0, postJson("/SysExternalAccountApply/pageSysExternalAccountApply", "search", name).get("total").asInt());
	}

	@Test
	void unknownFormIsAnsweredWithTheFlowMessage() throws Exception {
		loginAsAdmin();
		// No form row has this code, so no process can be started.
		JsonNode answer = postJson("/SysExternalAccountApply/saveSysExternalAccountApply", "externalName", "x", "formcode", "NoSuchForm");
		assertEquals(false, answer.get("success").asBoolean());
		// The message is expected under msg.title, not as a plain string.
		assertEquals("创建流程失败,未找到对应表单！", answer.get("msg").get("title").asText());
	}
}
