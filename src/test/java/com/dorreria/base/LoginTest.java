/*
 * Covers login, logout, access checks and request filtering against the running server, plus the
 * session listener on its own. Most tests use the shared client, whose cookie store carries the
 * session between calls, and check side effects directly in the BAS_SYS_ tables through jdbc. The
 * login page theme test removes its inserted row in a finally block.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorreria.WebTestSupport;
import com.dorreria.base.common.spring.CommonSessionListener;
import com.dorreria.base.service.CommonService;

import java.net.CookieManager;
import java.net.HttpCookie;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.Map;

import javax.servlet.http.HttpSessionEvent;

import org.junit.jupiter.api.Test;
import org.springframework.mock.web.MockHttpSession;

class LoginTest extends WebTestSupport {

	@Test
	void loginShowsMainFrameWithMenu() throws Exception {
		HttpResponse<String> frame = loginAsAdmin();
		assertEquals(200, frame.statusCode());
		assertTrue(frame.body().contains("系统管理员"), frame.body());
		// The frame must carry the menu entry for BasOrg, showing the menu was built for the
		// admin.
		assertTrue(frame.body().contains("url=\"/view/base/BasOrg?menuId=2\""), frame.body());
	}

	@Test
	void wrongPasswordAndUnknownNameAreRefused() throws Exception {
		post("/login", "loginName", "admin", "password", "wrong");
		HttpResponse<String> page = get("/");
		assertTrue(page.body().contains("name=\"password\"") && page.body().contains("用户名或密码错误"), page.body());
		post("/login", "loginName", "nobody", "password", "123");
		assertTrue(get("/").body().contains("用户名或密码错误"));
		// Neither failed attempt left a logged-in session, so the guarded confirm view still
		// redirects.
		assertEquals(302, get("/view/confirm").statusCode());
	}

	@Test
	void anonymousRequestIsSentToLoginPage() throws Exception {
		HttpResponse<String> answer = get("/BasDic/findDic");
		assertEquals(302, answer.statusCode());
		// An anonymous call to a data endpoint is redirected to the site root, which serves the
		// login form.
		assertEquals("http://localhost:" + port + "/", answer.headers().firstValue("Location").orElse(""));
		assertTrue(get("/").body().contains("action=\"/login\""));
	}

	@Test
	void logoutClosesLoginLog() throws Exception {
		loginAsAdmin();
		// The newest log row of account 1 is the one this login just wrote; logout must then fill
		// its LOGOUT_TIME.
		Long logId = jdbc.queryForObject("select max(ID) from BAS_SYS_LOGINLOG where ACCOUNT_ID = 1", Long.class);
		assertNotNull(logId);
		assertEquals(302, get("/logout").statusCode());
		Map<String, Object> row = jdbc.queryForMap("select LOGOUT_TIME from BAS_SYS_LOGINLOG where ID = ?", logId);
		assertNotNull(row.get("LOGOUT_TIME"));
		assertEquals(302, get("/view/confirm").statusCode());
	}

	@Test
	void markedMethodWritesOperationLog() throws Exception {
		loginAsAdmin();
		// Counting before and after keeps the check independent of rows left by other runs; the
		// call runs select 1 as A, URL-encoded.
		int before = jdbc.queryForObject("select count(*) from BAS_SYS_OPTLOG where OPERATE_NAME = 'exesql'", Integer.class);
		get("/gen/exesql?sql=select%201%20as%20A");
		int after = jdbc.queryForObject("select count(*) from BAS_SYS_OPTLOG where OPERATE_NAME = 'exesql'", Integer.class);
		assertEquals(before + 1, after);
	}

	@Test
	void viewsAndErrorPagesRenderAndScriptsAreFiltered() throws Exception {
		assertEquals(200, get("/errorpage/404").statusCode());
		loginAsAdmin();
		assertTrue(get("/help/index").body().contains("<h1>"));
		HttpResponse<String> confirm = get("/view/confirm?preurl=/view/base/BasOrg");
		assertTrue(confirm.body().contains("href=\"/view/base/BasOrg\""), confirm.body());
		HttpResponse<String> script = get("/view/confirm?preurl=%3Cscript%3Ealert(1)%3C/script%3E");
		// The script tag in preurl must not come back in any form, so the page may hold no <script
		// text at all.
		assertTrue(!script.body().contains("<script"), script.body());
	}

	@Test
	void foreignRefererIsRefusedAndStrayPercentInCookieIsServed() throws Exception {
		loginAsAdmin();
		HttpCookie cookie = new HttpCookie("note", "50%");
		cookie.setPath("/");
		// Version 0 sends the cookie as a plain name=value pair, so the raw 50% reaches the server
		// and the page must still render.
		cookie.setVersion(0);
		((CookieManager) client.cookieHandler().get()).getCookieStore().add(URI.create("http://localhost:" + port + "/"), cookie);
		HttpResponse<String> page = get("/help/index");
		assertTrue(page.body().contains("<h1>"), page.statusCode() + page.body());
		// This uses the same client and session as above; only the foreign Referer differs, so it
		// alone must stop the page from rendering.
		HttpResponse<String> foreign = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/help/index"))
				.header("Referer", "http://other.example/").GET().build(), HttpResponse.BodyHandlers.ofString());
		assertFalse(foreign.body().contains("<h1>"), foreign.body());
	}

	@Test
	void configuredThemeShowsItsLoginPage() throws Exception {
		// A theme row makes / serve the themed login page; the finally block removes it so other
		// tests get the default page.
		jdbc.update("insert into BAS_LOGIN_PAGE_CONFIG (ID, THEME_NO, TITLE) values (?, ?, ?)", 9001, 1, "主题登录页");
		try {
			HttpResponse<String> page = get("/");
			assertTrue(page.body().contains("主题登录页") && page.body().contains("/loginImg/logo/"), page.body());
		} finally {
			jdbc.update("delete from BAS_LOGIN_PAGE_CONFIG where ID = ?", 9001);
		}
	}

	@Test
	void accountOfMissingOrganisationLogsIn() throws Exception {
		// n keeps the last six digits of nanoTime, so a nanoTime ending in 000042 gives employee
		// and account id 700042.
		long n = System.nanoTime() % 1000000;
		long emp = 700000 + n;
		// The password is stored as MD5 applied twice to 123, the value the login below posts.
		// ORG_ID 987654321 is the missing organisation the test name refers to.
		jdbc.update("insert into BAS_EMP (EMP_ID, EMP_CODE, EMP_NAME, LOGIN_NAME, LOGIN_PASSWORD, ORG_ID, DEPT_ID, STATUS, LOCK_COUNT, IS_USE, DISPLAY_NO)"
				+ " values (?, ?, ?, ?, MD5(MD5('123')), 987654321, 1, '1', 0, 'Y', 9)", emp, "noorg" + n, "无机构" + n, "noorg" + n);
		jdbc.update("insert into BAS_EMP_ACCOUNT (ACCOUNT_ID, ACCOUNT_NAME, EMP_ID, ORG_ID, DEPT_ID, IS_DEFAULT, IS_USE, DISPLAY_NO)"
				+ " values (?, ?, ?, 987654321, 1, 'Y', 'Y', 9)", emp, "无机构" + n, emp);
		post("/login", "loginName", "noorg" + n, "password", "123");
		String frame = get("/").body();
		assertTrue(frame.contains("无机构" + n), frame);
		assertEquals(1, jdbc.queryForObject("select count(*) from BAS_SYS_LOGINLOG where ACCOUNT_ID = ?", Integer.class, emp));
	}

	@Test
	void sessionOfVisitorWhoNeverLoggedInLeavesTheListWhenItEnds() {
		// Runs the listener without a server: creating the session registers it with
		// CommonService, and destroying it removes it, even though nobody logged in.
		MockHttpSession session = new MockHttpSession();
		CommonSessionListener listener = new CommonSessionListener();
		listener.sessionCreated(new HttpSessionEvent(session));
		assertNotNull(CommonService.getSession(session.getId()));
		listener.sessionDestroyed(new HttpSessionEvent(session));
		assertNull(CommonService.getSession(session.getId()));
	}
}
