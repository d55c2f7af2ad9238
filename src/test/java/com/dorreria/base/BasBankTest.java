/*
 * Tests the bank and bank-account endpoints as the admin. saveBank asserts success on every save,
 * so a failure shows up at the step where it happens. Names carry a nanoTime tag, so the duplicate
 * rules are hit only on purpose. The checks cover the composed child name, nested trees, refusal
 * of repeated names and account numbers, moving an account between banks, and soft deletion of
 * whole subtrees.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BasBankTest extends WebTestSupport {

	private final String tag = Long.toString(System.nanoTime(), 36);

	@BeforeEach
	void login() throws Exception {
		loginAsAdmin();
	}

	private long saveBank(long pid, String abbr) throws Exception {
		JSONObject msg = json("/BasBank/saveBasBank", "bankPid", String.valueOf(pid), "bankAbbr", abbr);
		assertTrue(msg.getBooleanValue("success"), msg.toJSONString());
		return msg.getJSONObject("o").getLongValue("bankId");
	}

	@Test
	void childNameIsComposedFromParentAndTreeNests() throws Exception {
		long top = saveBank(0, "T" + tag);
		long child = saveBank(top, "分行");
		JSONObject found = JSON.parseObject(get("/BasBank/findBasBank?id=" + child).body());
		// A child's bankName is its parent's name followed by its own abbreviation, so "T"+tag and
		// "分行" give "T"+tag+"分行".
		assertEquals("T" + tag + "分行", found.getString("bankName"));

		JSONArray tree = JSON.parseArray(post("/BasBank/treeBasBankWithRoot", "pid", "0").body());
		// treeBasBankWithRoot wraps the top-level banks in one root node, so the new bank is
		// looked for among the root's children.
		JSONArray roots = tree.getJSONObject(0).getJSONArray("children");
		JSONObject node = roots.stream().map(o -> (JSONObject) o).filter(o -> o.getString("id").equals(top + ""))
				.findFirst().orElseThrow();
		assertEquals(child + "", node.getJSONArray("children").getJSONObject(0).getString("id"));
		assertTrue(post("/BasBank/pageBasBank", "search", "T" + tag).body().contains("T" + tag + "分行"));
	}

	@Test
	void repeatedBankNameIsRefused() throws Exception {
		saveBank(0, "R" + tag);
		// Saving the same abbreviation again under parent 0 gives the same composed name, which
		// the save refuses with this message.
		JSONObject msg = json("/BasBank/saveBasBank", "bankPid", "0", "bankAbbr", "R" + tag);
		assertFalse(msg.getBooleanValue("success"));
		assertEquals("银行名称重复,请核对后重新保存", msg.getString("msg"));
	}

	@Test
	void deleteWithChildrenSoftDeletesSubtree() throws Exception {
		long top = saveBank(0, "D" + tag);
		long child = saveBank(top, "支行");
		long grandChild = saveBank(child, "网点");
		post("/BasBank/delBasBankAndChild", "id", top + "");
		// Deleting from the top flags all three levels, so the soft delete reaches the grandchild
		// and not only direct children.
		assertEquals(3, jdbc.queryForObject("select count(*) from BAS_BANK where IS_USE = 'N' and BANK_ID in (?, ?, ?)",
				Integer.class, top, child, grandChild));
	}

	@Test
	void bankAccountSavesListsRefusesRepeatAndSoftDeletes() throws Exception {
		long bank = saveBank(0, "A" + tag);
		long other = saveBank(0, "B" + tag);
		JSONObject saved = json("/BasBankAccount/saveBasBankAccount", "bankId", bank + "", "orgId", "10000000",
				"accountName", "基本户", "accountNo", "NO" + tag);
		assertTrue(saved.getBooleanValue("success"), saved.toJSONString());
		long id = saved.getJSONObject("o").getLongValue("bankAccountId");

		JSONObject repeat = json("/BasBankAccount/saveBasBankAccount", "bankId", other + "", "accountNo", "NO" + tag);
		// Account numbers must be unique across banks, so reusing one under a different bank is
		// refused.
		assertEquals("银行账号重复,请核对后重新保存", repeat.getString("msg"));

		JSONObject found = JSON.parseObject(get("/BasBankAccount/findBasBankAccount?id=" + id).body());
		// bankId_TEXT_ carries the bank's name beside its id.
		assertEquals("A" + tag, found.getString("bankId_TEXT_"));
		JSONObject page = JSON.parseObject(post("/BasBankAccount/pageBasBankAccount", "bankid", bank + "").body());
		assertEquals(1, page.getIntValue("total"));
		JSONArray tree = JSON.parseArray(post("/BasBankAccount/treeBankAndBankAccount", "pid", "0").body());
		// Account nodes in the combined tree are identified by "A" followed by the account id.
		assertTrue(tree.toJSONString().contains("\"A" + id + "\""));
		assertEquals("银行账号重复,请核对后重新保存",
				json("/BasBankAccount/saveBasBankAccount", "bankId", bank + "", "accountNo", "NO" + tag).getString("msg"));
		// The same number is accepted when the save carries the record's own bankAccountId, and
		// this save moves the account to the other bank.
		JSONObject moved = json("/BasBankAccount/saveBasBankAccount", "bankAccountId", id + "", "bankId", other + "", "orgId", "10000000",
				"accountName", "基本户", "accountNo", "NO" + tag);
		assertTrue(moved.getBooleanValue("success"), moved.toJSONString());

		post("/BasBankAccount/delBasBankAccount", "id", id + "");
		assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_BANK_ACCOUNT where BANK_ACCOUNT_ID = ?", String.class, id));
	}
}
