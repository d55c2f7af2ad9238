/*
 * Tests report definitions through their routes as admin. saveReport stores a report under a code
 * unique to each test instance and finds its id through the report list. A chart report takes its
 * data from a data source, whose charts are rendered by genReport. A list report gets its columns
 * from its SQL and is queried through queryReport. Other tests check that a quoted parameter value
 * comes back as text and that changing SQL or a quoted parameter is answered with 403.
 */
package com.dorreria.report;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorreria.WebTestSupport;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.net.http.HttpResponse;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class ReportBaseTest extends WebTestSupport {

	private final ObjectMapper json = new ObjectMapper();
	/**
	 * Each instance has its own code, so the list search in saveReport finds exactly one report.
	 */
	private final String code = "R" + System.nanoTime();

	@BeforeEach
	void login() throws Exception {
		loginAsAdmin();
	}

	private JsonNode postJson(String path, String... fields) throws Exception {
		HttpResponse<String> answer = post(path, fields);
		// The status is checked before parsing, and the body is shown if it is not 200.
		assertEquals(200, answer.statusCode(), answer.body());
		return json.readTree(answer.body());
	}

	/** Saves a report through the route and finds its id through the report list. */
	private long saveReport(String type, String sql) throws Exception {
		// The save answer only reports success, so the id is looked up by code in the list rows
		// under the upper-case key "ID".
		assertTrue(postJson("/ReportBase/saveReportBase", "reportName", "报表" + code, "reportCode", code,
				"reportType", type, "sqlScript", sql).get("success").asBoolean());
		JsonNode rows = postJson("/ReportBase/pageReportBase", "search", code).get("rows");
		assertEquals(1, rows.size());
		return rows.get(0).get("ID").asLong();
	}

	@Test
	void chartReportRunsItsDataSource() throws Exception {
		// Type "2" with empty SQL; the data comes from the data source saved next.
		long reportId = saveReport("2", "");
		JsonNode ds = postJson("/ReportBaseDs/saveReportBaseDs", "reportId", "" + reportId, "dsName", "销量",
				"sqlScript", "select '一月' MON, '甲' KIND, 3 QTY union all select '一月', '乙', 5 union all select '二月', '甲', 7");
		String dsId = ds.get("o").get("id").asText();
		assertTrue(postJson("/ReportBaseDs/treeReportBaseDs", "reportId", "" + reportId).toString().contains("销量"));
		// A chart with no fields is expected to render its rows as a plain table.
		postJson("/ReportBaseChart/saveReportBaseChart", "reportId", "" + reportId, "dsId", dsId, "chartName", "明细");
		// With class, name and value fields the rows are pivoted: one row for each MON, one column
		// for each KIND, filled with QTY.
		postJson("/ReportBaseChart/saveReportBaseChart", "reportId", "" + reportId, "dsId", dsId, "chartName", "汇总",
				"classField", "MON", "nameField", "KIND", "valueField", "QTY");
		assertEquals(2, postJson("/ReportBaseChart/pageReportBaseChart", "reportId", "" + reportId).get("total").asInt());

		HttpResponse<String> page = get("/ReportBase/genReport?reportCode=" + code);
		assertEquals(200, page.statusCode(), page.body());
		// Whitespace is stripped so the HTML comparisons do not depend on formatting.
		String body = page.body().replaceAll("\\s+", "");
		assertTrue(body.contains("<h2>明细</h2>") && body.contains("<td>一月</td><td>乙</td><td>5</td>")
				&& body.contains("<td>二月</td><td>甲</td><td>7</td>"), body);
		// 汇总: one row a month, one column a kind
		assertTrue(body.contains("<th>甲</th><th>乙</th><th>MON</th>") && body.contains("<td>3</td><td>5</td><td>一月</td>")
				&& body.contains("<td>7</td><td>0</td><td>二月</td>"), body);
		assertTrue(get("/ReportBase/editReportBase?id=" + reportId).body().contains("/ReportBaseDs/saveReportBaseDs"));
	}

	@Test
	void listReportGetsColumnsAndQueriesItsSql() throws Exception {
		// Type "1" list report; its columns are expected to come from the two selected columns.
		long reportId = saveReport("1", "select REPORT_CODE, REPORT_NAME from REPORT_BASE where IS_USE = 'Y'");
		JsonNode columns = postJson("/ReportBaseColumn/pageReportBaseColumn", "id", "" + reportId);
		assertEquals(2, columns.size(), columns.toString());
		assertEquals("REPORT_CODE", columns.get(0).get("columnCode").asText());

		// A field named like a column filters on it, so only this test's report row comes back.
		JsonNode rows = postJson("/ReportBase/queryReport", "id", "" + reportId, "REPORT_CODE", code).get("rows");
		assertEquals(1, rows.size(), rows.toString());
		assertEquals("报表" + code, rows.get(0).get("REPORT_NAME").asText());

		assertTrue(get("/ReportBase/editReportBase?id=" + reportId).body().contains("REPORT_CODE, REPORT_NAME"));

		postJson("/ReportBase/delReportBase", "id", "" + reportId);
		assertEquals(0, postJson("/ReportBase/pageReportBase", "search", code).get("total").asInt());
	}

	@Test
	void parameterWithQuoteAndBackslashIsTakenAsText() throws Exception {
		// The ${who!} placeholder sits inside quotes in the SQL.
		long reportId = saveReport("1", "select REPORT_CODE, '${who!}' WHO from REPORT_BASE where IS_USE = 'Y'");
		JsonNode rows = postJson("/ReportBase/queryReport", "id", "" + reportId, "REPORT_CODE", code, "who", "O'Neil D:\\").get("rows");
		// The quote and backslash must come back exactly as sent.
		assertEquals("O'Neil D:\\", rows.get(0).get("WHO").asText(), rows.toString());
	}

	@Test
	void changingSqlAndQuotedParametersAreRefused() throws Exception {
		HttpResponse<String> save = post("/ReportBase/saveReportBase", "reportName", "x", "reportCode", code,
				"reportType", "1", "sqlScript", "delete from REPORT_BASE");
		// SQL that is not a select is refused with 403 on both the report and the data source
		// route.
		assertEquals(403, save.statusCode());
		assertTrue(save.body().contains("sql包含非法字符"));
		HttpResponse<String> ds = post("/ReportBaseDs/saveReportBaseDs", "dsName", "x", "sqlScript", "drop table REPORT_BASE");
		assertEquals(403, ds.statusCode());

		saveReport("2", "");
		// %27 decodes to a single quote in parameter A.
		HttpResponse<String> run = get("/ReportBase/genReport?reportCode=" + code + "&A=x%27");
		assertEquals(403, run.statusCode());
		assertTrue(run.body().contains("参数包含非法字符"), run.body());
	}
}
