/*
 * Exercises the doc module's routes end to end: catalogs, file types, form files with invoice
 * repeat checks, file logs, QR codes, OCR switches and the pages and streams for uploaded
 * versions. Login and the per-instance tag come from DocTestSupport. Saves answer the new id in
 * "o", and results are read back through find routes, page routes or direct SQL on jdbc. Catalogs
 * and file types stay findable with isUse "N" after deletion, while a file log row is gone.
 * Versions made by uploadVersion feed the download, picture, preview and QR code checks.
 */
package com.dorreria.doc;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.time.Duration;
import java.util.Base64;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.junit.jupiter.api.Test;

/** Catalogs, file types, form files, file logs and previews of uploaded files. */
class DocDataTest extends DocTestSupport {

	/**
	 * Parses the whole answer body as one JSON object, so a route answering HTML or an array fails
	 * here with a parse error.
	 */
	private JSONObject postJson(String path, String... fields) throws Exception {
		return JSON.parseObject(post(path, fields).body());
	}

	@Test
	void catalogIsSavedListedAndSoftDeleted() throws Exception {
		String id = postJson("/DocCatalog/saveDocCatalog", "catalogName", "C" + tag, "pcatalogId", "0").getJSONObject("o")
				.getString("catalogId");
		assertEquals("C" + tag, postJson("/DocCatalog/findDocCatalog", "id", id).getString("catalogName"));
		assertTrue(post("/DocCatalog/pageDocCatalog", "search", "C" + tag).body().contains(id));
		post("/DocCatalog/delDocCatalog", "id", id);
		// The catalog is still found after deletion, only with isUse "N".
		assertEquals("N", postJson("/DocCatalog/findDocCatalog", "id", id).getString("isUse"));
	}

	@Test
	void fileTypeIsSavedListedAndSoftDeleted() throws Exception {
		// The catalog id is "9" plus the tag's length; for an 11-character tag it is "911", and
		// the same value filters the page below.
		String id = postJson("/DocFileType/saveDocFileType", "fileTypeName", "T" + tag, "catalogId", "9" + tag.length(), "fileNature", "1")
				.getJSONObject("o").getString("fileTypeId");
		assertTrue(post("/DocFileType/pageDocFileType", "catalogid", "9" + tag.length(), "search", "T" + tag).body().contains(id));
		post("/DocFileType/delDocFileType", "id", id);
		assertEquals("N", postJson("/DocFileType/findDocFileType", "id", id).getString("isUse"));
	}

	@Test
	void repeatedInvoiceOnFormFileIsRefused() throws Exception {
		// The same array is posted twice, so the second save repeats both the bill number and the
		// bill code.
		String[] fields = { "fileName", "f" + tag, "billType", "1", "billNo", "N" + tag, "billCode", "B" + tag, "isUse", "Y" };
		JSONObject first = postJson("/DocFormFile/saveDocFormFile", fields);
		assertTrue(first.getBooleanValue("success"), first.toJSONString());
		assertEquals("f" + tag, postJson("/DocFormFile/findDocFormFile", "id", first.getJSONObject("o").getString("formFileId"))
				.getString("fileName"));
		assertTrue(post("/DocFormFile/pageDocFormFile", "search", "N" + tag, "invoceType", "1").body().contains("f" + tag));
		JSONObject again = postJson("/DocFormFile/saveDocFormFile", fields);
		assertFalse(again.getBooleanValue("success"));
		// The refusal names number and code in brackets; for tag "abc" it reads 发票[Nabc,
		// Babc]已经存在….
		assertEquals("发票[N" + tag + ", B" + tag + "]已经存在，请检查后重新上传", again.getString("msg"));
	}

	@Test
	void repeatedInvoiceWithoutIsUseIsRefused() throws Exception {
		// Without isUse, and with a different file name on the second save, the repeat of bill
		// number and code is still refused.
		assertTrue(postJson("/DocFormFile/saveDocFormFile", "fileName", "f" + tag, "billType", "1", "billNo", "M" + tag, "billCode", "B" + tag)
				.getBooleanValue("success"));
		JSONObject again = postJson("/DocFormFile/saveDocFormFile", "fileName", "g" + tag, "billType", "1", "billNo", "M" + tag, "billCode", "B" + tag);
		assertFalse(again.getBooleanValue("success"));
		// Only the first save left a row with this bill number.
		assertEquals(1, jdbc.queryForObject("select count(*) from DOC_FORM_FILE where BILL_NO = ?", Integer.class, "M" + tag));
	}

	@Test
	void formFileWithMissingVersionIsStillListed() throws Exception {
		post("/GenForm/saveGenForm", "formCode", "F" + tag, "formName", "F" + tag, "formType", "1", "formStyle", "1");
		String formId = jdbc.queryForObject("select ID from GEN_FORM where FORM_CODE = ?", String.class, "F" + tag);
		// fileVersionId "-1" points at no version, yet the download count page, keyed by form
		// code, file type and primary key, still lists the file.
		postJson("/DocFormFile/saveDocFormFile", "fileName", "m" + tag, "formId", formId, "fileTypeId", "T" + tag, "primaryKey", "P" + tag,
				"fileVersionId", "-1");
		assertTrue(get("/file/getdownloadcount?formcode=F" + tag + "&fileTypeId=T" + tag + "&PK=P" + tag).body().contains("m" + tag));
		// a panel file with no hidden acts is listed for a record without approval acts
		jdbc.update("INSERT INTO GEN_PANEL_FILE (PANEL_FILE_ID, PANEL_ID, FILE_TYPE_ID, DISPLAY_NO, IS_USE) VALUES (?, ?, ?, 1, 'Y')",
				"PF" + tag, "PN" + tag, "T" + tag);
		// The panel row just inserted joins panel PN<tag> to file type T<tag>, so choosing files
		// by that panel and key lists the form file saved above.
		assertTrue(get("/file/choosedownloadfiles?formcode=F" + tag + "&Panelid=PN" + tag + "&PK=P" + tag).body().contains("m" + tag));
	}

	@Test
	void fileLogIsDeleted() throws Exception {
		String id = postJson("/DocFileLog/saveDocFileLog", "versionId", "1", "operationType", "L" + tag).getJSONObject("o").getString("logId");
		post("/DocFileLog/delDocFileLog", "id", id);
		// Counting zero rows shows the log is removed outright, unlike the isUse flag kept by
		// catalogs and file types.
		assertEquals(0, jdbc.queryForObject("select count(*) from DOC_FILE_LOG where LOG_ID = ?", Integer.class, id));
	}

	@Test
	void emptyQrCodeIsAnsweredAsUnrecognisable() throws Exception {
		// params carries the Base64 of the text "null", a scan with no content.
		JSONObject res = postJson("/qrcode/scanQRCode", "params", Base64.getEncoder().encodeToString("null".getBytes()));
		assertFalse(res.getBooleanValue("success"));
		assertEquals("二维码信息不可识别", res.getString("msg"));
	}

	@Test
	void downloadIsLoggedAndPictureIsViewed() throws Exception {
		byte[] png = randomBytes(5000);
		long v = uploadVersion("p" + tag + ".png", png);
		assertArrayEquals(png, download("versionid=" + v));
		// The download just made left a log entry titled 文件下载 on this version's log page.
		assertTrue(post("/DocFileLog/pageDocFileLog", "versionId", String.valueOf(v)).body().contains("文件下载"));
		// viewPic is read as raw bytes and must equal the uploaded content exactly.
		HttpResponse<byte[]> pic = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/file/viewPic?versionid=" + v))
				.GET().build(), HttpResponse.BodyHandlers.ofByteArray());
		assertArrayEquals(png, pic.body());
	}

	@Test
	void officePreviewAnswersWhenNoConversionServer() throws Exception {
		// Random bytes under a .docx name; no conversion server is configured for this class,
		// unlike OfficePreviewTest.
		long v = uploadVersion("w" + tag + ".docx", randomBytes(1000));
		HttpResponse<String> res = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/file/viewFile/" + v))
				.timeout(Duration.ofSeconds(20)).GET().build(), HttpResponse.BodyHandlers.ofString());
		// Any answer passes except an empty 200, and the request must return within the 20-second
		// timeout.
		assertFalse(res.statusCode() == 200 && res.body().isEmpty());
		// The failed conversion is recorded on the version as CONVERT_STATUS -1.
		assertEquals(-1L, jdbc.queryForObject("select CONVERT_STATUS from DOC_FILE_VERSION where VERSION_ID = ?", Long.class, v));
	}

	@Test
	void filePagesRenderForAnUploadedFile() throws Exception {
		long v = uploadVersion("q" + tag + ".txt", "text".getBytes());
		assertTrue(get("/file/preview?versionid=" + v).body().contains("q" + tag + ".txt"));
		assertTrue(get("/file/viewfileByVersionId?versionid=" + v).body().contains("q" + tag + ".txt"));
		// The document search links each hit to its view page by version id.
		assertTrue(get("/file/docQuery?search=q" + tag).body().contains("viewfileByVersionId?versionid=" + v));
		assertTrue(get("/file/filechoose?catalogid=1").body().contains("/file/upload"));
		assertTrue(get("/file/multifile?catalogid=1").body().contains("/file/multiupload"));
		// The QR code page embeds the image route for the same version.
		assertTrue(get("/qrcode/genqrcode?versionid=" + v).body().contains("/qrcode/genFileCode?versionid=" + v));
		HttpResponse<byte[]> code = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/qrcode/genFileCode?versionid=" + v))
				.GET().build(), HttpResponse.BodyHandlers.ofByteArray());
		assertEquals(200, code.statusCode());
		// A 200 with more than 100 bytes is taken as a rendered image and not an empty answer.
		assertTrue(code.body().length > 100);
	}

	@Test
	void ocrSwitchesAreTurnedOnAndOff() throws Exception {
		// The switch is turned on and then off, and getAipOcr is read after each change, so the
		// two SWITCH_TEXT checks depend on this order.
		assertEquals("开启发票ocr成功", postJson("/PubOcrCilentController/updateSwitch", "uSwitch", "on").getString("msg"));
		assertEquals("发票ocr已开启", postJson("/PubOcrCilentController/getAipOcr").getString("SWITCH_TEXT"));
		assertEquals("关闭发票ocr成功", postJson("/PubOcrCilentController/updateSwitch", "uSwitch", "off").getString("msg"));
		assertEquals("发票ocr已关闭", postJson("/PubOcrCilentController/getAipOcr").getString("SWITCH_TEXT"));
		assertEquals("关闭发票验真成功",
				postJson("/PubOcrCilentController/updateVerificationSwitch", "verificationSwitch", "off").getString("msg"));
	}
}
