/*
 * Builds a two-level fund source through the save route: a top node and one child, both named with
 * a per-instance tag. It then checks the full tree, the partial tree for the child, the combo
 * list, the paged search and the soft delete against that same pair. The save helper returns the
 * new id from the reply's "o" object, and node finds a tree entry by that id, so every later step
 * depends on the ids from the two saves.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

import org.junit.jupiter.api.Test;

class BasFundSourceTest extends WebTestSupport {

	private final String tag = Long.toString(System.nanoTime(), 36);

	private long save(long pid, String name) throws Exception {
		JSONObject msg = JSON.parseObject(post("/BasFundSource/saveBasFundSource", "fundSourcePid", pid + "",
				"fundSource", name, "fundSourceCode", name).body());
		return msg.getJSONObject("o").getLongValue("fundSourceId");
	}

	/**
	 * Ids are compared as strings because tree entries carry "id" as text; orElseThrow fails the
	 * test when the id is absent.
	 */
	private static JSONObject node(JSONArray nodes, long id) {
		return nodes.stream().map(o -> (JSONObject) o).filter(o -> o.getString("id").equals(id + "")).findFirst()
				.orElseThrow();
	}

	@Test
	void fundSourceTreesComboPageAndSoftDelete() throws Exception {
		loginAsAdmin();
		long top = save(0, "F" + tag);
		long child = save(top, "G" + tag);

		// The first element is a wrapping root whose children are the top-level sources.
		JSONArray roots = JSON.parseArray(post("/BasFundSource/treeBasFundSourceWithRoot").body()).getJSONObject(0)
				.getJSONArray("children");
		assertEquals(child + "", node(roots, top).getJSONArray("children").getJSONObject(0).getString("id"));
		// Asking for the child's path alone returns only its one top ancestor, with the child
		// beneath it.
		JSONArray part = JSON.parseArray(post("/BasFundSource/treeBasFundSourceWithRootPart", "pids", child + "").body())
				.getJSONObject(0).getJSONArray("children");
		assertEquals(1, part.size());
		assertEquals(child + "", node(part, top).getJSONArray("children").getJSONObject(0).getString("id"));

		String combo = post("/BasFundSource/getBasFundSourceComb").body();
		// The combo lists the leaf G but not its parent F.
		assertTrue(combo.contains("G" + tag) && !combo.contains("F" + tag), combo);
		assertTrue(post("/BasFundSource/pageBasFundSource", "search", "G" + tag).body().contains("G" + tag));

		post("/BasFundSource/delBasFundSource", "id", child + "");
		// Deletion keeps the row and only sets IS_USE to N.
		assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_FUND_SOURCE where FUND_SOURCE_ID = ?", String.class, child));
	}
}
