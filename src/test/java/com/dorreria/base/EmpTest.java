/*
 * Creates employees through saveemp and checks listing, detail, duplicate login names, password
 * reset, deletion and password changes, reading ids and password hashes straight from BAS_EMP.
 * hrTables creates the two HR tables before each test, only if they are missing. New employees log
 * in with the default password 123, and the stored hash is MD5 applied twice.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class EmpTest extends WebTestSupport {

	/** The list joins HR_EMP and HR_POST, tables of the HR entities; until those are built, the columns it reads. */
	@BeforeEach
	void hrTables() {
		jdbc.execute("create table if not exists HR_EMP (EMP_ID bigint primary key, PRESENT_JOB varchar(255), SEX varchar(10), PHOTO_VERSION_ID bigint)");
		jdbc.execute("create table if not exists HR_POST (POST_ID bigint primary key, POST_NAME varchar(100))");
	}

	/**
	 * The save reply is not read; the id is the largest EMP_ID with that login name.
	 */
	private String saveEmp(String loginName) throws Exception {
		post("/basemp/saveemp", "empName", "员工" + loginName, "loginName", loginName, "orgId", "10000000", "deptId", "1",
				"displayNo", "1");
		return jdbc.queryForObject("select max(EMP_ID) from BAS_EMP where LOGIN_NAME = ?", String.class, loginName);
	}

	@Test
	void savedEmployeeIsListedAndShownWithItsAccount() throws Exception {
		loginAsAdmin();
		String name = "list" + System.nanoTime();
		String empId = saveEmp(name);
		// The search by the unique name must match only the new employee.
		JSONObject page = JSON.parseObject(post("/basemp/pageall", "orgid", "10000000", "search", name, "page", "1", "rows", "10").body());
		assertEquals(1, page.getLongValue("total"), page.toJSONString());
		String detail = get("/basemp/basempdetail?id=" + empId).body();
		// The detail page shows the employee name and the organisation name in a table cell.
		assertTrue(detail.contains("员工" + name) && detail.contains("<td>集团公司</td>"), detail);
	}

	@Test
	void duplicateLoginNameIsRefused() throws Exception {
		loginAsAdmin();
		// "admin" is already taken, so the save fails with the duplicate message.
		JSONObject msg = JSON.parseObject(post("/basemp/saveemp", "empName", "重名", "loginName", "admin", "orgId", "10000000").body());
		assertFalse(msg.getBooleanValue("success"));
		assertEquals("登陆名已存在，请尝试其他登陆名", msg.getString("msg"));
	}

	@Test
	void resetAndDeleteEmployee() throws Exception {
		loginAsAdmin();
		String empId = saveEmp("del" + System.nanoTime());
		// Overwriting the hash first shows that resetPassword really writes MD5(MD5('123')).
		jdbc.update("update BAS_EMP set LOGIN_PASSWORD = 'x' where EMP_ID = ?", empId);
		assertEquals("密码重置为默认密码:123", JSON.parseObject(post("/basemp/resetPassword", "empId", empId).body()).getString("msg"));
		assertEquals(1, jdbc.queryForObject("select count(*) from BAS_EMP where EMP_ID = ? and LOGIN_PASSWORD = md5(md5('123'))", Integer.class, empId));
		// Deleting marks both the employee and its account IS_USE N.
		post("/basemp/delemp", "empId", empId);
		assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_EMP where EMP_ID = ?", String.class, empId));
		assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_EMP_ACCOUNT where EMP_ID = ?", String.class, empId));
	}

	@Test
	void initialPasswordMustBeChanged() throws Exception {
		loginAsAdmin();
		String name = "pwd" + System.nanoTime();
		saveEmp(name);
		post("/login", "loginName", name, "password", "123");
		get("/");
		// The route answers "true" while the account still has the initial password and "false"
		// after a change.
		assertEquals("true", post("/basemp/queryPasswordByCureentUser").body());
		JSONObject msg = JSON.parseObject(post("/basemp/changeInitPassword", "newpassword1", "abcd1234", "newpassword2", "abcd1234").body());
		assertEquals("密码修改成功,请用新密码重新登录", msg.getString("msg"));
		get("/logout");
		// After logout, logging in with the new password opens a home page that shows the employee
		// name.
		post("/login", "loginName", name, "password", "abcd1234");
		assertTrue(get("/").body().contains("员工" + name));
		assertEquals("false", post("/basemp/queryPasswordByCureentUser").body());
	}

	@Test
	void differentRepeatedPasswordIsRefused() throws Exception {
		loginAsAdmin();
		String name = "rep" + System.nanoTime();
		String empId = saveEmp(name);
		post("/login", "loginName", name, "password", "123");
		get("/");
		// Both the initial-password route and the ordinary change route refuse differing repeats,
		// and the stored hash stays that of 123.
		JSONObject init = JSON.parseObject(post("/basemp/changeInitPassword", "newpassword1", "abcd1234", "newpassword2", "abcd9999").body());
		JSONObject change = JSON.parseObject(post("/basemp/changePassword", "oldpassword", "123", "newpassword1", "abcd1234",
				"newpassword2", "abcd9999").body());
		for (JSONObject msg : new JSONObject[] { init, change }) {
			assertFalse(msg.getBooleanValue("success"), msg.toJSONString());
			assertEquals("两次输入的密码不一致", msg.getString("msg"));
		}
		assertEquals(1, jdbc.queryForObject("select count(*) from BAS_EMP where EMP_ID = ? and LOGIN_PASSWORD = md5(md5('123'))", Integer.class, empId));
	}

	@Test
	void deletingOrCancellingUnknownEmployeeChangesNothing() throws Exception {
		loginAsAdmin();
		int before = jdbc.queryForObject("select count(*) from BAS_EMP", Integer.class);
		// Unknown ids still report success, and the BAS_EMP row count is unchanged.
		assertTrue(json("/basemp/delemp", "empId", "987654321987").getBooleanValue("success"));
		assertTrue(json("/basemp/cancelemp", "empId", "987654321987").getBooleanValue("success"));
		assertEquals(before, jdbc.queryForObject("select count(*) from BAS_EMP", Integer.class));
	}
}
