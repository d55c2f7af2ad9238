/*
 * Tests roles, the menu tree and role-based access, first as the admin and then as a freshly
 * inserted account. The access test builds menus, a button, an employee and that employee's
 * account, partly through SQL. It grants one page and the button through a role, logs in as the
 * new account, and checks both the rendered frame and the decisions of Shiro's SecurityManager.
 * saveMenu is the shared setup, and json from the base class is used wherever fields of the reply
 * are read.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.entity.BasEmpAccount;

import org.apache.shiro.mgt.SecurityManager;
import org.apache.shiro.subject.SimplePrincipalCollection;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.mock.web.MockHttpServletRequest;
import org.springframework.web.context.request.RequestContextHolder;
import org.springframework.web.context.request.ServletRequestAttributes;

class RolesMenuTest extends WebTestSupport {

	/**
	 * Shiro's security manager, queried directly so that permissions are checked outside any HTTP
	 * request.
	 */
	@Autowired
	private SecurityManager securityManager;

	/**
	 * A null addr saves a folder menu with type "1" and an empty address; any other addr saves a
	 * page menu of type "2". The method returns menuId.
	 */
	private String saveMenu(String pid, String name, String addr) throws Exception {
		return json("/BasMenu/saveBasMenu", "pmenuId", pid, "menuName", name, "menuAddr", addr == null ? "" : addr, "menuType", addr == null ? "1" : "2",
				"permissionControl", "Y", "enable", "Y", "displayNo", "9").getJSONObject("o").getString("menuId");
	}

	@Test
	void rolesSaveListDuplicateAndDelete() throws Exception {
		loginAsAdmin();
		String name = "角色" + System.nanoTime();
		JSONObject saved = json("/BasRoles/saveBasRoles", "roleName", name, "roleCode", "R" + System.nanoTime(), "roleType", "common");
		assertTrue(saved.getBooleanValue("success"));
		String roleId = saved.getJSONObject("o").getString("roleId");
		assertTrue(post("/BasRoles/pageBasRoles", "search", name).body().contains(name));
		// Saving the same name again, without a code, must be refused with the duplicate-name
		// message.
		JSONObject dup = json("/BasRoles/saveBasRoles", "roleName", name);
		assertFalse(dup.getBooleanValue("success"));
		assertEquals("角色名称有重复,请核对后重新保存", dup.getString("msg"));
		post("/BasRoles/delBasRoles", "id", roleId);
		assertFalse(post("/BasRoles/pageBasRoles", "search", name).body().contains(name));
	}

	@Test
	void menuTreeNestsAndDeleteHidesChildren() throws Exception {
		loginAsAdmin();
		String top = saveMenu("0", "树顶" + System.nanoTime(), null);
		String child = saveMenu(top, "树叶" + System.nanoTime(), "/view/base/Leaf");
		// The child sits somewhere in the nested root, so the test searches the serialised root as
		// a string.
		JSONObject root = JSON.parseArray(get("/BasMenu/treeBasMenuWithRoot").body()).getJSONObject(0);
		assertTrue(root.toJSONString().contains("\"id\":\"" + child + "\""));
		assertEquals(child, JSON.parseArray(get("/BasMenu/treeBasMenu?pid=" + top).body()).getJSONObject(0).getString("id"));
		saveMenu(top, "树叶二", "/view/base/Leaf2");
		// With two leaves under it, the folder menu is refused by findBasMenuByBusiness with the
		// message shown.
		assertEquals("请选择最底层菜单", json("/BasMenu/findBasMenuByBusiness", "id", top).getString("msg"));
		post("/BasMenu/delBasMenuAndChild", "id", top);
		assertEquals("[]", get("/BasMenu/treeBasMenu?pid=" + top).body());
		// Deleting a menu with its children soft-deletes the child as well: its IS_USE is "N" and
		// the tree under top is empty.
		assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_MENU where MENU_ID = ?", String.class, Long.valueOf(child)));
	}

	@Test
	void secondAccountSeesOnlyItsRoleMenusAndGetsButtonPermission() throws Exception {
		loginAsAdmin();
		// n keeps the ids distinct, for example n = 42 gives button 800042 and employee 900042.
		// The account reuses the employee's id.
		long n = System.nanoTime() % 1000000;
		String top = saveMenu("0", "业务" + n, null);
		String granted = saveMenu(top, "授权页" + n, "/view/base/Granted" + n);
		String other = saveMenu(top, "未授权页" + n, "/view/base/Other" + n);
		long button = 800000 + n;
		jdbc.update("insert into BAS_MENU_BUTTON (BUTTON_ID, MENU_ID, BUTTON_TEXT, BUTTON_HTMLID, IS_CONTROL, IS_USE) values (?, ?, ?, ?, 'Y', 'Y')",
				button, Long.valueOf(granted), "导出", "export" + n);
		long emp = 900000 + n;
		String login = "user" + n;
		// The password is stored as the database's double MD5 of "123", the plain password used at
		// login below.
		jdbc.update("insert into BAS_EMP (EMP_ID, EMP_CODE, EMP_NAME, LOGIN_NAME, LOGIN_PASSWORD, ORG_ID, DEPT_ID, STATUS, LOCK_COUNT, IS_USE, DISPLAY_NO)"
				+ " values (?, ?, ?, ?, MD5(MD5('123')), 10000000, 1, '1', 0, 'Y', 9)", emp, login, "员工" + n, login);
		jdbc.update("insert into BAS_EMP_ACCOUNT (ACCOUNT_ID, ACCOUNT_NAME, EMP_ID, ORG_ID, DEPT_ID, IS_DEFAULT, IS_USE, DISPLAY_NO)"
				+ " values (?, ?, ?, 10000000, 1, 'Y', 'Y', 9)", emp, "员工" + n, emp);
		String roleId = json("/BasRoles/saveBasRoles", "roleName", "业务角色" + n, "roleType", "common").getJSONObject("o").getString("roleId");
		post("/BasRolesAccount/moveBasRolesAccount", "roleid", roleId, "accountids", String.valueOf(emp));
		assertTrue(post("/BasRolesAccount/PageRoleAccountInAndOut", "inout", "true", "roleid", roleId).body().contains(login));
		// The role gets the folder, the granted page and the button, but not the other page.
		post("/BasRolesMenu/saveBasRolesMenu", "roleid", roleId, "addmenuids", top + "," + granted, "addbuttonids", String.valueOf(button));
		String tree = get("/BasRolesMenu/findRoleMenutree?roleid=" + roleId).body();
		// Button nodes in the role tree carry ids prefixed with "b".
		assertTrue(tree.contains("\"id\":\"b" + button + "\"") && tree.contains("\"checked\":true"), tree);

		get("/logout");
		// The test logs out and logs in as the new account, so the frame and the menu lookup
		// reflect only its role.
		post("/login", "loginName", login, "password", "123");
		String frame = get("/").body();
		assertTrue(frame.contains("url=\"/view/base/Granted" + n + "?menuId=" + granted + "\""), frame);
		assertFalse(frame.contains("Other" + n) || frame.contains("/view/base/BasOrg"), frame);
		assertFalse(get("/BasMenu/getAccountBasMenu?pid=" + top).body().contains("Other" + n));

		// A mock request whose session holds LOGIN_USER with the new account id is bound to the
		// current thread, so anything that reads the current request during isPermitted sees this
		// user. The finally block unbinds it so the request does not carry over to later code on
		// this thread.
		MockHttpServletRequest request = new MockHttpServletRequest();
		LoginUser user = new LoginUser();
		BasEmpAccount account = new BasEmpAccount();
		account.setAccountId(emp);
		user.setEmpAccount(account);
		request.getSession().setAttribute("LOGIN_USER", user);
		RequestContextHolder.setRequestAttributes(new ServletRequestAttributes(request));
		try {
			// The principal is the account id as a string, under the realm name "user".
			SimplePrincipalCollection principal = new SimplePrincipalCollection(String.valueOf(emp), "user");
			assertTrue(securityManager.isPermitted(principal, "export" + n));
			assertTrue(securityManager.isPermitted(principal, "/view/base/Granted" + n));
			assertFalse(securityManager.isPermitted(principal, "/view/base/Other" + n));
		} finally {
			RequestContextHolder.resetRequestAttributes();
		}
	}
}
