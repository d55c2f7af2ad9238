package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BasMessageTest extends WebTestSupport {

	@BeforeEach
	void secondAccount() {
		jdbc.update("INSERT IGNORE INTO BAS_EMP (EMP_ID, EMP_CODE, EMP_NAME, LOGIN_NAME, LOGIN_PASSWORD, ORG_ID, DEPT_ID, STATUS, LOCK_COUNT, IS_USE, DISPLAY_NO)"
				+ " VALUES (7001, 'msg7', '消息接收人', 'msg7', MD5(MD5('123')), 10000000, 1, '1', 0, 'Y', 2)");
		jdbc.update("INSERT IGNORE INTO BAS_EMP_ACCOUNT (ACCOUNT_ID, ACCOUNT_NAME, EMP_ID, ORG_ID, DEPT_ID, IS_DEFAULT, IS_USE, DISPLAY_NO)"
				+ " VALUES (7001, '消息接收人', 7001, 10000000, 1, 'Y', 'Y', 2)");
	}

	private JSONArray inbox(String isRead) throws Exception {
		return JSON.parseObject(post("/BasMessage/pageAccountMessageList", "isRead", isRead).body()).getJSONArray("rows");
	}

	@Test
	void messageReachesAnotherInboxAndIsMarkedRead() throws Exception {
		loginAsAdmin();
		String month = String.valueOf(System.nanoTime());
		JSONObject sent = JSON.parseObject(post("/BasMessage/SendMessageToHr", "accountIds", "7001", "checkMonth", month,
				"msgTitleType", "考核指标").body());
		assertTrue(sent.getBooleanValue("success"), sent.toString());
		get("/logout");

		post("/login", "loginName", "msg7", "password", "123");
		get("/");
		JSONObject msg = null;
		for (Object o : inbox("N")) {
			if (((JSONObject) o).getString("MSG_TITLE").contains(month)) {
				msg = (JSONObject) o;
			}
		}
		assertTrue(msg != null, inbox("N").toString());
		assertEquals("系统管理员", msg.getString("ACCOUNT_NAME"));
		assertEquals("/view/business/hr/HrPerformanceCheckMan", msg.getString("MSG_URL"));

		post("/BasMessage/setMsgIsRead", "msgIds", msg.getString("MSG_ID"));
		assertTrue(inbox("Y").toString().contains(month));
		assertTrue(!inbox("N").toString().contains(month));
		assertTrue(get("/BasMessage/haveDoneDetail?msgid=" + msg.getString("MSG_ID")).body().contains(month));
	}

	@Test
	void sendingToNobodyIsRefused() throws Exception {
		loginAsAdmin();
		JSONObject answer = JSON.parseObject(post("/BasMessage/SendMessageToHr", "accountIds", "", "checkMonth", "1",
				"msgTitleType", "考核指标").body());
		assertEquals(false, answer.getBooleanValue("success"));
		assertEquals("发送消息失败!", answer.getString("msg"));
	}
}
