/*
 * Checks posts, approval groups, user groups and department groups through their web endpoints as
 * the admin. Each test saves a record and takes its id from the JSON reply. For the grid-style
 * saves that post an updates array, it reads the id back from the table by the record's unique
 * name instead. It then checks the lists, member pages and views that should show the record.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

import org.junit.jupiter.api.Test;

class GroupTest extends WebTestSupport {

	@Test
	void postIsOfferedInComboUntilDeleted() throws Exception {
		loginAsAdmin();
		String name = "岗位" + System.nanoTime();
		// The post code and name are the same unique string, so a later contains check cannot
		// match another post.
		String id = JSON.parseObject(post("/BasPost/saveBasPost", "postCode", name, "postName", name, "displayNo", "1").body())
				.getJSONObject("o").getString("postId");
		assertTrue(post("/BasPost/getComBoxBasPost").body().contains(name));
		assertEquals(name, JSON.parseObject(post("/BasPost/findBasPost", "id", id).body()).getString("postName"));
		post("/BasPost/delBasPost", "id", id);
		// After the delete the post must be gone from the combo endpoint, a different one from
		// getComBoxBasPost above.
		assertFalse(post("/BasPost/combo").body().contains(name));
	}

	@Test
	void groupKeepsItsMembers() throws Exception {
		loginAsAdmin();
		String id = JSON.parseObject(post("/BasGroup/saveBasGroup", "groupName", "审批组", "groupComponent", "A:1,O:10000000").body())
				.getJSONObject("o").getString("groupId");
		JSONObject group = JSON.parseObject(post("/BasGroup/findBasGroup", "id", id).body());
		// groupComponent keeps the members as prefixed ids; its _TEXT_ companion resolves each one
		// to its display name in the same order.
		assertEquals("A:1,O:10000000", group.getString("groupComponent"));
		assertEquals("系统管理员,集团", group.getString("groupComponent_TEXT_"));
		assertTrue(JSON.parseObject(post("/BasGroup/pageBasGroup", "search", "审批").body()).getLongValue("total") > 0);
	}

	@Test
	void userGroupTakesMembersAndItsViewShowsIt() throws Exception {
		loginAsAdmin();
		String name = "用户组" + System.nanoTime();
		post("/BasUserGroup/saveBasUserGroup", "updates", "[{\"userGroupName\":\"" + name + "\"}]");
		String id = jdbc.queryForObject("select USER_GROUP_ID from BAS_USER_GROUP where USER_GROUP_NAME = ?", String.class, name);
		assertTrue(post("/BasUserGroup/getUserGroup").body().contains(name));
		// Moving account 1 into the group puts it on the member page and takes it off the
		// non-member page.
		post("/BasUserGroupMember/moveBasUserGroupMember", "userGroupId", id, "accountids", "1");
		assertTrue(post("/BasUserGroupMember/pageBasUserGroupMember", "userGroupId", id).body().contains("系统管理员"));
		assertFalse(post("/BasUserGroupMember/pageNotBasUserGroupMember", "userGroupId", id).body().contains("系统管理员"));
		assertTrue(get("/BasUserGroup/editBasUserGroup?id=" + id).body().contains("value=\"" + name + "\""));
		post("/BasUserGroup/delBasUserGroup", "ids", id);
		assertFalse(post("/BasUserGroup/getUserGroup").body().contains(name));
	}

	@Test
	void departmentGroupTakesOrganisations() throws Exception {
		loginAsAdmin();
		String name = "部门组" + System.nanoTime();
		post("/BasDepartmentGroup/saveBasDepartmentGroup", "updates", "[{\"departmentGroupName\":\"" + name + "\"}]");
		assertTrue(post("/BasDepartmentGroup/pageBasDepartmentGroup", "search", name).body().contains(name));
		String id = jdbc.queryForObject("select DEPARTMENT_GROUP_ID from BAS_DEPARTMENT_GROUP where DEPARTMENT_GROUP_NAME = ?", String.class, name);
		// orgIDs 10000000 is expected to appear as 集团公司 on the details page and no longer on the
		// other page.
		post("/BasDepartmentGroupDetails/moveBasDepartmentGroupDetails", "departmentGroupId", id, "orgIDs", "10000000");
		assertTrue(post("/BasDepartmentGroupDetails/pageBasDepartmentGroupDetails", "departmentGroupId", id).body().contains("集团公司"));
		assertFalse(post("/BasDepartmentGroupDetails/pageNotBasDepartmentGroupDetails", "departmentGroupId", id).body().contains("集团公司"));
		assertTrue(get("/BasDepartmentGroup/toBasDepartmentGroup").body().contains("saveBasDepartmentGroup"));
	}
}
