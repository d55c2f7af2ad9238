/*
 * Base for the doc tests: logs in as administrator before each test, builds multipart uploads by
 * hand for /file/upload and reads files back from /file/download. upload writes each name, value
 * pair as a text part, then the bytes as a part named "file", asserts "success" and returns the
 * "o" object. uploadVersion always uses catalog 1 and project 7 and takes "versionid" from that
 * object, which download and the view routes then use.
 */
package com.dorreria.doc;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Random;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

import org.junit.jupiter.api.BeforeEach;

/** Logs in and uploads or downloads files over /file/* as the upload control and links do. */
abstract class DocTestSupport extends WebTestSupport {

	/**
	 * The base-36 text of System.nanoTime() is short and differs between test instances; it
	 * suffixes names and also forms the multipart boundary.
	 */
	protected final String tag = Long.toString(System.nanoTime(), 36);

	@BeforeEach
	void login() throws Exception {
		loginAsAdmin();
	}

	/** Posts one file as multipart form data, with form fields given as name, value ... */
	protected JSONObject upload(String name, byte[] content, String... fields) throws Exception {
		String boundary = "----b" + tag;
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		// Fields go in pairs and the loop needs i + 1 in range, so a trailing name without a value
		// is dropped; four fields make two parts.
		for (int i = 0; i + 1 < fields.length; i += 2) {
			body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + fields[i] + "\"\r\n\r\n" + fields[i + 1]
					+ "\r\n").getBytes(StandardCharsets.UTF_8));
		}
		// The file part always comes after the text parts and is always named "file", with the
		// given file name and a generic binary type.
		body.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"" + name
				+ "\"\r\nContent-Type: application/octet-stream\r\n\r\n").getBytes(StandardCharsets.UTF_8));
		// The content is written raw, so any bytes, including random ones, survive unchanged.
		body.write(content);
		// The closing boundary starts with CRLF, which ends the file bytes without adding to them.
		body.write(("\r\n--" + boundary + "--\r\n").getBytes(StandardCharsets.UTF_8));
		HttpResponse<String> res = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/file/upload"))
				.header("Content-Type", "multipart/form-data; boundary=" + boundary)
				.POST(HttpRequest.BodyPublishers.ofByteArray(body.toByteArray())).build(), HttpResponse.BodyHandlers.ofString());
		JSONObject msg = JSON.parseObject(res.body());
		assertTrue(msg.getBooleanValue("success"), res.body());
		return msg.getJSONObject("o");
	}

	protected byte[] download(String query) throws Exception {
		HttpResponse<byte[]> res = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/file/download?" + query))
				.GET().build(), HttpResponse.BodyHandlers.ofByteArray());
		// Any status other than 200 fails the test before the body is used.
		assertEquals(200, res.statusCode());
		return res.body();
	}

	protected static byte[] randomBytes(int size) {
		byte[] b = new byte[size];
		// An unseeded Random gives different content on every run, so byte comparisons test the
		// storage round trip and not a fixed file.
		new Random().nextBytes(b);
		return b;
	}

	protected long uploadVersion(String name, byte[] content) throws Exception {
		return upload(name, content, "catalogid", "1", "projectid", "7").getLongValue("versionid");
	}
}
