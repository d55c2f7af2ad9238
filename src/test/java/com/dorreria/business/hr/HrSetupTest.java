/*
 * Drives the HR setup routes over HTTP as an administrator and checks each effect through a page
 * count or a rendered page. Posts are counted before and after deletion, and a department post
 * refuses a second save of the same post. Station levels build a parent/child tree and are removed
 * with their children, and settings saved for a new organisation show up on their page. Each test
 * logs in first and adds System.nanoTime() to its names, so rows from earlier runs never match its
 * searches.
 */
package com.dorreria.business.hr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

import org.junit.jupiter.api.Test;

class HrSetupTest extends WebTestSupport {

	/**
	 * Posts the fields as name, value pairs and reads "total" from the JSON page answer;
	 * fastjson's getLongValue gives 0 when the key is absent, so a missing total reads as an empty
	 * page.
	 */
	private long total(String path, String... fields) throws Exception {
		return JSON.parseObject(post(path, fields).body()).getLongValue("total");
	}

	@Test
	void postIsListedAndSoftDeleted() throws Exception {
		loginAsAdmin();
		String name = "岗" + System.nanoTime();
		String postId = JSON.parseObject(post("/HrPost/saveHrPost", "postName", name, "orgId", "10000000", "deptId", "1").body())
				.getJSONObject("o").getString("postId");
		// The unique name under organisation 10000000 matches only the post just saved, so the
		// count is exactly 1.
		assertEquals(1, total("/HrPost/pageHrPost", "search", name, "orgId", "10000000"));
		post("/HrPost/delHrPost", "id", postId);
		// The page no longer counts the post after deletion; the row itself is not queried, so the
		// check holds whether the route flags or removes it.
		assertEquals(0, total("/HrPost/pageHrPost", "search", name, "orgId", "10000000"));
	}

	@Test
	void deptPostIsSavedOnceAndNamedByItsPost() throws Exception {
		loginAsAdmin();
		String name = "部岗" + System.nanoTime();
		String postId = JSON.parseObject(post("/HrPost/saveHrPost", "postName", name, "orgId", "10000000", "deptId", "1").body())
				.getJSONObject("o").getString("postId");
		// Department 1 of organisation 10000000 takes the new post; a non-null "o" marks the first
		// save as accepted, and the whole answer is shown on failure.
		JSONObject first = JSON.parseObject(post("/HrDeptPost/saveHrDeptPost", "orgId", "10000000", "deptId", "1", "postId", postId).body());
		assertTrue(first.getJSONObject("o") != null, first.toJSONString());
		// The same organisation, department and post a second time gives no new record, only the
		// message asserted next.
		JSONObject again = JSON.parseObject(post("/HrDeptPost/saveHrDeptPost", "orgId", "10000000", "deptId", "1", "postId", postId).body());
		assertEquals("该岗位已存在", again.getString("msg"));
		// Searching by the post's name still finds one department post, so the refused save added
		// no row.
		assertEquals(1, total("/HrDeptPost/pageHrDeptPost", "search", name, "orgid", "10000000"));
	}

	@Test
	void stationLevelsNestAndDeleteWithTheirChildren() throws Exception {
		loginAsAdmin();
		String name = "档次" + System.nanoTime();
		String id = JSON.parseObject(post("/HrStationLevel/saveHrStationLevel", "stationName", name, "pid", "0").body())
				.getJSONObject("o").getString("id");
		// The child level takes the parent's id as pid, which places it under the first level in
		// the tree read next.
		String child = JSON.parseObject(post("/HrStationLevel/saveHrStationLevel", "stationName", name + "下级", "pid", id).body())
				.getJSONObject("o").getString("id");
		String tree = post("/HrStationLevel/treeHrStationLevel", "pid", id).body();
		assertTrue(tree.contains(name + "下级"), tree);
		post("/HrStationLevel/delHrStationLevel", "id", child);
		// Deleting only the child takes it out of the parent's subtree.
		assertFalse(post("/HrStationLevel/treeHrStationLevel", "pid", id).body().contains(name + "下级"));
		post("/HrStationLevel/delHrStationLevelAndChild", "id", id);
		// After deleting the parent with its children, the query by name answers an empty JSON
		// array, so neither level remains.
		assertEquals("[]", post("/HrStationLevel/query", "search", name).body());
	}

	@Test
	void settingsAreSavedAndShownOnTheirPage() throws Exception {
		loginAsAdmin();
		String orgName = "设置" + System.nanoTime();
		post("/basorg/saveOrg", "orgName", orgName, "abbr", orgName, "porgId", "10000000", "isUse", "Y");
		// The save answer is not parsed; the new organisation's id is read back from BAS_ORG by
		// its unique name, and max() yields a single value.
		String orgId = jdbc.queryForObject("select max(ORG_ID) from BAS_ORG where ORG_NAME = ?", String.class, orgName);
		post("/HrSettings/saveHrSettings", "orgId", orgId, "mgrProtect", "N");
		assertEquals(1, total("/HrSettings/pageHrSettings", "search", orgName));
		// The settings page holds a form that posts to the save route.
		assertTrue(get("/HrSettings/").body().contains("action=\"/HrSettings/saveHrSettings\""));
	}
}
