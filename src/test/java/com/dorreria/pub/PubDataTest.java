/*
 * Tests the public-data routes as a logged-in admin, usually by saving a record through its save
 * route, reading it back through the page, edit, find or tree routes, deleting it and checking it
 * is gone. Before each test a new contact organisation is created directly through
 * PubContactOrgService, and its id in orgId is the owner for contacts, accounts, names used,
 * coordinates and relations. The tag suffix makes each instance's names unique, so searches match
 * only rows this test made. The save helper reads the new id from the "o" object of the JSON
 * answer.
 */
package com.dorreria.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.dorreria.WebTestSupport;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.pub.entity.PubContactOrg;
import com.dorreria.pub.service.PubContactOrgService;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class PubDataTest extends WebTestSupport {

	@Autowired
	private PubContactOrgService orgService;

	/**
	 * Base-36 of the nanosecond clock, upper-cased; for example a clock value of 1000 becomes
	 * "RS".
	 */
	private final String tag = Long.toString(System.nanoTime(), 36).toUpperCase();
	/**
	 * Reassigned before every test, so each test gets its own organisation.
	 */
	private String orgId;

	@BeforeEach
	void orgAndLogin() throws Exception {
		// The organisation is saved through the service, not a route, and before login, so the
		// HTTP session plays no part in it.
		PubContactOrg org = new PubContactOrg();
		org.setContactOrgName("伙伴" + tag);
		// The alteration test later filters by type "1" and expects this organisation's name, so
		// the two values must stay the same.
		org.setType("1");
		orgId = orgService.savePubContactOrg(org, new FormFileBean()).getContactOrgId().toString();
		// Login comes last so that every route call in the tests runs as admin.
		loginAsAdmin();
	}

	/** Posts and returns the id field of the saved entity in the answer's "o". */
	private String save(String path, String idField, String... fields) throws Exception {
		// fastjson returns null for a missing "o", so a failed save stops the test here with a
		// NullPointerException rather than carrying on with no id.
		return JSON.parseObject(post(path, fields).body()).getJSONObject("o").getString(idField);
	}

	@Test
	void contactsSaveListShowAndDelete() throws Exception {
		String id = save("/PubContact/savePubContact", "contactId", "contactOrgId", orgId, "contactName", "张三" + tag);
		// The contact is found by searching on its organisation's name, not its own.
		assertTrue(post("/PubContact/pagePubContact", "search", "伙伴" + tag).body().contains("张三" + tag));
		// The edit page is keyed by the organisation id and lists that organisation's contacts.
		assertTrue(get("/PubContact/editPubContact?id=" + orgId).body().contains("张三" + tag));
		post("/PubContact/delPubContact", "id", id);
		assertTrue(post("/PubContact/pagePubContact", "search", "张三" + tag).body().contains("\"total\":0"));
	}

	@Test
	void contactAccountsListByOrgAndDelete() throws Exception {
		String id = save("/PubContactAccount/savePubContactAccount", "id", "contactOrgId", orgId);
		// The organisation is new, so exactly one account is expected.
		assertTrue(post("/PubContactAccount/pagePubContactAccount", "contactOrgId", orgId).body().contains("\"total\":1"));
		post("/PubContactAccount/delPubContactAccount", "id", id);
		assertTrue(post("/PubContactAccount/pagePubContactAccount", "contactOrgId", orgId).body().contains("\"total\":0"));
	}

	@Test
	void approvedAlterationIsListed() throws Exception {
		String saved = post("/PubContactAlt/savePubContactAlt", "contactOrgId", orgId, "contactAltName", "新名" + tag, "formcode", "PubContactAlt").body();
		// The save is expected to report that creating the process failed, but the record must
		// still be stored for the next steps to find it.
		assertTrue(saved.contains("创建流程失败"), saved);
		// It must stay out of the list until WORKFLOW_STATUS is set to 3 directly in the table.
		assertTrue(post("/PubContactAlt/pagePubContactAlt", "search", "新名" + tag).body().contains("\"total\":0"));
		jdbc.update("update PUB_CONTACT_ALT set WORKFLOW_STATUS = 3 where CONTACT_ORG_ID = ?", Long.valueOf(orgId));
		assertTrue(post("/PubContactAlt/pagePubContactAlt", "search", "新名" + tag, "type", "1").body().contains("伙伴" + tag));
	}

	@Test
	void accountRelationsShownAndExcludedFromSelection() throws Exception {
		// An account id is derived from the table's row count; with 5 relation rows it is
		// "900005".
		String accountId = jdbc.queryForObject("select 900000 + count(*) from PUB_ORG_CON_ACCOUNT_RELATION", String.class);
		String id = save("/PubOrgConAccountRelation/savePubOrgConAccountRelation", "relationId", "orgAccountId", accountId, "contactOrgId", orgId);
		// The edit page is keyed by the account id and must show the related organisation's name.
		assertTrue(get("/PubOrgConAccountRelation/editPubOrgConAccountRelation?id=" + accountId).body().contains("伙伴" + tag));
		assertTrue(post("/PubOrgConAccountRelation/pagePubOrgConAccountRelation", "search", "伙伴" + tag).body().contains("\"total\":1"));
		// pageConSelect leaves out organisations already related to the account: total 0 while the
		// relation exists, 1 once it is deleted.
		assertTrue(post("/PubOrgConAccountRelation/pageConSelect", "id", accountId, "search", "伙伴" + tag).body().contains("\"total\":0"));
		post("/PubOrgConAccountRelation/delPubOrgConAccountRelation", "id", id);
		assertTrue(post("/PubOrgConAccountRelation/pageConSelect", "id", accountId, "search", "伙伴" + tag).body().contains("\"total\":1"));
		// filterInfoId takes a comma-separated id list, and naming this organisation in it
		// excludes it again.
		assertTrue(post("/PubOrgConAccountRelation/pageConSelect", "id", accountId, "search", "伙伴" + tag, "filterInfoId", orgId + ",1").body().contains("\"total\":0"));
	}

	@Test
	void areaTreeNestsAndDeleteHidesArea() throws Exception {
		// Builds a three-level chain: province under parent "-1", city under the province,
		// district under the city.
		String root = save("/PubArea/savePubArea", "areaId", "areaName", "省" + tag, "pareaId", "-1", "areaType", "1");
		String city = save("/PubArea/savePubArea", "areaId", "areaName", "市" + tag, "pareaId", root, "areaType", "2", "areaFullName", "省市" + tag);
		save("/PubArea/savePubArea", "areaId", "areaName", "区" + tag, "pareaId", city, "areaType", "3");
		// The tree for the province returns its direct children, each with a nested "children"
		// array.
		JSONArray tree = JSON.parseArray(get("/PubArea/treePubArea?pid=" + root).body());
		assertEquals("市" + tag, tree.getJSONObject(0).getString("text"));
		assertEquals("区" + tag, tree.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("text"));
		// The city picker data must include the areaFullName given to the city.
		assertTrue(post("/PubArea/getCityPickerData").body().contains("省市" + tag));
		assertTrue(post("/PubArea/pagePubArea", "search", "市" + tag).body().contains("\"total\":1"));
		post("/PubArea/delPubArea", "id", city);
		// With the city deleted, the province's tree must be exactly "[]", so the district below
		// it is no longer shown either.
		assertEquals("[]", get("/PubArea/treePubArea?pid=" + root).body());
	}

	@Test
	void commonToolsShownStoppedAndDeleted() throws Exception {
		String id = save("/PubCommonTool/savePubCommonTool", "commonToolId", "toolName", "工具" + tag, "toolUrl", "http://t/" + tag, "isEnable", "1");
		assertTrue(get("/PubCommonTool/commonTool").statusCode() == 200);
		assertTrue(post("/PubCommonTool/pagePubCommonTool", "search", "工具" + tag).body().contains("http://t/" + tag));
		// Stopping a tool must set isEnable to "2", which the find route shows.
		post("/PubCommonTool/stopPubCommonTool", "id", id);
		assertTrue(get("/PubCommonTool/findPubCommonTool?id=" + id).body().contains("\"isEnable\":\"2\""));
		post("/PubCommonTool/delPubCommonTool", "id", id);
		assertTrue(post("/PubCommonTool/pagePubCommonTool", "search", "工具" + tag).body().contains("\"total\":0"));
	}

	@Test
	void adviceFeedbackSavedFoundAndDeleted() throws Exception {
		String saved = post("/PubAdviceFeedback/savePubAdviceFeedback", "adviceMan", "1", "formcode", "PubAdviceFeedback").body();
		// The save is again expected to report a process failure while still storing the row.
		assertTrue(saved.contains("创建流程失败"), saved);
		// The highest id is taken as the row just saved, because the failed answer is not read for
		// an id.
		Long id = jdbc.queryForObject("select max(ADVICE_FEEDBACK_ID) from PUB_ADVICE_FEEDBACK", Long.class);
		// adviceMan "1" is expected to show as the admin's display name in the "_TEXT_" field.
		assertTrue(get("/PubAdviceFeedback/findPubAdviceFeedback?id=" + id).body().contains("\"adviceMan_TEXT_\":\"系统管理员\""));
		assertTrue(post("/PubAdviceFeedback/pagePubAdviceFeedback", "search", "系统管理员").body().contains("\"adviceFeedbackId\":" + id));
		post("/PubAdviceFeedback/delPubAdviceFeedback", "id", id.toString());
		// The check is on the id, not on the total, because other feedback rows may also match the
		// admin's name.
		assertFalse(post("/PubAdviceFeedback/pagePubAdviceFeedback", "search", "系统管理员").body().contains("\"adviceFeedbackId\":" + id));
	}

	@Test
	void coordinatesShownOnEditPageAndDeleted() throws Exception {
		String id = save("/PubCoordinateSystem/savePubCoordinateSystem", "id", "foreignId", orgId, "formCode", "F" + tag, "longitude", "117.25", "latitude", "31.83");
		// The edit page is keyed by the foreign id plus the form code used at save.
		assertTrue(get("/PubCoordinateSystem/editPubCoordinateSystem?id=" + orgId + "&formcode=F" + tag).body().contains("117.25"));
		assertTrue(post("/PubCoordinateSystem/pagePubCoordinateSystem", "search", "F" + tag).body().contains("\"total\":1"));
		post("/PubCoordinateSystem/delPubCoordinateSystem", "id", id);
		assertFalse(get("/PubCoordinateSystem/editPubCoordinateSystem?id=" + orgId + "&formcode=F" + tag).body().contains("117.25"));
	}

	@Test
	void namesUsedListedByOrgAndDeleted() throws Exception {
		String id = save("/PubNameUsed/savePubNameUsed", "nameUsedId", "contactOrgId", orgId, "nameUsed", "旧名" + tag);
		// Names used are listed by organisation id, not by a search string.
		assertTrue(post("/PubNameUsed/pagePubNameUsed", "contactOrgId", orgId).body().contains("旧名" + tag));
		post("/PubNameUsed/delPubNameUsed", "id", id);
		assertTrue(post("/PubNameUsed/pagePubNameUsed", "contactOrgId", orgId).body().contains("\"total\":0"));
	}
}
