/*
 * Tests the organisation and department endpoints as the admin. It covers units saved under root
 * org 10000000, tree and combo views, soft deletion, departments nested under units, sub-unit and
 * next-level queries, finance units, the employee tree and the group member lists. saveOrg and
 * saveDept post the forms and return the generated ids, which later requests and direct SQL checks
 * through jdbc reuse. Soft deletion is verified both in the IS_USE column and by the record's
 * absence from the listings.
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

class OrgDeptTest extends WebTestSupport {

	/**
	 * Saves a unit under org 10000000 whose name is abbr plus a fixed suffix. It asserts success,
	 * using the reply as the failure message, and returns orgId.
	 */
	private String saveOrg(String abbr) throws Exception {
		JSONObject msg = JSON.parseObject(post("/basorg/saveOrg", "porgId", "10000000", "orgName", abbr + "公司",
				"abbr", abbr, "sort", "9").body());
		assertTrue(msg.getBooleanValue("success"), msg.toJSONString());
		return msg.getJSONObject("o").getString("orgId");
	}

	/**
	 * Saves an enabled department of orgId under pdeptId, where "0" means top level, using name as
	 * both the name and the abbreviation. It returns deptId without checking success.
	 */
	private String saveDept(String orgId, String pdeptId, String name) throws Exception {
		JSONObject msg = JSON.parseObject(post("/basdept/saveDept", "orgId", orgId, "pdeptId", pdeptId,
				"deptName", name, "abbr", name, "displayNo", "1", "isUse", "Y").body());
		return msg.getJSONObject("o").getString("deptId");
	}

	@Test
	void orgTreeShowsSavedOrgUntilSoftDeleted() throws Exception {
		loginAsAdmin();
		String orgId = saveOrg("删除单位");
		// The real tree lists the unit by its abbreviation, while the combo shows the full name,
		// which is the abbreviation plus the suffix.
		assertTrue(post("/basorg/queryOrgTreeReal", "id", "10000000").body().contains("删除单位"));
		assertTrue(get("/basorg/getComboOrg").body().contains("删除单位公司"));
		assertTrue(JSON.parseObject(post("/basorg/deleOrg", "orgId", orgId).body()).getBooleanValue("success"));
		// Deletion is soft: the row stays, IS_USE becomes "N" and the tree drops the unit.
		assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_ORG where ORG_ID = ?", String.class, orgId));
		assertFalse(post("/basorg/queryOrgTreeReal", "id", "10000000").body().contains("删除单位"));
	}

	@Test
	void unknownOrgIsAnsweredWithoutServerError() throws Exception {
		loginAsAdmin();
		// An id meant to match no unit, for example a nanoTime of 1234567890123 gives 900000000000
		// + 67890123 = 900067890123.
		String unknown = String.valueOf(900000000000L + System.nanoTime() % 100000000L);
		// An unknown unit yields an empty tree, and both delete endpoints reply success=false with
		// the failure message instead of a server error.
		assertEquals("[]", post("/basorg/queryOrgTreeReal", "orgId", unknown).body());
		for (String path : new String[] { "/basorg/deleOrg", "/basorg/deleOrgs" }) {
			JSONObject msg = JSON.parseObject(post(path, "orgId", unknown).body());
			assertFalse(msg.getBooleanValue("success"), path);
			assertEquals("操作失败", msg.getString("msg"));
		}
	}

	@Test
	void deptTreeNestsSubDepartmentsUnderTheirOrg() throws Exception {
		loginAsAdmin();
		String orgId = saveOrg("部门树单位");
		String parent = saveDept(orgId, "0", "上级部门");
		String child = saveDept(orgId, parent, "下级部门");
		// With pid "0" only top-level departments come back, so exactly one is returned, the
		// parent, and the child is its first child.
		JSONArray depts = JSON.parseArray(post("/basdept/queryDeptmenu", "pid", "0", "orgId", orgId).body());
		assertEquals(1, depts.size());
		assertEquals(child, depts.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("id"));
		// The combined tree puts the unit at the root with its top-level department as the first
		// child.
		JSONArray orgDept = JSON.parseArray(get("/basorg/queryOrgAndDeptTree?orgId=" + orgId).body());
		JSONObject org = orgDept.getJSONObject(0);
		assertEquals(orgId, org.getString("id"));
		assertEquals(parent, org.getJSONArray("children").getJSONObject(0).getString("id"));
		// detailId takes "orgId,deptId" and returns a node whose text joins the unit's
		// abbreviation and the department name with a comma.
		assertEquals("部门树单位,上级部门", JSON.parseArray(get("/basorg/queryOrgAndDeptTree?detailId=" + orgId + "," + parent)
				.body()).getJSONObject(0).getString("text"));
		post("/basdept/deleDept", "deptId", child);
		assertFalse(post("/basdept/queryDeptmenu", "pid", "0", "orgId", orgId).body().contains("下级部门"));
	}

	@Test
	void subUnitsAndNextDepartmentsReachTheSecondLevel() throws Exception {
		loginAsAdmin();
		// This builds two levels: a sub-unit under a new unit and a department under the sub-unit.
		// querySubUnit on the upper unit must reach that department.
		String orgId = saveOrg("上级单位" + System.nanoTime());
		String subOrg = JSON.parseObject(post("/basorg/saveOrg", "porgId", orgId, "orgName", "下属单位", "abbr", "下属单位",
				"sort", "9").body()).getJSONObject("o").getString("orgId");
		String subDept = saveDept(subOrg, "0", "下属部门");
		assertTrue(post("/basorg/querySubUnit", "id", orgId).body().contains("\"id\":\"" + subDept + "\""));
		// A department under root org 10000000 with parent department "1", which getNextDept must
		// list.
		String lower = saveDept("10000000", "1", "办公室下级" + System.nanoTime());
		assertTrue(get("/basorg/getNextDept").body().contains("\"id\":\"" + lower + "\""));
	}

	@Test
	void financeUnitIsSearchableAndGrantedToAnAccount() throws Exception {
		loginAsAdmin();
		String abbr = "财务" + System.nanoTime();
		String orgId = JSON.parseObject(post("/basorg/saveOrg", "porgId", "10000000", "orgName", abbr, "abbr", abbr,
				"isFinanceUnit", "Y").body()).getJSONObject("o").getString("orgId");
		// The abbreviation is unique, so the search must report exactly one row in total.
		assertEquals(1, JSON.parseObject(post("/basorg/pageBasOrg", "search", abbr).body()).getLongValue("total"));
		assertTrue(get("/basorg/allFinanceOrg").body().contains(abbr));
		// Granting the finance unit to account 1 must make it appear in the finance-right combo
		// list.
		post("/BasFinanceOrgRight/saveBasFinanceOrgRight", "accountId", "1", "orgId", orgId);
		assertTrue(post("/BasFinanceOrgRight/getComboxList").body().contains(abbr));
	}

	@Test
	void employeeTreeHangsAccountsUnderTheirDepartment() throws Exception {
		loginAsAdmin();
		// The first node of the employee tree from the root org is the org itself. Among its
		// children, the one with id "1" must list the seeded administrator account by name. If
		// that child is absent, findFirst().get() throws and the test fails.
		JSONObject root = JSON.parseArray(post("/basorg/queryEmpOrgTree", "id", "10000000").body()).getJSONObject(0);
		assertEquals("org", root.getString("className"));
		JSONObject office = root.getJSONArray("children").stream().map(o -> (JSONObject) o)
				.filter(o -> "1".equals(o.getString("id"))).findFirst().get();
		assertTrue(office.getJSONArray("children").toJSONString().contains("\"name\":\"系统管理员\""), office.toJSONString());
	}

	@Test
	void softDeletedGroupMembersLeaveTheGroupLists() throws Exception {
		loginAsAdmin();
		String name = "成员组" + System.nanoTime();
		// Each group is saved through an "updates" array holding one row. The reply is not used,
		// so the ids are read back by the unique name, which lets queryForObject find exactly one
		// row.
		post("/BasUserGroup/saveBasUserGroup", "updates", "[{\"userGroupName\":\"" + name + "\"}]");
		post("/BasDepartmentGroup/saveBasDepartmentGroup", "updates", "[{\"departmentGroupName\":\"" + name + "\"}]");
		String userGroup = jdbc.queryForObject("select USER_GROUP_ID from BAS_USER_GROUP where USER_GROUP_NAME = ?", String.class, name);
		String deptGroup = jdbc.queryForObject("select DEPARTMENT_GROUP_ID from BAS_DEPARTMENT_GROUP where DEPARTMENT_GROUP_NAME = ?", String.class, name);
		// Account 1 is added to the user group and org 10000000 to the department group. Each
		// membership is then deleted by the id looked up in its own table.
		post("/BasUserGroupMember/moveBasUserGroupMember", "userGroupId", userGroup, "accountids", "1");
		post("/BasDepartmentGroupDetails/moveBasDepartmentGroupDetails", "departmentGroupId", deptGroup, "orgIDs", "10000000");
		post("/BasUserGroupMember/delBasUserGroupMember", "id",
				jdbc.queryForObject("select MEMBER_ID from BAS_USER_GROUP_MEMBER where USER_GROUP_ID = ?", String.class, userGroup));
		post("/BasDepartmentGroupDetails/delBasDepartmentGroupDetails", "id", jdbc.queryForObject(
				"select DEPARTMENT_GROUP_DETAILS_ID from BAS_DEPARTMENT_GROUP_DETAILS where DEPARTMENT_GROUP_ID = ?", String.class, deptGroup));
		// After deletion, the member must leave the group page and reappear in the not-in-group
		// search, and the same must hold for the unit.
		assertFalse(post("/BasUserGroupMember/pageBasUserGroupMember", "userGroupId", userGroup).body().contains("系统管理员"));
		assertTrue(post("/BasUserGroupMember/pageNotBasUserGroupMember", "userGroupId", userGroup, "search", "系统").body().contains("系统管理员"));
		assertFalse(post("/BasDepartmentGroupDetails/pageBasDepartmentGroupDetails", "departmentGroupId", deptGroup).body().contains("集团公司"));
		assertTrue(post("/BasDepartmentGroupDetails/pageNotBasDepartmentGroupDetails", "departmentGroupId", deptGroup, "search", "集团").body().contains("集团公司"));
	}
}
