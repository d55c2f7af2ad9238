/*
 * Exercises the menu-related HTTP endpoints end to end as the seeded admin. It covers app menus
 * and their role grants, used functions, form links, models granted to roles, rendered menu pages,
 * finance-org rights, contract-type rights, app home menus, top menus and app versions. Each test
 * creates its own records, reads them back through tree, list or page endpoints and, where it
 * deletes them, checks that they are gone. Names and ids include System.nanoTime() so that reruns
 * against the same database do not match rows left by earlier runs. The helpers turn JSON replies
 * into ids and walk the nested trees that the endpoints return.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

import org.junit.jupiter.api.Test;

class MenuExtrasTest extends WebTestSupport {

	/**
	 * Posts the name/value pairs and returns the new record's id, read from field idField of the
	 * "o" object in the JSON reply. A reply without "o" throws a NullPointerException here, which
	 * fails the calling test.
	 */
	private String save(String path, String idField, String... fields) throws Exception {
		return JSON.parseObject(post(path, fields).body()).getJSONObject("o").getString(idField);
	}

	/**
	 * Depth-first search that returns the first node whose "id" equals id, or null if there is
	 * none. A node's "children" are searched before its next sibling.
	 */
	private JSONObject find(JSONArray nodes, String id) {
		for (int i = 0; i < nodes.size(); i++) {
			JSONObject node = nodes.getJSONObject(i);
			// The search recurses into the children only when the node's own id does not match.
			JSONObject found = id.equals(node.getString("id")) ? node : find(node.getJSONArray("children"), id);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Creates a common role whose name is made unique by System.nanoTime() and returns its roleId.
	 */
	private String newRole(String name) throws Exception {
		return save("/BasRoles/saveBasRoles", "roleId", "roleName", name + System.nanoTime(), "roleType", "common");
	}

	@Test
	void appMenuTreeRoleGrantAndDelete() throws Exception {
		loginAsAdmin();
		// The top app menu hangs under parent "0" with menuType "1", and the leaf below it uses
		// menuType "2".
		String top = save("/BasAppMenu/saveBasAppMenu", "menuId", "pmenuId", "0", "menuName", "移动顶", "menuType", "1",
				"permissionControl", "Y", "enable", "Y", "displayNo", "1");
		String child = save("/BasAppMenu/saveBasAppMenu", "menuId", "pmenuId", top, "menuName", "移动叶", "menuType", "2",
				"permissionControl", "Y", "enable", "Y", "displayNo", "1");
		// For pid=top the tree lists the direct children, so its first entry must be the leaf just
		// saved.
		assertEquals(child, JSON.parseArray(get("/BasAppMenu/treeBasAppMenu?pid=" + top).body()).getJSONObject(0).getString("id"));
		String role = newRole("移动角色");
		// The role tree prefixes menu ids with "m", so the granted leaf is looked up as "m" +
		// child and must be checked. The raw tree is passed as the failure message.
		post("/BasAppRolesMenu/saveBasAppRolesMenu", "roleid", role, "menuids", child);
		String tree = get("/BasAppRolesMenu/findAppRolesMenutree?rolesid=" + role).body();
		assertTrue(find(JSON.parseArray(tree), "m" + child).getBooleanValue("checked"), tree);
		// Deleting the top menu together with its children leaves nothing under that parent, which
		// serialises as "[]".
		post("/BasAppMenu/delBasAppMenuAndChild", "id", top);
		assertEquals("[]", get("/BasAppMenu/treeBasAppMenu?pid=" + top).body());
	}

	@Test
	void deletedOrDisabledAppMenusLeaveTheRoleTree() throws Exception {
		loginAsAdmin();
		String top = save("/BasAppMenu/saveBasAppMenu", "menuId", "pmenuId", "0", "menuName", "移动顶", "menuType", "1",
				"permissionControl", "Y", "enable", "Y", "displayNo", "1");
		// One leaf is deleted before the tree is read and the other is saved with enable "N".
		// Neither may appear in a fresh role's tree, while their enabled parent must appear.
		String gone = save("/BasAppMenu/saveBasAppMenu", "menuId", "pmenuId", top, "menuName", "移动删", "menuType", "2",
				"permissionControl", "Y", "enable", "Y", "displayNo", "1");
		String off = save("/BasAppMenu/saveBasAppMenu", "menuId", "pmenuId", top, "menuName", "移动停", "menuType", "2",
				"permissionControl", "Y", "enable", "N", "displayNo", "1");
		post("/BasAppMenu/delBasAppMenu", "id", gone);
		String tree = get("/BasAppRolesMenu/findAppRolesMenutree?rolesid=" + newRole("移动角色")).body();
		// Matching the id inside quotes compares the whole "m" id, so it is not found as the
		// prefix of a longer id.
		assertTrue(tree.contains("\"m" + top + "\""), tree);
		assertFalse(tree.contains("\"m" + gone + "\"") || tree.contains("\"m" + off + "\""), tree);
	}

	@Test
	void usedFunctionsAndFormLinksListAndDelete() throws Exception {
		loginAsAdmin();
		String name = "常用" + System.nanoTime();
		String id = save("/BasUsedFunction/saveBasUsedFunction", "id", "functionName", name, "functionUrl", "/view/x", "spaceId", "77",
				"isControle", "Y");
		// The used function must be listed for spaceId 77, the space it was saved under, and must
		// also turn up in the page search and the lookup by id. After deletion it must be gone
		// from that space's listing.
		assertTrue(get("/BasUsedFunction/usedFunction?spaceId=77").body().contains(name));
		assertTrue(post("/BasUsedFunction/pageBasUsedFunction", "search", name).body().contains(name));
		assertTrue(get("/BasUsedFunction/findBasUsedFunction?id=" + id).body().contains(name));
		post("/BasUsedFunction/delBasUsedFunction", "id", id);
		assertFalse(get("/BasUsedFunction/usedFunction?spaceId=77").body().contains(name));

		String form = "表单" + System.nanoTime();
		// The same unique text is used as form name and form code, so a plain substring check
		// works on myFormFlow, the page search and the menu form map. The link is then deleted by
		// formCode rather than by id.
		save("/BasFormLink/saveBasFormLink", "id", "formName", form, "formCode", form, "formUrl", "/form/" + form);
		assertTrue(get("/BasFormLink/myFormFlow").body().contains(form));
		assertTrue(post("/BasFormLink/pageBasFormLink", "search", form).body().contains(form));
		assertTrue(get("/BasMenu/formmap").body().contains(form));
		post("/BasFormLink/delBasFormLinkByCode", "formCode", form);
		assertFalse(get("/BasFormLink/myFormFlow").body().contains(form));
	}

	@Test
	void modelsGrantedToRole() throws Exception {
		loginAsAdmin();
		String title = "模块" + System.nanoTime();
		String model = save("/BasModel/saveBasModel", "modelId", "modelTitle", title, "modelType", "1", "modelUrl", "/m");
		assertTrue(post("/BasModel/pageBasModel", "search", title).body().contains(title));
		String role = newRole("模块角色");
		// Asking for 9999 rows makes the page large enough that paging cannot hide the new model
		// from the list of models the role lacks.
		assertTrue(post("/BasRolesModel/pageRolesNoModel", "roleid", role, "rows", "9999").body().contains(title));
		// After the model is moved into the role it must appear on the role's granted page and
		// leave the not-granted page.
		post("/BasRolesModel/moveInBasRolesModel", "roleid", role, "modelids", model);
		assertTrue(post("/BasRolesModel/pageBasRolesModel", "roleid", role).body().contains(title));
		assertFalse(post("/BasRolesModel/pageRolesNoModel", "roleid", role, "rows", "9999").body().contains(title));
		post("/BasModel/delBasModel", "id", model);
		assertFalse(post("/BasModel/pageBasModel", "search", title).body().contains(title));
	}

	@Test
	void menuViewsRender() throws Exception {
		loginAsAdmin();
		// The sitemap is expected to render the seeded organisation menu as an anchor to
		// /view/base/BasOrg.
		assertTrue(get("/BasMenu/sitemap").body().contains("/view/base/BasOrg\">组织机构</a>"));
		assertTrue(get("/BasMenu/personSetting").body().contains("组织机构"));
		assertTrue(get("/BasMenuLink/myBiz").body().contains("新增常用"));
		String link = "链接" + System.nanoTime();
		// The link is saved for menuId 2, and the shortcut page renders it as an anchor to
		// /view/base/BasOrg carrying the new link text.
		save("/BasMenuLink/saveBasMenuLink", "id", "menuId", "2", "menuName", link, "displayNo", "1");
		assertTrue(get("/BasMenuLink/myMenuFunction").body().contains("/view/base/BasOrg\">" + link + "</a>"));
		// Seeded menu ids open the role view, which must contain the role-menu save form, and the
		// menu view, which must contain its heading.
		assertTrue(get("/view/base/BasRoles?menuId=4").body().contains("action=\"/BasRolesMenu/saveBasRolesMenu\""));
		assertTrue(get("/view/base/BasMenu?menuId=5").body().contains("<h1>菜单管理</h1>"));
		// Both icon choosers are checked only for HTTP 200.
		assertEquals(200, get("/BasMenu/chooseIcons").statusCode());
		assertEquals(200, get("/BasAppMenu/chooseIcons").statusCode());
	}

	@Test
	void financeOrgRightsAndContractRights() throws Exception {
		loginAsAdmin();
		String memo = "财务" + System.nanoTime();
		// A finance-org right for account 1 on org 10000000, with a unique memo to search by.
		String id = save("/BasFinanceOrgRight/saveBasFinanceOrgRight", "financeOrgRightId", "accountId", "1", "orgId", "10000000",
				"memo", memo);
		assertTrue(post("/BasFinanceOrgRight/pageBasFinanceOrgRight", "search", memo).body().contains(memo));
		// The combo list must offer org 10000000 as a "value" entry.
		assertTrue(post("/BasFinanceOrgRight/getComboxList").body().contains("\"value\":\"10000000\""));
		post("/BasFinanceOrgRight/delBasFinanceOrgRight", "id", id);
		assertFalse(post("/BasFinanceOrgRight/pageBasFinanceOrgRight", "search", memo).body().contains(memo));

		String role = newRole("合同角色");
		// Contract-type rights are saved twice for the same role. queryForObject demands exactly
		// one row, so the test passes only if the later save of 9 left a single row and no rows
		// for 7 or 8.
		post("/ContractRightsDistribution/saveBasRolesMenu", "roleid", role, "pmcontypeids", "7,8");
		post("/ContractRightsDistribution/saveBasRolesMenu", "roleid", role, "pmcontypeids", "9");
		assertEquals(9L, jdbc.queryForObject("select PMCON_TYPE_ID from PM_PMCON_TYPE_ROLES where ROLE_ID = ?", Long.class, Long.valueOf(role)));
	}
	@Test
	void appHomeMenusTopMenusAndAppVersions() throws Exception {
		loginAsAdmin();
		// For a non-negative nanoTime, n is 5000000 plus its last six digits, for example
		// 987654321 gives 5654321. n serves both as a menu id and as search text.
		String n = String.valueOf(5000000 + System.nanoTime() % 1000000);
		String home = save("/BasAppHomeMenu/saveBasAppHomeMenu", "id", "accountId", "1", "menuId", n, "isHome", "Y", "isUse", "Y");
		assertTrue(post("/BasAppHomeMenu/pageBasAppHomeMenu", "search", n).body().contains(n));
		post("/BasAppHomeMenu/delBasAppHomeMenu", "id", home);
		assertFalse(post("/BasAppHomeMenu/pageBasAppHomeMenu", "search", n).body().contains(n));

		// Top menus "2,1" are saved for model n. The trailing comma in the negative check stops it
		// from matching ids that start with 1, such as 12.
		post("/BasRolesMenuTop/saveBasRolesMenuTop", "modelId", n, "menuids", "2,1");
		String top = post("/BasRolesMenuTop/pageBasRolesMenuTop", "search", n).body();
		assertTrue(top.contains("\"MENU_ID\":2") && !top.contains("\"MENU_ID\":1,"), top);

		String appId = "app" + n;
		// The app id embeds n, so the page search and the lookup by id match only this version.
		String version = save("/BasAppVersion/saveBasAppVersion", "appVersionId", "appId", appId, "versionName", "1.0", "versionCode", "1");
		assertTrue(post("/BasAppVersion/pageBasAppVersion", "search", appId).body().contains(appId));
		assertTrue(get("/BasAppVersion/findBasAppVersion?id=" + version).body().contains(appId));
		post("/BasAppVersion/delBasAppVersion", "id", version);
		assertFalse(post("/BasAppVersion/pageBasAppVersion", "search", appId).body().contains(appId));
	}

	@Test
	void appHomeMenuSavedForTheAccountIsListed() throws Exception {
		loginAsAdmin();
		String n = String.valueOf(6000000 + System.nanoTime() % 1000000);
		// menuitem is a JSON object keyed by "m" plus the menu id with value "Y". Saving it must
		// create a home-menu row for the logged-in account that a search for n finds.
		post("/BasAppRolesMenu/saveAppHomeMenu", "menuitem", "{\"m" + n + "\":\"Y\"}");
		assertTrue(post("/BasAppHomeMenu/pageBasAppHomeMenu", "search", n).body().contains(n));
	}
}
