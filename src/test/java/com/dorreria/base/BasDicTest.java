/*
 * Tests data dictionary types and items as the admin, using a code built from an uppercased
 * base-36 nanoTime tag so each test instance works on its own type. saveTreeType creates a
 * tree-shaped type holding item 1 with child item 2. The tests read these back through tree,
 * combo, page and listing routes, a FreeMarker function and a view page. Deleting the items
 * empties the listings, while the type itself is only flagged IS_USE 'N'.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

import java.io.StringWriter;
import java.util.Map;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.web.servlet.view.freemarker.FreeMarkerConfigurer;

import freemarker.template.Template;

class BasDicTest extends WebTestSupport {

	@Autowired
	private FreeMarkerConfigurer freeMarker;

	private final String code = "T" + Long.toString(System.nanoTime(), 36).toUpperCase();

	@BeforeEach
	void login() throws Exception {
		loginAsAdmin();
	}

	private JSONObject saveDic(String value, String text, String pdicId) throws Exception {
		return JSON.parseObject(post("/dic/saveDic", "dicCode", code, "dicName", "测试", "dicValue", value,
				"dicText", text, "pdicId", pdicId).body());
	}

	private long saveTreeType() throws Exception {
		JSONObject type = JSON.parseObject(post("/BasDicType/saveBasDicType", "dicCode", code, "dicName", "测试",
				"dataAttr", "tree").body());
		assertTrue(type.getBooleanValue("success"), type.toJSONString());
		// The parent item is saved with a blank pdicId, which makes it a root, and its dicId
		// becomes the child's pdicId.
		long parent = saveDic("1", "父项", "").getJSONObject("o").getLongValue("dicId");
		saveDic("2", "子项", parent + "");
		return type.getJSONObject("o").getLongValue("id");
	}

	@Test
	void typeAndItemsGiveCombosTreeAndPages() throws Exception {
		saveTreeType();
		assertTrue(post("/BasDicType/pageBasDicType", "search", code).body().contains(code));
		assertTrue(post("/dic/getalltype", "search", code).body().contains("子项"));

		JSONArray tree = JSON.parseArray(get("/dic/dic?typeCode=" + code).body());
		// Tree node ids are dictionary values, not row ids: the node with value 1 holds the node
		// with value 2.
		assertEquals("1", tree.getJSONObject(0).getString("id"));
		assertEquals("2", tree.getJSONObject(0).getJSONArray("children").getJSONObject(0).getString("id"));

		JSONObject dics = JSON.parseObject(post("/dic/dics", "dicType", code).body());
		assertEquals(2, dics.getJSONArray(code).size());
		assertTrue(post("/dic/multdics", "dicType", code).body().contains("父项"));
		assertTrue(get("/dic/alldiccode").body().contains(code + "(测试)"));
	}

	@Test
	void repeatedValueIsRefused() throws Exception {
		saveDic("9", "项", "");
		// Values are compared after trimming, since " 9 " collides with the stored "9".
		JSONObject msg = saveDic(" 9 ", "另一项", "");
		assertFalse(msg.getBooleanValue("success"));
		assertEquals("字典值重复,请核对后重新保存", msg.getString("msg"));
	}

	@Test
	void templateFunctionTranslatesCodes() throws Exception {
		saveTreeType();
		// TransDicCode, reachable through the shared FreeMarker configuration, maps the
		// comma-separated values 1,2 of the type to their texts in the same order.
		Template template = new Template("t", "${TransDicCode(code, '1,2')}", freeMarker.getConfiguration());
		StringWriter out = new StringWriter();
		template.process(Map.of("code", code), out);
		assertEquals("父项,子项", out.toString());
		assertTrue(get("/view/base/BasDic?menuId=6").body().contains("/dic/saveDic"));
	}

	@Test
	void deletesRemoveItemsAndRetireType() throws Exception {
		long typeId = saveTreeType();
		// The row ids of every item of the type are gathered from the database and sent as one
		// comma-separated dicids parameter.
		String ids = String.join(",", jdbc.queryForList("select DIC_ID from BAS_DIC where DIC_CODE = ?", String.class, code));
		get("/dic/delDic?dicids=" + ids);
		assertEquals("[]", post("/dic/multdics", "dicType", code).body());
		post("/BasDicType/delBasDicType", "id", typeId + "");
		assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_DIC_TYPE where ID = ?", String.class, typeId));
	}
}
