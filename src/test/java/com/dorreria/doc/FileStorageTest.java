package com.dorreria.doc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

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
		assertEquals(100, JSON.parseObject(get("/file/uploadprogress").body()).getIntValue("o"));

		JSONObject page = JSON.parseObject(post("/file/pagechoosefile", "catalogid", "1", "search", "up" + tag).body());
		assertTrue(page.toJSONString().contains("\"" + versionid + "\"") || page.toJSONString().contains(":" + versionid), page.toJSONString());
		assertArrayEquals(content, download("versionid=" + versionid));
	}

	@Test
	void uploadWithVersionIdMakesNewVersionOfSameFile() throws Exception {
		byte[] first = randomBytes(2000);
		byte[] second = randomBytes(3000);
		long v1 = upload("ver" + tag + ".bin", first, "catalogid", "1", "projectid", "7").getLongValue("versionid");
		long v2 = upload("ver" + tag + ".bin", second, "catalogid", "1", "projectid", "7", "versionid", String.valueOf(v1))
				.getLongValue("versionid");
		assertNotEquals(v1, v2);
		assertEquals(jdbc.queryForObject("select FILE_ID from DOC_FILE_VERSION where VERSION_ID = ?", Long.class, v1),
				jdbc.queryForObject("select FILE_ID from DOC_FILE_VERSION where VERSION_ID = ?", Long.class, v2));
		assertArrayEquals(second, download("versionid=" + v1));
		assertArrayEquals(first, download("versionid=" + v1 + "&usebase=false"));
	}
}
