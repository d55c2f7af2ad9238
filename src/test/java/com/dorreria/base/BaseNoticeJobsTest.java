/*
 * Each test saves records with a nanoTime tag in their names and then drives them through update,
 * search, processing or deletion routes. savedId posts the given fields and returns the named id
 * from the reply's "o" object, so later steps act on exactly the saved record.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Signatures, feedback, SMS, message types, push contents and business processes through their routes. */
class BaseNoticeJobsTest extends WebTestSupport {

	private final String tag = String.valueOf(System.nanoTime());

	@BeforeEach
	void login() throws Exception {
		loginAsAdmin();
	}

	private String savedId(String path, String idName, String... fields) throws Exception {
		return json(path, fields).getJSONObject("o").getString(idName);
	}

	@Test
	void signatureAuthorisationIsOnePerScope() throws Exception {
		String first = savedId("/BasSignature/saveBasSignature", "signatureId", "scope", tag, "accountId", "1");
		// Authorising the first signature for a scope succeeds; a second one for the same scope is
		// refused while the first stays authorised.
		assertEquals("操作成功", json("/BasSignature/updateBasSignature", "id", first, "status", "Y").getString("msg"));
		String second = savedId("/BasSignature/saveBasSignature", "signatureId", "scope", tag, "accountId", "1");
		assertEquals("已存在授权的人员", json("/BasSignature/updateBasSignature", "id", second, "status", "Y").getString("msg"));
		// Account 1 now has signing permission.
		assertTrue(json("/BasSignature/checkSignPerm", "accountId", "1").getBooleanValue("success"));
		assertTrue(post("/BasSignature/pageBasSignature", "search", tag).body().contains(first));
	}

	@Test
	void personalSignatureIsFoundForItsDate() throws Exception {
		// A signature with a start date is returned when asked for a later date.
		String id = savedId("/BasSignaturePersonal/saveBasSignaturePersonal", "signaturePersonalId", "accountId", "7", "sign", tag,
				"startDate", "2020-01-01 00:00:00");
		assertEquals(id, json("/BasSignaturePersonal/findByAccountIdAndDate", "accountId", "7", "date", "2024-05-01 00:00:00")
				.getString("signaturePersonalId"));
	}

	@Test
	void htmlSignatureIsSavedAndListed() throws Exception {
		// An empty SIGNATUREID asks for a new one; the reply is CRLF-separated key=value lines
		// ending in RESULT=OK.
		String saved = post("/signature/service", "COMMAND", "SAVESIGNATURE", "DOCUMENTID", tag, "SIGNATUREID", "", "SIGNATURE", "abc").body();
		assertTrue(saved.endsWith("RESULT=OK"), saved);
		// Expects the reply to open with the SIGNATUREID line and reads the id up to its first
		// CRLF.
		String id = saved.substring("SIGNATUREID=".length(), saved.indexOf("\r\n"));
		assertTrue(post("/signature/service", "COMMAND", "SHOWSIGNATURE", "DOCUMENTID", tag).body().contains(id));
	}

	@Test
	void feedbackIsListedAndProcessed() throws Exception {
		String id = savedId("/BasUserFeedback/saveBasUserFeedback", "userFeedbackId", "topicName", tag, "feedbackOpinion", "意见");
		assertTrue(post("/BasUserFeedback/pageAccountBasUserFeedback", "search", tag).body().contains(tag));
		// processStatus 2 with a result records both the result and the processing user, here the
		// administrator.
		post("/BasUserFeedback/saveDealBasUserFeedback", "userFeedbackId", id, "processResult", "已改", "processStatus", "2");
		JSONObject row = json("/BasUserFeedback/pageBasUserFeedback", "search", tag).getJSONArray("rows").getJSONObject(0);
		assertEquals("已改", row.getString("PROCESS_RESULT"));
		assertEquals("系统管理员", row.getString("PROCESS_MAN_NAME"));
	}

	@Test
	void smsIsSentAndRecordedAndEmptyTextRefused() throws Exception {
		assertTrue(json("/BasSendSms/saveBasSendSms", "receiverNumber", "13800000000", "smsContent", tag).getBooleanValue("success"));
		assertTrue(post("/BasSendSms/pageBasSendSms", "search", tag).body().contains(tag));
		// Empty content is refused with success false and a message.
		JSONObject empty = json("/BasSendSms/saveBasSendSms", "receiverNumber", "13800000000", "smsContent", "");
		assertFalse(empty.getBooleanValue("success"));
		assertEquals("短信内容不能为空", empty.getString("msg"));
	}

	@Test
	void messageTypeAndPushContentAreSavedListedAndSoftDeleted() throws Exception {
		String type = savedId("/BasMessageType/saveBasMessageType", "typeId", "typeName", tag, "typeCode", "T" + tag);
		assertTrue(post("/BasMessageType/pageBasMessageType", "search", tag).body().contains(tag));
		// Deleted types and push contents drop out of the paged search.
		post("/BasMessageType/delBasMessageType", "id", type);
		assertFalse(post("/BasMessageType/pageBasMessageType", "search", tag).body().contains(tag));

		String push = savedId("/BasPishContent/saveBasPishContent", "pushContentId", "pushTitle", tag, "pushContent", "内容");
		assertTrue(post("/BasPishContent/pageBasPishContent", "search", tag).body().contains(tag));
		post("/BasPishContent/delBasPishContent", "id", push);
		assertFalse(post("/BasPishContent/pageBasPishContent", "search", tag).body().contains(tag));
	}

	@Test
	void businessProcessTreeNestsAndDeletesWithChildren() throws Exception {
		String root = savedId("/BasBusinessProcess/saveBasBusinessProcess", "businessId", "businessPid", "0", "businessName", tag,
				"businessCode", "R" + tag, "businessType", "1");
		savedId("/BasBusinessProcess/saveBasBusinessProcess", "businessId", "businessPid", root, "businessName", "子" + tag,
				"businessCode", "C" + tag, "businessType", "2");
		String tree = get("/BasBusinessProcess/treeBasBusinessProcess?pid=0").body();
		// (?s) lets . span line breaks. The pattern needs the root's text, followed later by a
		// children array that holds the child's text.
		assertTrue(tree.matches("(?s).*\"text\":\"" + tag + "\".*\"children\":\\[\\{.*\"text\":\"子" + tag + "\".*"), tree);
		// The IsBusinessType route answers "C" in msg for the root's code.
		assertEquals("C", json("/BasBusinessProcess/IsBusinessType", "code", "R" + tag).getString("msg"));
		// Deleting with children removes the root from the tree reached from pid 0.
		post("/BasBusinessProcess/delBasBusinessProcessAndChild", "id", root);
		assertFalse(get("/BasBusinessProcess/treeBasBusinessProcess?pid=0").body().contains(tag));
	}

	@Test
	void singleBusinessProcessDeleteIsSoft() throws Exception {
		String id = savedId("/BasBusinessProcess/saveBasBusinessProcess", "businessId", "businessPid", "0", "businessName", "单" + tag,
				"businessCode", "S" + tag, "businessType", "1");
		post("/BasBusinessProcess/delBasBusinessProcess", "id", id);
		// A single delete only sets IS_USE to N, and the row drops out of the tree.
		assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_BUSINESS_PROCESS where BUSINESS_ID = ?", String.class, id));
		assertFalse(get("/BasBusinessProcess/treeBasBusinessProcess?pid=0").body().contains("单" + tag));
	}
}
