package com.dorreria.doc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipInputStream;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/** Upload, list, download and new versions through /file/* with local storage (fileserver.savetype 0). */
class FileStorageTest extends DocTestSupport {

	@Test
	void uploadedFileIsListedAndDownloadedByteForByte() throws Exception {
		byte[] content = randomBytes(300_000);
		JSONObject info = upload("up" + tag + ".bin", content, "catalogid", "1", "projectid", "7");
		long versionid = info.getLongValue("versionid");
		// Right after the upload, the progress route reports 100 in "o".
		assertEquals(100, JSON.parseObject(get("/file/uploadprogress").body()).getIntValue("o"));

		JSONObject page = JSON.parseObject(post("/file/pagechoosefile", "catalogid", "1", "search", "up" + tag).body());
		// The version id may be written as a quoted string or a bare number in the page JSON, so
		// either form counts.
		assertTrue(page.toJSONString().contains("\"" + versionid + "\"") || page.toJSONString().contains(":" + versionid), page.toJSONString());
		assertArrayEquals(content, download("versionid=" + versionid));
	}

	@Test
	void uploadWithVersionIdMakesNewVersionOfSameFile() throws Exception {
		byte[] first = randomBytes(2000);
		byte[] second = randomBytes(3000);
		long v1 = upload("ver" + tag + ".bin", first, "catalogid", "1", "projectid", "7").getLongValue("versionid");
		// Passing v1 as versionid turns this upload into a new version, and the answer carries its
		// new id v2.
		long v2 = upload("ver" + tag + ".bin", second, "catalogid", "1", "projectid", "7", "versionid", String.valueOf(v1))
				.getLongValue("versionid");
		assertNotEquals(v1, v2);
		// Both versions point at the same FILE_ID.
		assertEquals(jdbc.queryForObject("select FILE_ID from DOC_FILE_VERSION where VERSION_ID = ?", Long.class, v1),
				jdbc.queryForObject("select FILE_ID from DOC_FILE_VERSION where VERSION_ID = ?", Long.class, v2));
		// Downloading by v1 gives the newest content, the second upload, by default.
		assertArrayEquals(second, download("versionid=" + v1));
		// usebase=false returns exactly the bytes stored under v1.
		assertArrayEquals(first, download("versionid=" + v1 + "&usebase=false"));
	}

	@Test
	void batchDownloadHoldsEveryVersionOfSameName() throws Exception {
		byte[] first = randomBytes(2000);
		byte[] second = randomBytes(3000);
		long v1 = upload("zip" + tag + ".bin", first, "catalogid", "1", "projectid", "7").getLongValue("versionid");
		long v2 = upload("zip" + tag + ".bin", second, "catalogid", "1", "projectid", "7", "versionid", String.valueOf(v1))
				.getLongValue("versionid");
		HttpResponse<byte[]> res = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/file/downloadfiles?versionids="
				+ v1 + "," + v2)).GET().build(), HttpResponse.BodyHandlers.ofByteArray());
		List<byte[]> entries = new ArrayList<>();
		try (ZipInputStream zip = new ZipInputStream(new ByteArrayInputStream(res.body()))) {
			// Each entry is read whole before moving on, and entries are kept in archive order.
			while (zip.getNextEntry() != null) {
				entries.add(zip.readAllBytes());
			}
		}
		// Two entries although both versions share one name, and in the order v1, v2 as listed in
		// versionids.
		assertEquals(2, entries.size());
		assertArrayEquals(first, entries.get(0));
		assertArrayEquals(second, entries.get(1));
	}
}
