/*
 * As administrator, checks duplicate used names, one active record-query grant per scope, and the
 * department and chat-user lists. The grant test saves two grants for account 1 on one scope and
 * activates the first, so activating the second is refused; it then sets the first back to N.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

import org.junit.jupiter.api.Test;

class EmpRecordTest extends WebTestSupport {

	@Test
	void usedNameIsListedAndATakenNameRefused() throws Exception {
		loginAsAdmin();
		String name = "曾用名" + System.nanoTime();
		// Contact org 7 takes the name once; the same name again is refused with the duplicate
		// text.
		assertTrue(JSON.parseObject(post("/BasNameUsed/saveBasNameUsed", "nameUsedName", name, "contactOrgId", "7").body()).getBooleanValue("success"));
		assertTrue(post("/BasNameUsed/pageBasNameUsed", "contactOrgId", "7", "search", name).body().contains(name));
		JSONObject again = JSON.parseObject(post("/BasNameUsed/saveBasNameUsed", "nameUsedName", name, "contactOrgId", "7").body());
		assertFalse(again.getBooleanValue("success"));
		assertEquals("曾用名已存在！！！请重新输入", again.getString("msg"));
	}

	@Test
	void recordQueryRightIsGrantedOncePerScope() throws Exception {
		loginAsAdmin();
		String scope = "S" + System.nanoTime();
		String first = JSON.parseObject(post("/BasEmprecordQuery/saveBasEmprecordQuery", "accountId", "1", "scope", scope).body())
				.getJSONObject("o").getString("emprecordQueryId");
		String second = JSON.parseObject(post("/BasEmprecordQuery/saveBasEmprecordQuery", "accountId", "1", "scope", scope).body())
				.getJSONObject("o").getString("emprecordQueryId");
		assertTrue(JSON.parseObject(post("/BasEmprecordQuery/updateStatus", "id", first, "status", "Y").body()).getBooleanValue("success"));
		// checkHavePermit succeeds once account 1 holds an active grant.
		assertTrue(JSON.parseObject(post("/BasEmprecordQuery/checkHavePermit").body()).getBooleanValue("success"));
		JSONObject refused = JSON.parseObject(post("/BasEmprecordQuery/updateStatus", "id", second, "status", "Y").body());
		assertEquals("已存在授权的人员", refused.getString("msg"));
		post("/BasEmprecordQuery/updateStatus", "id", first, "status", "N");
	}

	@Test
	void deptCombosOfLoginOrgAndWebChatUsers() throws Exception {
		loginAsAdmin();
		// The first department offered for the login organisation is value 1, "办公室".
		JSONObject dept = JSON.parseArray(post("/basorg/getComboDeptForLogin").body()).getJSONObject(0);
		assertEquals("1", dept.getString("value"));
		assertEquals("办公室", dept.getString("text"));
		assertTrue(post("/basemp/getAllWebChatUser").body().contains("\"userName\":\"系统管理员\""));
	}
}
