/*
 * Exercises spaces, their components and the personal work lists through HTTP, mostly as the
 * admin, switching to i8reader where a space must render for its user. Spaces are created with
 * saveGmSpaceDefine through saveSpace, and components attached through addComponentAssociated or
 * the dataList form fields. The rendered result is read back from priewSpace and the component
 * endpoints. The workflow test publishes a minimal process definition and compares the space
 * figures with counts taken directly from the WF_ tables, so the expectations hold whatever
 * earlier runs left behind.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

import java.net.URLEncoder;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.Test;

/** Spaces: a space with an info-type component that renders for its user; space rules. */
class GmSpaceDefineTest extends WebTestSupport {

	/**
	 * Takes alternating name/value form fields, asserts the save succeeded with the raw body as
	 * the message, and returns o.spaceId.
	 */
	private long saveSpace(String... fields) throws Exception {
		HttpResponse<String> saved = post("/GmSpaceDefine/saveGmSpaceDefine", fields);
		JSONObject msg = JSON.parseObject(saved.body());
		assertTrue(msg.getBooleanValue("success"), saved.body());
		return msg.getJSONObject("o").getLongValue("spaceId");
	}

	@Test
	void spaceComponentsRenderForItsUser() throws Exception {
		loginAsAdmin();
		String title = "i8空间信息" + System.nanoTime();
		assertTrue(post("/GmInfoContent/saveGmInfoContent", "contentTitle", title, "typeId", "80001",
				"workflowStatus", "3", "content", "x").body().contains("\"success\":true"));
		// The space is used by account 80001 and managed by account 1, so the reader logged in
		// below may view it.
		long spaceId = saveSpace("spaceName", "i8空间", "spaceType", "1", "isModify", "Y",
				"useUserId", "user:80001", "manageUserId", "user:1");
		// dataStr is a JSON array of components; type 1 with id 80001 attaches that info type. The
		// reply already carries the rendered component with its items, which is why the new title
		// appears in it.
		HttpResponse<String> added = post("/GmSpaceComponentAssociated/addComponentAssociated", "spaceId",
				String.valueOf(spaceId), "maxSquence", "0", "dataStr", "[{\"componentType\":\"1\",\"componentId\":\"80001\"}]");
		assertTrue(added.body().contains(title), added.body());
		// associated is the id of the new link, needed to open the selection window for this
		// attachment.
		long associated = JSON.parseObject(added.body()).getJSONArray("o").getJSONObject(0).getLongValue("associated");
		assertTrue(get("/GmSpaceComponentAssociated/showInfoTypeSelectWin?spaceId=" + spaceId + "&componentType=1&associated="
				+ associated).body().contains("data-type-id=\"80001\">通知公告"));
		// Type 80001 is now referenced by a space, so the check reports that it cannot be deleted;
		// id 8000 has no such reference.
		assertTrue(get("/GmSpaceComponentAssociated/countInfoTypeIsOrNotUse?id=80001").body().contains("该栏目被空间所引用,不能删除"));
		assertFalse(get("/GmSpaceComponentAssociated/countInfoTypeIsOrNotUse?id=8000").body().contains("该栏目被空间所引用"));
		assertTrue(get("/GmSpaceComponentAssociated/findPublishScopeByTypeId?typeId=80001").body().contains("user:80001"));
		HttpResponse<String> found = get("/GmSpaceDefine/findGmSpaceDefine?id=" + spaceId);
		assertTrue(found.body().contains("\"useUserId\":\"user:80001\"") && found.body().contains("信息阅读人"), found.body());
		assertTrue(get("/GmSpaceComponentAssociated/toGmSpaceComponentAssociatedPage?id=" + spaceId).body().contains("通知公告"));

		get("/logout");
		post("/login", "loginName", "i8reader", "password", "123");
		get("/");
		// As the reader, the space shows the 通知公告 block and links its list with
		// componentIds=80001&type=1.
		HttpResponse<String> space = get("/GmSpaceDefine/priewSpace?spaceId=" + spaceId);
		assertTrue(space.body().contains("<h3>通知公告</h3>") && space.body().contains("componentIds=80001&type=1"), space.body());
		assertTrue(get("/GmInfoContent/viewContentListByIds?typeIds=80001").body().contains(title));
		assertTrue(get("/GmSpaceDefine/priewSpace").body().contains("463"));
	}

	@Test
	void userArrangementReplacesSpaceLayoutUntilReset() throws Exception {
		loginAsAdmin();
		// dataList[0].* are indexed form fields that bind one component into the saved layout at
		// sequence 1.
		long spaceId = saveSpace("spaceName", "i8排列", "spaceType", "1", "isModify", "Y", "useUserId", "user:1",
				"dataList[0].componentType", "1", "dataList[0].componentId", "80001", "dataList[0].squence", "1",
				"dataList[0].componentHeight", "338", "dataList[0].componentWidth", "50%");
		assertTrue(get("/GmSpaceDefine/priewSpace?spaceId=" + spaceId).body().contains("<h3>通知公告</h3>"));
		// A per-user arrangement with type 80002 replaces the saved layout for this account until
		// resetSpaceComponentSquenceCustom drops it again.
		post("/GmSpaceComponentAssociated/saveSpaceComponentSquenceCustom", "spaceId", String.valueOf(spaceId),
				"dataStr", "[{\"componentType\":\"1\",\"componentId\":\"80002\",\"squence\":1}]");
		String mine = get("/GmSpaceDefine/priewSpace?spaceId=" + spaceId).body();
		assertTrue(mine.contains("<h3>新闻动态</h3>") && !mine.contains("<h3>通知公告</h3>"), mine);
		post("/GmSpaceComponentAssociated/resetSpaceComponentSquenceCustom", "spaceId", String.valueOf(spaceId));
		assertTrue(get("/GmSpaceDefine/priewSpace?spaceId=" + spaceId).body().contains("<h3>通知公告</h3>"));
		post("/GmSpaceDefine/delGmSpaceDefine", "id", String.valueOf(spaceId));
		assertEquals("N", jdbc.queryForObject("select IS_USE from GM_SPACE_DEFINE where SPACE_ID = ?", String.class, spaceId));
		// The trailing comma makes the match exact: a search for space 12 must not match a reply
		// that only lists space 123.
		assertFalse(post("/GmSpaceDefine/pageGmSpaceDefine", "search", "i8排列").body().contains("\"spaceId\":" + spaceId + ","));
	}

	@Test
	void secondMenuSpaceForSameOrgIsRefused() throws Exception {
		loginAsAdmin();
		// For a non-negative nanoTime the id falls in 100000..199999, for example a nanoTime
		// ending in 12345 gives 112345, so each run uses its own menu.
		String menuId = String.valueOf(100000 + System.nanoTime() % 100000);
		saveSpace("spaceName", "i8菜单空间", "spaceType", "2", "orgId", "10000000", "menuId", menuId);
		// The first menu space for org 10000000 and this menu was accepted; a second one for the
		// same org is refused with success false.
		HttpResponse<String> again = post("/GmSpaceDefine/saveGmSpaceDefine", "spaceName", "i8菜单空间2", "spaceType", "2",
				"orgId", "10000000", "menuId", menuId);
		assertTrue(again.body().contains("\"success\":false") && again.body().contains("保存失败，该单位或部门已存在菜单对应的空间"),
				again.body());
	}

	@Test
	void componentWindowsAndPersonalListsRender() throws Exception {
		loginAsAdmin();
		// Each selection window for space 1 only has to answer 200; the path goes into the failure
		// message.
		for (String path : new String[] { "allocateGmSpaceComponent?spaceId=1&componentType=1", "showComponentSelectWin?spaceId=1",
				"showInfoTypeSelectWinFilter?spaceId=1", "showComponentSelectWinFilter?spaceId=1" }) {
			HttpResponse<String> win = get("/GmSpaceComponentAssociated/" + path);
			assertEquals(200, win.statusCode(), path + win.body());
		}
		for (String path : new String[] { "myApply", "myWork", "message", "warning", "messageAndWarning", "done", "makeCopy", "calander" }) {
			HttpResponse<String> list = get("/GmSpaceDefine/" + path);
			// These lists come back as HTML fragments that start with a div, not as full pages.
			assertTrue(list.statusCode() == 200 && list.body().startsWith("<div"), path + list.body());
		}
		assertTrue(post("/GmSpaceDefine/getMyApplyList", "page", "1", "rows", "10").body().contains("\"total\":"));
		assertTrue(post("/GmSpaceDefine/getMyApplyList1", "page", "1", "rows", "10", "flowCode", "x").body().contains("\"total\":"));
		assertTrue(post("/GmSpaceDefine/getMyApplyListByFormCode", "page", "1", "rows", "10", "formCode", "x").body().contains("\"total\":"));
	}

	@Test
	void myFlowFiguresAndCommonProcessesCountStartedFlows() throws Exception {
		loginAsAdmin();
		String name = "i20流程" + System.nanoTime();
		// The reply body of saveFlow is used as the process definition id. The definition holds a
		// start activity, one manual activity for the process starter and a single transition
		// between them.
		String defId = post("/pd/saveFlow", "processDefName", "flow.1", "processCHName", name, "versionSign", name, "processDefContent",
				"<ProcessDefine><Activitys><Activity id=\"act_start\" name=\"开始\"><type>start</type></Activity>"
				+ "<Activity id=\"act_1\" name=\"申请\"><type>man</type><participantType>process-starter</participantType><Participants/></Activity>"
				+ "</Activitys><Transitions><Transition id=\"l1\" from=\"act_start\" to=\"act_1\"><complexExpressionValue/></Transition>"
				+ "</Transitions></ProcessDefine>").body();
		post("/pd/publishWorkFlow", "flowName", "flow.1", "processDefId", defId);
		get("/pd/createFlow");
		// The started count is read from the table rather than assumed, because earlier runs leave
		// instances for creator 1.
		int started = jdbc.queryForObject("select count(*) from WF_PROCESSINST where CREATOR = '1'", Integer.class);
		HttpResponse<String> xl = get("/GmSpaceDefine/myFlowXL?accountId=1");
		assertTrue(xl.statusCode() == 200 && xl.body().contains("我发起的 <span>" + started + "</span>"), xl.body());
		// saveFlow takes the Chinese name of a business process designed as flow.1 when there is one
		String chName = jdbc.queryForObject("select PROCESSCHNAME from WF_PROCESSDEFINE where PROCESSDEFID = ?", String.class, defId);
		// Counts every instance of any definition named flow.1 with this Chinese name, the figure
		// myCommonProcesses shows after the name.
		int starts = jdbc.queryForObject("select count(*) from WF_PROCESSINST p join WF_PROCESSDEFINE d on d.PROCESSDEFID = p.PROCESSDEFID"
				+ " where d.PROCESSDEFNAME = 'flow.1' and d.PROCESSCHNAME = ?", Integer.class, chName);
		HttpResponse<String> common = get("/GmSpaceDefine/myCommonProcesses?search=" + URLEncoder.encode(chName, StandardCharsets.UTF_8));
		assertTrue(common.statusCode() == 200 && common.body().contains("flow.1 " + chName + " " + starts + " "), common.body());
	}

	@Test
	void typeTwoComponentShowsItsContent() throws Exception {
		loginAsAdmin();
		String name = "i20组件" + System.nanoTime();
		// componentType 2 attaches this custom definition to space 1, and the reply renders it
		// under an h4 with its name.
		long id = json("/GmSpaceComponentDefinition/saveGmSpaceComponentDefinition", "componentName", name, "category", "1",
				"linkAddress", "/help/index", "userId", "user:1").getJSONObject("o").getLongValue("componentId");
		HttpResponse<String> added = post("/GmSpaceComponentAssociated/addComponentAssociated", "spaceId", "1", "maxSquence", "2",
				"dataStr", "[{\"componentType\":\"2\",\"componentId\":\"" + id + "\"}]");
		assertTrue(added.body().contains("<h4>" + name + "</h4>"), added.body());
	}

	@Test
	void componentDefinitionIsSavedPreviewedAndDeleted() throws Exception {
		loginAsAdmin();
		String name = "i8组件" + System.nanoTime();
		JSONObject saved = JSON.parseObject(post("/GmSpaceComponentDefinition/saveGmSpaceComponentDefinition", "componentName", name,
				"category", "1", "linkAddress", "/help/index", "userId", "user:1").body());
		long id = saved.getJSONObject("o").getLongValue("componentId");
		assertTrue(post("/GmSpaceComponentDefinition/pageGmSpaceComponentDefinition", "search", name).body().contains(name));
		// Previewing a component renders its linkAddress, here the help page with its 帮助 heading.
		assertTrue(get("/GmSpaceComponentDefinition/previewGmSpaceComponent?id=" + id).body().contains("<h1>帮助</h1>"));
		assertTrue(JSON.parseObject(post("/GmSpaceComponentDefinition/delGmSpaceComponentDefinition", "id", String.valueOf(id)).body())
				.getBooleanValue("success"));
		assertFalse(post("/GmSpaceComponentDefinition/pageGmSpaceComponentDefinition", "search", name).body().contains(name));
	}
}
