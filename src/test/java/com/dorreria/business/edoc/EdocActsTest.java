/*
 * Tests the document-act endpoints as the admin, parsing replies with Jackson. It saves an act,
 * pages and finds it, sets its fields and buttons, and soft-deletes it. The field and button
 * settings are checked straight in the database through jdbc.
 */
package com.dorreria.business.edoc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorreria.WebTestSupport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.jupiter.api.Test;

class EdocActsTest extends WebTestSupport {

	private final ObjectMapper json = new ObjectMapper();

	/**
	 * Posts the name/value pairs and parses the reply body into a Jackson tree.
	 */
	private JsonNode postJson(String path, String... fields) throws Exception {
		return json.readTree(post(path, fields).body());
	}

	@Test
	void actWithFieldsAndButtons() throws Exception {
		loginAsAdmin();
		String name = "拟稿" + System.nanoTime();
		long actId = postJson("/EdocActs/saveEdocActs", "edocType", "发文", "actName", name).get("o").get("id").asLong();
		JsonNode page = postJson("/EdocActs/pageEdocActs", "actName", name);
		assertEquals(1, page.get("total").asInt(), page.toString());
		assertEquals("发文", postJson("/EdocActs/findEdocActs", "id", "" + actId).get("edocType").asText());

		// A field id taken from nanoTime keeps these rows apart from earlier runs. The second
		// field omits isEditable, and its stored value must be "N".
		long fieldId = System.nanoTime() % 1000000000L;
		JsonNode set = postJson("/EdocActs/setEdocActsField", "actId", "" + actId, "fields",
				"[{\"actId\":" + actId + ",\"fieldId\":" + fieldId + ",\"isEditable\":\"Y\"},{\"actId\":" + actId
						+ ",\"fieldId\":" + (fieldId + 1) + "}]");
		assertEquals("设置成功", set.get("msg").asText());
		assertEquals("N", jdbc.queryForObject("select IS_EDITABLE from EDOC_ACT_FIELD where FIELD_ID = ?", String.class, fieldId + 1));

		// Button 8 omits isEnable, so it must be stored as 'N'. Its DISPLAY_NO must be 2, which is
		// its position in the submitted list.
		postJson("/EdocActs/setEdocActsButton", "actId", "" + actId, "fields",
				"[{\"actId\":" + actId + ",\"buttonId\":7,\"isEnable\":\"Y\"},{\"actId\":" + actId + ",\"buttonId\":8}]");
		assertEquals(2, jdbc.queryForObject("select max(DISPLAY_NO) from EDOC_ACT_BUTTON where ACT_ID = ? and BUTTON_ID = 8 and IS_ENABLE = 'N'",
				Long.class, actId));

		// Deletion is soft: the page total drops to 0, while findEdocActs still returns the act
		// with isUse "N".
		postJson("/EdocActs/delEdocActs", "id", "" + actId);
		assertEquals(0, postJson("/EdocActs/pageEdocActs", "actName", name).get("total").asInt());
		assertTrue(postJson("/EdocActs/findEdocActs", "id", "" + actId).get("isUse").asText().equals("N"));
	}
}
