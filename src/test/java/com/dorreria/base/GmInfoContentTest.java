/*
 * Exercises the info-content module end to end through HTTP, switching the shared session between
 * the admin and the i8reader account to check who may list and read an item. Items are created
 * through saveGmInfoContent, via publish or direct posts, and their ids come from o.infoId in the
 * JSON reply. They are then checked through further endpoints and directly in the GM_INFO_* tables
 * with jdbc. Every title carries a nanoTime suffix, so list and search assertions match only rows
 * made by the running test.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.Test;

/** Info content: publish to a scope, the account in scope lists and reads it, info types. */
class GmInfoContentTest extends WebTestSupport {

	/** Saves a published item of type 80001 as the logged-in account; returns its id. */
	private long publish(String title, String scope) throws Exception {
		// workflowStatus 3 is what these tests pass for a published item; the drafts further down
		// omit it.
		HttpResponse<String> saved = post("/GmInfoContent/saveGmInfoContent", "contentTitle", title, "typeId", "80001",
				"publishScope", scope, "workflowStatus", "3", "content", "<p>正文 " + title + "</p>");
		JSONObject msg = JSON.parseObject(saved.body());
		// The raw body is the failure message, so a refused save shows the server's reason.
		assertTrue(msg.getBooleanValue("success"), saved.body());
		return msg.getJSONObject("o").getLongValue("infoId");
	}

	/**
	 * Logging out first drops the admin session. The later assertions expect this account to be
	 * 80001, the id the scope and read rows are checked against.
	 */
	private void loginAsReader() throws Exception {
		get("/logout");
		post("/login", "loginName", "i8reader", "password", "123");
		get("/");
	}

	@Test
	void publishedToScopeIsListedAndReadByAccountInScope() throws Exception {
		loginAsAdmin();
		String title = "信息通知" + System.nanoTime();
		// The scope string has the form type:id; here it yields exactly one GM_INFO_PUBLISH_SCOPE
		// row with USER_TYPE user and USER_ID 80001.
		long id = publish(title, "user:80001");
		assertEquals(1, jdbc.queryForObject("select count(*) from GM_INFO_PUBLISH_SCOPE where INFO_ID = ? and USER_TYPE = 'user' and USER_ID = 80001", Integer.class, id));

		loginAsReader();
		HttpResponse<String> page = post("/GmInfoContent/pageGmInfoContent", "contentTitle", title);
		// Before the preview the listing marks the item unread; the preview below is what turns
		// isRead to Y.
		assertTrue(page.body().contains(title) && page.body().contains("\"isRead\":\"N\""), page.body());
		HttpResponse<String> shown = get("/GmInfoContent/previewGmInfoContent?id=" + id);
		assertEquals(200, shown.statusCode());
		assertTrue(shown.body().contains("正文 " + title) && shown.body().contains("信息阅读人"), shown.body());
		// Opening the preview records one read row for the reader, and the test expects two
		// GM_INFO_PRAISE rows with IS_PRAISE N for the same account.
		assertEquals(1, jdbc.queryForObject("select count(*) from GM_INFO_READ where INFO_ID = ? and ACCOUNT_ID = 80001", Integer.class, id));
		assertEquals(2, jdbc.queryForObject("select count(*) from GM_INFO_PRAISE where INFO_ID = ? and ACCOUNT_ID = 80001 and IS_PRAISE = 'N'", Integer.class, id));
		assertTrue(post("/GmInfoContent/pageGmInfoContent", "contentTitle", title).body().contains("\"isRead\":\"Y\""));
		HttpResponse<String> space = get("/GmInfoContent/viewContentListByIds?typeIds=80001");
		assertTrue(space.body().contains(title) && space.body().contains("通知公告"), space.body());
	}

	@Test
	void accountOutsideScopeDoesNotSeeItem() throws Exception {
		loginAsAdmin();
		String title = "信息仅管理员" + System.nanoTime();
		// Scope user:1 limits the item to account 1. The admin lists it, while the reader neither
		// lists it nor gets it from findContentById by type.
		publish(title, "user:1");
		assertTrue(post("/GmInfoContent/pageGmInfoContent", "contentTitle", title).body().contains(title));
		loginAsReader();
		assertFalse(post("/GmInfoContent/pageGmInfoContent", "contentTitle", title).body().contains(title));
		assertFalse(post("/GmInfoContent/findContentById", "typeId", "80001").body().contains(title));
	}

	@Test
	void infoTypesListAndTree() throws Exception {
		loginAsAdmin();
		assertTrue(post("/GmInfoContent/findTypeList", "typeId", "80001,80002").body().contains("新闻动态"));
		assertTrue(get("/GmInfoContent/findGmInfoTypeData").body().contains("通知公告"));
		// The search page offers type 80002 as an option labelled 新闻动态, the same name findTypeList
		// returns.
		assertTrue(get("/GmInfoContent/gmInfoContentSearch").body().contains("<option value=\"80002\">新闻动态"));
	}

	@Test
	void formAndDetailViewsRender() throws Exception {
		loginAsAdmin();
		String title = "信息视图" + System.nanoTime();
		long id = publish(title, "");
		// Without isdetail the view is the edit form, holding the title in an input value;
		// isdetail=true renders it as a heading instead.
		assertTrue(get("/GmInfoContent/viewGmInfoContent?id=" + id).body().contains("value=\"" + title + "\""));
		assertTrue(get("/GmInfoContent/viewGmInfoContent?id=" + id + "&isdetail=true").body().contains("<h1>" + title));
		assertTrue(get("/GmInfoContent/previewList?typeId=80001").body().contains("我发布的"));
		assertEquals(200, get("/GmInfoContent/viewEdit?id=" + id).statusCode());
		post("/GmInfoContent/delGmInfoContent", "id", String.valueOf(id));
		// Deleting is a soft delete: the row stays and IS_USE turns N.
		assertEquals("N", jdbc.queryForObject("select IS_USE from GM_INFO_CONTENT where INFO_ID = ?", String.class, id));
	}

	@Test
	void itemWithoutAuthorOpensAndAuthorIsNamed() throws Exception {
		loginAsAdmin();
		for (String writer : new String[] { "", "1" }) {
			String title = "信息作者" + writer + System.nanoTime();
			HttpResponse<String> saved = post("/GmInfoContent/saveGmInfoContent", "contentTitle", title, "typeId", "80001",
					"writerBy", writer, "content", "c");
			assertTrue(saved.body().contains("\"success\":true"), saved.body());
			String form = get("/GmInfoContent/viewGmInfoContent?id=" + JSON.parseObject(saved.body()).getJSONObject("o").getLongValue("infoId")).body();
			assertTrue(form.contains("value=\"" + title + "\""), form);
			// For writer "" the form must lack 系统管理员. For writer "1" it must show that name, the
			// one account 1 carries.
			assertEquals(writer.isEmpty(), !form.contains("系统管理员"), form);
		}
	}

	@Test
	void republishKeepsHistoryAndWorkflowEndPublishesDraft() throws Exception {
		loginAsAdmin();
		String title = "信息版本" + System.nanoTime();
		long id = publish(title, "");
		post("/GmInfoContent/saveGmInfoContent", "infoId", String.valueOf(id), "contentTitle", title + "改",
				"typeId", "80001", "workflowStatus", "3", "content", "v2");
		// Saving again with the same infoId and status 3 moves the version from 1.0 to 2.0 and
		// keeps the old version as the single history row.
		assertEquals("2.0", jdbc.queryForObject("select VERSION_NO from GM_INFO_CONTENT where INFO_ID = ?", String.class, id));
		HttpResponse<String> history = post("/GmInfoContent/pageHistoryGmInfoContent", "infoId", String.valueOf(id));
		assertTrue(history.body().contains("\"total\":1") && history.body().contains("\"versionNo\":\"1.0\""), history.body());

		String draft = "信息草稿" + System.nanoTime();
		// Saved without workflowStatus, this picture item stays out of findPicNewsContent until
		// updateGmInfoContent ends its workflow with 提交成功.
		long draftId = JSON.parseObject(post("/GmInfoContent/saveGmInfoContent", "contentTitle", draft, "typeId", "80001",
				"isPicNews", "Y", "content", "d").body()).getJSONObject("o").getLongValue("infoId");
		assertFalse(get("/GmInfoContent/findPicNewsContent?typeIds=80001").body().contains(draft));
		assertTrue(post("/GmInfoContent/updateGmInfoContent", "businessMainId", String.valueOf(draftId)).body().contains("提交成功"));
		assertTrue(get("/GmInfoContent/findPicNewsContent?typeIds=80001").body().contains(draft));
		assertTrue(get("/GmInfoContent/findImgContent?typeIds=80001").body().contains(draft));
	}

	@Test
	void infoFileSavedListedAndRemoved() throws Exception {
		loginAsAdmin();
		String name = "信息文件" + System.nanoTime() + ".doc";
		HttpResponse<String> saved = post("/GmInfoFile/saveGmInfoFile", "fileName", name, "infoApplyId", "80001");
		long id = JSON.parseObject(saved.body()).getJSONObject("o").getLongValue("infoFileId");
		assertTrue(post("/GmInfoFile/pageGmInfoFile", "search", name).body().contains(name));
		// editGmInfoFile is called with the infoApplyId 80001, not the file id, and lists the
		// files saved under it.
		assertTrue(get("/GmInfoFile/editGmInfoFile?id=80001").body().contains(name));
		post("/GmInfoFile/delGmInfoFile", "id", String.valueOf(id));
		assertFalse(post("/GmInfoFile/pageGmInfoFile", "search", name).body().contains(name));
	}

	@Test
	void linkItemWithoutSchemeRedirectsToItsSite() throws Exception {
		loginAsAdmin();
		String host = "infolink" + System.nanoTime() + ".example.com";
		long id = JSON.parseObject(post("/GmInfoContent/saveGmInfoContent", "contentTitle", host, "typeId", "80001",
				"contentFormat", "URL", "content", "<p>" + host + "/a</p>").body()).getJSONObject("o").getLongValue("infoId");
		HttpResponse<String> shown = get("/GmInfoContent/previewGmInfoContent?id=" + id);
		assertEquals(302, shown.statusCode());
		assertEquals("http://" + host + "/a", shown.headers().firstValue("Location").orElse(""));
	}
}
