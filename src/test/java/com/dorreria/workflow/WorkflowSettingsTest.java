/*
 * Drives the workflow settings endpoints over HTTP as the admin user and checks the JSON they
 * return. It covers business types with their tree and paging, business processes and the design
 * name the server gives them, and definition versions that are saved, edited, published and
 * deleted. It also covers common phrases and records of added work items and roll-backs. Each test
 * prefixes the names it creates with a tag unique to its instance, so searches by that tag match
 * only that test's rows. Saves that return the new row carry it under "o", where the id is read.
 */
package com.dorreria.workflow;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Business types and processes, definition versions, common phrases, add-work-item and roll-back records. */
class WorkflowSettingsTest extends WebTestSupport {

	/**
	 * JUnit creates one instance per test method by default, so each test gets its own nanoTime
	 * value, and totals such as 1 ignore rows left by earlier runs.
	 */
	private final String tag = "T" + System.nanoTime();

	@BeforeEach
	void login() throws Exception {
		// Every request in a test runs as admin, and the UPDATOR check in the definition test
		// expects that account.
		loginAsAdmin();
	}

	private JSONObject json(String body) {
		return JSON.parseObject(body);
	}

	@Test
	void businessTypesNestAndProcessGetsDesignName() throws Exception {
		// The child saved next names this id as parentId.
		long parent = json(post("/StfBusinessType/saveStfBusinessType", "name", tag + "办公")
				.body()).getJSONObject("o").getLongValue("id");
		post("/StfBusinessType/saveStfBusinessType", "name", tag + "请假", "parentId", String.valueOf(parent));
		// The tree returns the children of pid as nodes with id and text. The new child is the
		// only one under the new parent, so it is at index 0.
		JSONArray tree = JSON.parseArray(get("/StfBusinessType/treeStfBusinessType?pid=" + parent).body());
		assertEquals(tag + "请假", tree.getJSONObject(0).getString("text"));
		// The prefix tag + "请" matches the child "…请假" but not the parent "…办公", so total is 1.
		assertEquals(1, json(post("/StfBusinessType/pageStfBusinessType", "search", tag + "请").body()).getIntValue("total"));

		post("/StfBusinessProcess/saveStfBusinessProcess", "text", tag + "请假流程", "type", "4", "shareType", "1",
				"businessTypeId", String.valueOf(parent));
		JSONObject row = json(post("/StfBusinessProcess/findAll", "businessTypeId", String.valueOf(parent)).body())
				.getJSONArray("rows").getJSONObject(0);
		// The server builds designName from the row's id, so a process with id 123 gets
		// "flow.123".
		assertEquals("flow." + row.getLong("id"), row.getString("designName"));
		JSONObject found = json(get("/StfBusinessProcess/findStfBusinessProcess?id=" + row.getLong("id")).body());
		assertEquals("4", found.getString("type"));
		// businessTypeName comes from the type the process was saved under, here the parent.
		assertEquals(tag + "办公", found.getString("businessTypeName"));
		// Deleting the child by its tree id makes the same search fall to 0.
		post("/StfBusinessType/delStfBusinessType", "id", tree.getJSONObject(0).getString("id"));
		assertEquals(0, json(post("/StfBusinessType/pageStfBusinessType", "search", tag + "请").body()).getIntValue("total"));
	}

	@Test
	void isolatedProcessWithoutOrgsIsRefused() throws Exception {
		// shareType 2 with no organisations given is answered with success false and this message.
		JSONObject msg = json(post("/StfBusinessProcess/saveStfBusinessProcess", "text", tag, "type", "4", "shareType", "2").body());
		assertFalse(msg.getBooleanValue("success"));
		assertEquals("隔离流程请选择授权单位", msg.getString("msg"));
	}

	@Test
	void definitionVersionsListOpenAndPublish() throws Exception {
		post("/StfBusinessProcess/saveStfBusinessProcess", "text", tag, "type", "4", "shareType", "1", "businessTypeId", "1");
		JSONObject process = json(post("/StfBusinessProcess/findAll", "search", tag).body()).getJSONArray("rows").getJSONObject(0);
		// The versions below are saved under this flow.<id> name.
		String code = process.getString("designName");
		// A minimal definition: one start activity linked to one finish activity.
		String xml = "<ProcessDefine><Activitys><Activity id=\"act_start\" name=\"开始\"><type>start</type></Activity>"
				+ "<Activity id=\"act_finish\" name=\"结束\"><type>finish</type></Activity></Activitys><Transitions>"
				+ "<Transition id=\"l1\" from=\"act_start\" to=\"act_finish\"><complexExpressionValue/></Transition></Transitions></ProcessDefine>";
		// Without processDefId, saveFlow adds a version and answers with its id in the body.
		String v1 = post("/pd/saveFlow", "processDefName", code, "versionSign", "1", "processDefContent", xml).body();
		String v2 = post("/pd/saveFlow", "processDefName", code, "versionSign", "2", "processDefContent", xml).body();
		JSONArray versions = JSON.parseArray(get("/pd/ztreeNodes?nodeType=process&id=" + process.getLong("id")).body());
		assertEquals(2, versions.size());
		assertEquals(xml, get("/StfBusinessProcess/queryFlowContent?id=" + v1).body());
		String changed = xml.replace("结束", "完成");
		// Passing processDefId v1 replaces that version's content, description and limit time in
		// place, so no third version is added.
		post("/pd/saveFlow", "processDefId", v1, "processDefName", code, "versionSign", "1", "processDefContent", changed,
				"description", "改后", "limitTime", "48");
		assertEquals(changed, get("/StfBusinessProcess/queryFlowContent?id=" + v1).body());
		// concat_ws joins the three columns with single spaces, so 改后, 48 and admin give "改后 48
		// admin".
		assertEquals("改后 48 admin", jdbc.queryForObject("select concat_ws(' ', DESCRIPTION, LIMITTIME, UPDATOR)"
				+ " from WF_PROCESSDEFINE where PROCESSDEFID = ?", String.class, Long.valueOf(v1)));
		get("/pd/pubProcessDefine?id=" + v1);
		get("/pd/pubProcessDefine?id=" + v2);
		// v1 is published first and v2 second, and the process row then points at v2.
		assertEquals(Long.valueOf(v2), json(post("/StfBusinessProcess/findAll", "search", tag).body())
				.getJSONArray("rows").getJSONObject(0).getLong("processdefid"));
		// Publishing without an id answers success false.
		assertFalse(json(get("/pd/pubProcessDefine").body()).getBooleanValue("success"));
		get("/pd/delProcessDefine?id=" + v1);
		// Deleting v1 leaves one of the two versions listed.
		assertEquals(1, JSON.parseArray(get("/pd/ztreeNodes?nodeType=process&id=" + process.getLong("id")).body()).size());
	}

	@Test
	void commonPhrasesListAndSoftDelete() throws Exception {
		// For phrases the new id is read from phraseId under "o", not from id.
		long id = json(post("/WfCommonphrase/saveWfCommonphrase", "commonPhrase", tag + "同意").body())
				.getJSONObject("o").getLongValue("phraseId");
		assertTrue(get("/WfCommonphrase/findByAccountOrCommon").body().contains(tag + "同意"));
		JSONObject page = json(post("/WfCommonphrase/pageWfCommonphrase", "search", tag).body());
		assertEquals(1, page.getIntValue("total"));
		// The save passes no phraseType, yet the stored row has 2.
		assertEquals("2", page.getJSONArray("rows").getJSONObject(0).getString("phraseType"));
		get("/WfCommonphrase/delWfCommonphrase?id=" + id);
		assertFalse(get("/WfCommonphrase/findByAccountOrCommon").body().contains(tag + "同意"));
	}

	@Test
	void addWorkItemRecordSavedListedDeleted() throws Exception {
		long id = json(post("/WfWorkitemAdd/saveWfWorkitemAdd", "workitemid", "77", "addType", "1", "addPersons", "9002")
				.body()).getJSONObject("o").getLongValue("id");
		assertEquals("9002", json(get("/WfWorkitemAdd/findWfWorkitemAdd?id=" + id).body()).getString("addPersons"));
		// The save passed no applyPerson, so the server itself filled in the name 系统管理员 that this
		// filter matches.
		assertTrue(post("/WfWorkitemAdd/pageWfWorkitemAdd", "applyPerson", "系统管理员").body().contains("\"id\":" + id));
		get("/WfWorkitemAdd/delWfWorkitemAdd?id=" + id);
		// Paging with no filter no longer shows the deleted record.
		assertFalse(post("/WfWorkitemAdd/pageWfWorkitemAdd").body().contains("\"id\":" + id));
	}

	@Test
	void rollBackRecordSavedListedDeleted() throws Exception {
		long id = json(post("/WfProcessinstRoll/saveWfProcessinstRoll", "processinstid", "88", "formCode", tag, "busiMainId", "5")
				.body()).getJSONObject("o").getLongValue("id");
		// The formCode is the unique tag, so exactly one record matches.
		assertEquals(1, json(post("/WfProcessinstRoll/pageWfProcessinstRoll", "search", tag).body()).getIntValue("total"));
		get("/WfProcessinstRoll/delWfProcessinstRoll?id=" + id);
		// After deletion, find answers with a body that fastjson parses to null.
		assertNull(JSON.parse(get("/WfProcessinstRoll/findWfProcessinstRoll?id=" + id).body()));
	}
}
