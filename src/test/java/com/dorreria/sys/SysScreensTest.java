/*
 * Tests court, region and rich-text editor routes as admin, with names suffixed by a nanosecond
 * tag. Courts are saved, updated by id, listed and then deleted by setting isUse to "N". Regions
 * are nested two levels deep and checked through the tree variants, then deleted together with
 * their children. The editor test fetches its config as JSON and JSONP and uploads an image in a
 * multipart body built by hand.
 */
package com.dorreria.sys;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorreria.WebTestSupport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class SysScreensTest extends WebTestSupport {

	private final ObjectMapper json = new ObjectMapper();
	private final String tag = "" + System.nanoTime();

	@BeforeEach
	void login() throws Exception {
		loginAsAdmin();
	}

	private JsonNode postJson(String path, String... fields) throws Exception {
		HttpResponse<String> answer = post(path, fields);
		// The body is shown if the status is not 200.
		assertEquals(200, answer.statusCode(), answer.body());
		return json.readTree(answer.body());
	}

	@Test
	void courtsSaveListAndSoftDelete() throws Exception {
		String name = "法院" + tag;
		long id = postJson("/BasCourt/saveBasCourt", "courtName", name).get("o").get("courtId").asLong();
		// Saving with an existing courtId must update that row, so the count stays at 1.
		postJson("/BasCourt/saveBasCourt", "courtId", "" + id, "courtName", name + "改");
		JsonNode page = postJson("/BasCourt/pageBasCourt", "search", tag, "sort", "courtName", "order", "desc");
		assertEquals(1, page.get("total").asInt());
		assertEquals(name + "改", page.get("rows").get(0).get("courtName").asText(), page.toString());
		postJson("/BasCourt/delBasCourt", "id", "" + id);
		assertEquals(0, postJson("/BasCourt/pageBasCourt", "search", tag).get("total").asInt());
		// After delete the court is out of the list but can still be found, with isUse "N".
		assertEquals("N", postJson("/BasCourt/findBasCourt", "id", "" + id).get("isUse").asText());
	}

	@Test
	void regionsNestAndDeleteWithChildren() throws Exception {
		long top = postJson("/BasRegion/saveBasRegion", "regionName", "省" + tag).get("o").get("regionId").asLong();
		long city = postJson("/BasRegion/saveBasRegion", "regionName", "市" + tag, "parentId", "" + top).get("o").get("regionId").asLong();
		// The exact JSON of the top-level node is expected, with value null and state "closed".
		assertTrue(postJson("/BasRegion/treeBasRegion").toString().contains("{\"id\":\"" + top + "\",\"text\":\"省" + tag + "\",\"value\":null,\"state\":\"closed\""));
		JsonNode children = postJson("/BasRegion/treeBasRegion", "pid", "" + top);
		assertEquals("市" + tag, children.get(0).get("text").asText());
		assertEquals("地区", postJson("/BasRegion/treeBasRegionWithRoot").get(0).get("text").asText());
		// detailId takes comma-separated ids and returns one node whose text joins their names
		// with a comma.
		assertEquals("省" + tag + ",市" + tag, postJson("/BasRegion/treeBasRegion", "detailId", top + "," + city).get(0).get("text").asText());
		assertEquals(2, postJson("/BasRegion/pageBasRegion", "search", tag).get("total").asInt());

		// Deleting the top region must also delete the city below it, so the tag search drops from
		// 2 to 0.
		postJson("/BasRegion/delBasRegionAndChild", "id", "" + top);
		assertEquals(0, postJson("/BasRegion/pageBasRegion", "search", tag).get("total").asInt());
	}

	@Test
	void editorConfigAndImageUpload() throws Exception {
		assertTrue(get("/ueditor/action?action=config").body().contains("\"imageActionName\":\"uploadimage\""));
		String jsonp = get("/ueditor/action?action=config&callback=cb_1").body();
		// A valid callback wraps the config in a call, as in "cb_1({...".
		assertTrue(jsonp.startsWith("cb_1({") && jsonp.contains("\"imageActionName\":\"uploadimage\""), jsonp);
		// A callback containing a dot is refused with a message, not wrapped.
		assertTrue(get("/ueditor/action?action=config&callback=a.b").body().contains("callback参数名不合法"));

		String boundary = "----b" + tag;
		// The part uses field name "upfile" and a tag-based file name, which the answer must echo
		// as "original".
		String body = "--" + boundary + "\r\nContent-Disposition: form-data; name=\"upfile\"; filename=\"p" + tag + ".png\"\r\n"
				+ "Content-Type: image/png\r\n\r\npng-bytes\r\n--" + boundary + "--\r\n";
		// The request is sent through the shared client on the test port with the multipart
		// content type and its boundary.
		HttpResponse<String> up = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/ueditor/action?action=uploadimage"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(HttpRequest.BodyPublishers.ofString(body, StandardCharsets.UTF_8)).build(), HttpResponse.BodyHandlers.ofString());
		JsonNode answer = json.readTree(up.body());
		assertEquals("SUCCESS", answer.get("state").asText(), up.body());
		assertEquals("p" + tag + ".png", answer.get("original").asText());
		assertTrue(answer.get("url").asText().startsWith("/file/viewPic?versionid="));
	}
}
