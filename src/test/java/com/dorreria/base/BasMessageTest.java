/*
 * Exercises messages between the administrator and a second account, 7001, which secondAccount
 * provides before each test. A message is either sent through the send route and read as 7001
 * after a logout and login, or inserted straight into BAS_MESSAGE and BAS_MESSAGE_RECEIVE, where a
 * receipt row links an account to a message id. The checks cover inbox filtering by read state,
 * paging, marking read, shifting dates and a timed push caught by a local HTTP server.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;
import com.dorreria.app.common.AppPush;
import com.dorreria.base.entity.BasMessage;
import com.dorreria.base.service.BasMessageService;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

class BasMessageTest extends WebTestSupport {

	@Autowired
	private BasMessageService basMessageService;

	@BeforeEach
	void secondAccount() {
		// INSERT IGNORE lets this run before every test without a duplicate-key failure once the
		// rows exist. The stored password is MD5 applied twice to '123', which the later logins as
		// msg7 with "123" rely on.
		jdbc.update("INSERT IGNORE INTO BAS_EMP (EMP_ID, EMP_CODE, EMP_NAME, LOGIN_NAME, LOGIN_PASSWORD, ORG_ID, DEPT_ID, STATUS, LOCK_COUNT, IS_USE, DISPLAY_NO)"
				+ " VALUES (7001, 'msg7', '消息接收人', 'msg7', MD5(MD5('123')), 10000000, 1, '1', 0, 'Y', 2)");
		jdbc.update("INSERT IGNORE INTO BAS_EMP_ACCOUNT (ACCOUNT_ID, ACCOUNT_NAME, EMP_ID, ORG_ID, DEPT_ID, IS_DEFAULT, IS_USE, DISPLAY_NO)"
				+ " VALUES (7001, '消息接收人', 7001, 10000000, 1, 'Y', 'Y', 2)");
	}

	/**
	 * Returns the rows of the logged-in account's inbox, filtered by isRead as "N" or "Y".
	 */
	private JSONArray inbox(String isRead) throws Exception {
		return JSON.parseObject(post("/BasMessage/pageAccountMessageList", "isRead", isRead).body()).getJSONArray("rows");
	}

	@Test
	void messageReachesAnotherInboxAndIsMarkedRead() throws Exception {
		loginAsAdmin();
		// nanoTime makes the check month unique, so this message can be told apart from ones left
		// by earlier runs by looking for it in the title.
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
		// msg stays null when no unread title holds the month; the failure text then shows the
		// whole unread list.
		assertTrue(msg != null, inbox("N").toString());
		// The sender name is the administrator's because the message was sent while logged in as
		// admin.
		assertEquals("系统管理员", msg.getString("ACCOUNT_NAME"));
		assertEquals("/view/business/hr/HrPerformanceCheckMan", msg.getString("MSG_URL"));

		// Once marked read, the message moves from the N list to the Y list, and its detail view
		// still shows it.
		post("/BasMessage/setMsgIsRead", "msgIds", msg.getString("MSG_ID"));
		assertTrue(inbox("Y").toString().contains(month));
		assertTrue(!inbox("N").toString().contains(month));
		assertTrue(get("/BasMessage/haveDoneDetail?msgid=" + msg.getString("MSG_ID")).body().contains(month));
	}

	@Test
	void sendingToNobodyIsRefused() throws Exception {
		loginAsAdmin();
		// An empty accountIds list gets success false and the failure text instead of a send.
		JSONObject answer = JSON.parseObject(post("/BasMessage/SendMessageToHr", "accountIds", "", "checkMonth", "1",
				"msgTitleType", "考核指标").body());
		assertEquals(false, answer.getBooleanValue("success"));
		assertEquals("发送消息失败!", answer.getString("msg"));
	}

	/** Sends a message titled with tag to account 7001 and logs in as that account. */
	private void sendToMsg7(String tag) throws Exception {
		loginAsAdmin();
		assertTrue(json("/BasMessage/SendMessageToHr", "accountIds", "7001", "checkMonth", tag, "msgTitleType", "考核指标").getBooleanValue("success"));
		get("/logout");
		post("/login", "loginName", "msg7", "password", "123");
		get("/");
	}

	/** Inserts a warning (msg_type 4) for account 7001 sent at the given time. */
	private void warnMsg7(String title, String sendtime) {
		// The negated nanoTime serves as both the message id and the receipt id, which ties the
		// receipt row to the message.
		long id = -System.nanoTime();
		jdbc.update("INSERT INTO BAS_MESSAGE (MSG_ID, MSG_TITLE, MSG_TYPE, IS_USE, SENDTIME) VALUES (?, ?, 4, 'Y', ?)", id, title, sendtime);
		jdbc.update("INSERT INTO BAS_MESSAGE_RECEIVE (ID, ACCOUNT_ID, MSG_ID, IS_READ) VALUES (?, 7001, ?, 'N')", id, id);
	}

	@Test
	void listsPageFromTheFirstPageAndPastTheLastPageQuietly() throws Exception {
		String tag = "pg" + System.nanoTime();
		// Inserts three warnings one day apart, titled -1 to -3 in send-time order.
		for (int i = 1; i <= 3; i++) {
			warnMsg7("预警" + tag + "-" + i, "2001-01-0" + i + " 08:00:00");
		}
		sendToMsg7(tag + "a");
		sendToMsg7(tag + "b");
		// With one row per page, page 2 is the middle warning, -2, whether the list sorts by send
		// time up or down.
		JSONObject warn = json("/BasMessage/pageAccountWarningList", "search", tag, "page", "2", "rows", "1");
		assertEquals(3, warn.getIntValue("total"));
		assertEquals(3, warn.getIntValue("pageNumber"));
		assertEquals("预警" + tag + "-2", warn.getJSONArray("rows").getJSONObject(0).getString("msgTitle"), warn.toString());
		assertEquals(1, warn.getJSONArray("rows").size());

		JSONObject first = json("/BasMessage/getAccountMessageAndWarnMapList", "search", tag, "page", "1", "rows", "1");
		JSONObject second = json("/BasMessage/getAccountMessageAndWarnMapList", "search", tag, "page", "2", "rows", "1");
		String a = first.getJSONArray("rows").getJSONObject(0).getString("msgTitle");
		String b = second.getJSONArray("rows").getJSONObject(0).getString("msgTitle");
		assertTrue(a.contains(tag) && b.contains(tag) && !a.equals(b), first + " " + second);
		// Asking for a page two past the total returns an empty row list rather than an error.
		String beyond = String.valueOf(first.getIntValue("total") + 2);
		assertEquals(0, json("/BasMessage/getAccountMessageAndWarnMapList", "search", tag, "page", beyond, "rows", "1").getJSONArray("rows").size());
		// A form code that matches nothing leaves out the form message sent earlier.
		assertFalse(post("/BasMessage/getAccountMessageAndWarnMapList", "search", tag, "queryFormCode", "nope" + tag).body().contains(tag + "a"));
	}

	@Test
	void formMessagesAreMarkedReadAndSystemNoticesSearched() throws Exception {
		String tag = "rd" + System.nanoTime();
		sendToMsg7(tag);
		// Marking form and work messages read moves the message sent just before into the read
		// list.
		assertTrue(json("/BasMessage/setAccountMessageFormReaded", "formCode", "ffff").getBooleanValue("success"));
		assertTrue(json("/BasMessage/setAccountMessageWorkReaded").getBooleanValue("success"));
		assertTrue(inbox("Y").toString().contains(tag), inbox("Y").toString());

		post("/BasMessage/saveBasSysMessage", "msgTitle", "公告" + tag);
		HttpResponse<String> found = post("/BasMessage/pageBasSysMessage", "search", tag);
		assertTrue(found.statusCode() == 200 && found.body().contains("公告" + tag), found.body());
	}

	@Test
	void messageDatesOfAProcessMoveBackWholeDays() throws Exception {
		loginAsAdmin();
		long pid = -System.nanoTime();
		// The process instance id equals the message id, so updateMsgDeal finds the rows by it.
		jdbc.update("INSERT INTO BAS_MESSAGE (MSG_ID, MSG_TITLE, MSG_TYPE, IS_USE, PROCESSINSTID, SENDTIME) VALUES (?, 'd', 1, 'Y', ?, '2026-01-10 10:00:00')", pid, pid);
		jdbc.update("INSERT INTO BAS_MESSAGE_RECEIVE (ID, ACCOUNT_ID, MSG_ID, IS_READ, READ_TIME) VALUES (?, 7001, ?, 'Y', '2026-01-10 11:00:00')", pid, pid);
		// day 3 moves both SENDTIME and READ_TIME back three whole days and keeps the time of day,
		// so 10:00 and 11:00 stay 10:00 and 11:00, three days earlier.
		assertTrue(json("/BasMessage/updateMsgDeal", "processinstid", String.valueOf(pid), "day", "3").getBooleanValue("success"));
		assertEquals("2026-01-07 10:00:00", jdbc.queryForObject("select DATE_FORMAT(SENDTIME, '%Y-%m-%d %H:%i:%s') from BAS_MESSAGE where MSG_ID = ?", String.class, pid));
		assertEquals("2026-01-07 11:00:00", jdbc.queryForObject("select DATE_FORMAT(READ_TIME, '%Y-%m-%d %H:%i:%s') from BAS_MESSAGE_RECEIVE where ID = ?", String.class, pid));
	}

	@Test
	void urgentReminderIsPushedAtItsTime() throws Exception {
		BlockingQueue<String> pushed = new LinkedBlockingQueue<>();
		// Port 0 lets the system pick a free port. The handler queues each request body and
		// answers 200 with -1, which means no response body.
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			pushed.add(new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8));
			exchange.sendResponseHeaders(200, -1);
			exchange.close();
		});
		server.start();
		AppPush appPush = new AppPush();
		// Points the push address at the port the local server picked.
		appPush.setPushUrl("http://127.0.0.1:" + server.getAddress().getPort() + "/");
		try {
			long id = -System.nanoTime();
			// The unread receipt and the device row for 7001 give the reminder a receiver and a
			// client id to push to.
			jdbc.update("INSERT INTO BAS_MESSAGE_RECEIVE (ID, ACCOUNT_ID, MSG_ID, IS_READ) VALUES (?, 7001, ?, 'N')", id, id);
			jdbc.update("INSERT INTO BAS_DEVICE_USER (ID, ACCOUNT_ID, CLIENT_ID) VALUES (?, 7001, ?)", id, "c" + id);
			BasMessage msg = new BasMessage();
			msg.setMsgId(id);
			msg.setMsgLevel(1L);
			msg.setBusiMainId("1");
			msg.setMsgTitle("urge" + id);
			// a level 1 reminder is due 150 seconds after sending
			msg.setSendtime(new Date(System.currentTimeMillis() - 149000));
			basMessageService.pushMsgReminde(msg);
			// Waits up to 10 seconds for the push. The message was sent 149 seconds ago, so
			// against the 150-second level 1 delay it falls due about one second later.
			String body = pushed.poll(10, TimeUnit.SECONDS);
			assertTrue(body != null && body.contains("urge" + id), String.valueOf(body));
		} finally {
			// Runs even when an assertion fails, clearing the push address and stopping the
			// server.
			appPush.setPushUrl("");
			server.stop(0);
		}
	}
}
