/*
 * Exercises the area endpoints as the admin, saving a province under parent 0 and cities beneath
 * it. Names carry a base-36 nanoTime tag to keep runs apart. Trees are read back through several
 * routes, and deletion is checked in BAS_AREA directly.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BasAreaTest extends WebTestSupport {

	private final String tag = Long.toString(System.nanoTime(), 36);

	@BeforeEach
	void login() throws Exception {
		loginAsAdmin();
	}

	private long saveArea(long pid, String name) throws Exception {
		JSONObject msg = JSON.parseObject(post("/BasArea/saveBasArea", "pareaId", pid + "", "areaName", name,
				"areaCode", name).body());
		// The new area's id comes from the "o" object of the save reply.
		return msg.getJSONObject("o").getLongValue("areaId");
	}

	@Test
	void provinceCityTreesAndCityPage() throws Exception {
		long province = saveArea(0, "P" + tag);
		long city = saveArea(province, "C" + tag);

		// queryTreeByProvince returns a single wrapper node whose children are the provinces, so
		// the new province is searched for among them by id.
		JSONArray top = JSON.parseArray(get("/BasArea/queryTreeByProvince").body()).getJSONObject(0).getJSONArray("children");
		JSONObject node = top.stream().map(o -> (JSONObject) o).filter(o -> o.getString("id").equals(province + ""))
				.findFirst().orElseThrow();
		assertEquals(city + "", node.getJSONArray("children").getJSONObject(0).getString("id"));

		JSONArray cities = JSON.parseArray(get("/BasArea/treeBasAreaAnsy?id=" + province).body());
		assertEquals("C" + tag, cities.getJSONObject(0).getString("text"));
		JSONObject page = JSON.parseObject(post("/BasArea/getCityByProvince", "pid", province + "").body());
		// Exactly one city is expected, because the province is new and has only one child.
		assertEquals(1, page.getIntValue("total"));
		assertTrue(get("/BasArea/pageBasArea?search=P" + tag).body().contains("P" + tag));
	}

	@Test
	void deleteIsSoft() throws Exception {
		long area = saveArea(0, "D" + tag);
		post("/BasArea/delBasArea", "id", area + "");
		// Delete sets IS_USE to 'N' instead of removing the row.
		assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_AREA where AREA_ID = ?", String.class, area));
	}

	@Test
	void treeListsChildAreas() throws Exception {
		long province = saveArea(0, "T" + tag);
		long city = saveArea(province, "U" + tag);
		assertEquals(city + "", JSON.parseArray(get("/BasArea/treeBasArea?pid=" + province).body()).getJSONObject(0).getString("id"));
	}
}
