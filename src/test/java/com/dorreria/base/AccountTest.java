/*
 * Drives the employee-account, ledger-account and bank-binding endpoints over HTTP as the admin.
 * Results are checked through later endpoints and directly in the database through jdbc. Names
 * built from System.nanoTime keep repeated runs apart, and each saved id is read from the "o"
 * object of the JSON reply for use in later calls.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

import org.junit.jupiter.api.Test;

class AccountTest extends WebTestSupport {

	@Test
	void secondAccountOfEmployeeBecomesDefaultAndIsSoftDeleted() throws Exception {
		loginAsAdmin();
		String login = "acc" + System.nanoTime();
		// The employee is created first and its EMP_ID read back by login name, because the
		// account endpoints need it.
		post("/basemp/saveemp", "empName", "账户员工", "loginName", login, "orgId", "10000000", "deptId", "1");
		String empId = jdbc.queryForObject("select EMP_ID from BAS_EMP where LOGIN_NAME = ?", String.class, login);
		JSONObject saved = JSON.parseObject(post("/basEmpAccount/saveEmpAccount", "accountName", "兼职账户", "empId", empId,
				"orgId", "10000000", "deptId", "1").body());
		String accountId = saved.getJSONObject("o").getString("accountId");
		JSONArray accounts = JSON.parseArray(post("/basEmpAccount/findEmpAccountByEmpId", "empId", empId).body());
		// The count of 2 expects the employee save to have created one account beside the new one.
		assertEquals(2, accounts.size(), accounts.toJSONString());
		post("/basEmpAccount/setEmpAccountDefault", "empAccountId", accountId);
		assertEquals("Y", jdbc.queryForObject("select IS_DEFAULT from BAS_EMP_ACCOUNT where ACCOUNT_ID = ?", String.class, accountId));
		assertEquals("兼职账户", post("/basEmpAccount/queryAccountNameById", "accountId", accountId).body());
		post("/basEmpAccount/delEmpAccount", "empAccountId", accountId);
		// After the delete, only the list length is checked, so the deleted account must no longer
		// come back from findEmpAccountByEmpId.
		assertEquals(1, JSON.parseArray(post("/basEmpAccount/findEmpAccountByEmpId", "empId", empId).body()).size());
	}

	@Test
	void ledgerAccountIsSavedListedAndSoftDeleted() throws Exception {
		loginAsAdmin();
		String name = "科目" + System.nanoTime();
		JSONObject saved = JSON.parseObject(post("/BasAccount/saveBasAccount", "subjname", name, "fnumber", name, "orgId", "10000000").body());
		String id = saved.getJSONObject("o").getString("accountId");
		JSONObject page = JSON.parseObject(post("/BasAccount/pageBasAccount", "search", name).body());
		assertEquals(1, page.getLongValue("total"), page.toJSONString());
		post("/BasAccount/delBasAccount", "id", id);
		assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_ACCOUNT where ACCOUNT_ID = ?", String.class, id));
	}

	@Test
	void bankAccountBindingIsSavedAndSoftDeleted() throws Exception {
		loginAsAdmin();
		// 5 and 7 are sent as plain values, and the find call is expected to return accountId 7.
		String id = JSON.parseObject(post("/BasAccountBaccount/saveBasAccountBaccount", "bankAccountId", "5", "accountId", "7",
				"pkSubjtype", "1").body()).getJSONObject("o").getString("accountBaccountId");
		assertEquals("7", JSON.parseObject(post("/BasAccountBaccount/findBasAccountBaccount", "id", id).body()).getString("accountId"));
		post("/BasAccountBaccount/delBasAccountBaccount", "id", id);
		assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_ACCOUNT_BACCOUNT where ACCOUNT_BACCOUNT_ID = ?", String.class, id));
	}
}
