/*
 * Drives the spreadsheet export endpoints over real HTTP and reads the returned bytes back as an
 * .xls workbook with Apache POI. The first test seeds a timed task through the web layer, then has
 * the single-table export page it through the timed-task grid URL. The second test exercises the
 * multi-table export. Both send the export through the shared client, whose cookies carry the
 * session, so loginAsAdmin must run first.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;

import com.dorreria.WebTestSupport;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.junit.jupiter.api.Test;

class ExportTest extends WebTestSupport {

	@Test
	void gridExportsToReadableWorkbook() throws Exception {
		loginAsAdmin();
		// The nanoTime suffix makes the task name unique, so the search filter below matches only
		// this run's row.
		String name = "导出" + System.nanoTime();
		post("/BasTimedTask/saveBasTimedTask", "taskName", name, "className", "demoTask", "methodName", "taskNoParams",
				"timingExpression", "0 0 1 * * ?", "taskAble", "N");
		// heads and fields are parallel comma lists: column 0 is titled 任务名称 and filled from
		// taskName, column 1 from methodName.
		String form = "title=" + URLEncoder.encode("定时任务", StandardCharsets.UTF_8) + "&urlAddress=/BasTimedTask/pageBasTimedTask"
				+ "&heads=" + URLEncoder.encode("任务名称,方法", StandardCharsets.UTF_8) + "&fields=taskName,methodName"
				+ "&queryParams=" + URLEncoder.encode("{\"search\":\"" + name + "\"}", StandardCharsets.UTF_8);
		HttpResponse<byte[]> file = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/export/exportExcel"))
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(),
				HttpResponse.BodyHandlers.ofByteArray());
		// Row 0 holds the title, row 1 the headings and row 2 the first data row.
		try (Workbook wb = new HSSFWorkbook(new java.io.ByteArrayInputStream(file.body()))) {
			Sheet sheet = wb.getSheetAt(0);
			assertEquals("定时任务", sheet.getRow(0).getCell(0).getStringCellValue());
			assertEquals("任务名称", sheet.getRow(1).getCell(0).getStringCellValue());
			assertEquals(name, sheet.getRow(2).getCell(0).getStringCellValue());
			assertEquals("taskNoParams", sheet.getRow(2).getCell(1).getStringCellValue());
		}
	}

	@Test
	void multiExportTakesEmptyQueryParamsOfTheLastTable() throws Exception {
		loginAsAdmin();
		String title = "多表" + System.nanoTime();
		// headsArray, fieldsArray and queryParamsArray separate tables with ']'. queryParamsArray
		// ends in a separator with no second entry, so the last table gets no query params, and
		// the test checks only that the workbook still opens with bigTitle in A1.
		String form = "bigTitle=" + URLEncoder.encode(title, StandardCharsets.UTF_8) + "&titles=a,b"
				+ "&urlAddressArray=/BasTimedTask/pageBasTimedTask,/BasTimedTask/pageBasTimedTask"
				+ "&headsArray=" + URLEncoder.encode("任务名称]任务名称", StandardCharsets.UTF_8) + "&fieldsArray=" + URLEncoder.encode("taskName]taskName", StandardCharsets.UTF_8)
				+ "&queryParamsArray=" + URLEncoder.encode("{\"search\":\"x\"}]", StandardCharsets.UTF_8);
		HttpResponse<byte[]> file = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port + "/export/exportExcelMulti"))
				.header("Content-Type", "application/x-www-form-urlencoded").POST(HttpRequest.BodyPublishers.ofString(form)).build(),
				HttpResponse.BodyHandlers.ofByteArray());
		try (Workbook wb = new HSSFWorkbook(new java.io.ByteArrayInputStream(file.body()))) {
			assertEquals(title, wb.getSheetAt(0).getRow(0).getCell(0).getStringCellValue());
		}
	}
}
