/*
 * Tests the employee archive endpoints as the admin. It saves staff with education, work, training
 * and family rows, prints and edits them, and searches the history grids, including text that
 * contains "%" and "/". It also checks that protected mobile numbers are masked and reads the
 * Excel export back with Apache POI. saveStaff is the shared setup, and every test makes its names
 * unique with System.nanoTime().
 */
package com.dorreria.business.hr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dorreria.WebTestSupport;

import java.io.ByteArrayInputStream;
import java.net.URI;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.poi.ss.usermodel.Sheet;
import org.apache.poi.ss.usermodel.Workbook;
import org.apache.poi.ss.usermodel.WorkbookFactory;
import org.junit.jupiter.api.Test;

class HrEmpTest extends WebTestSupport {

	/** Saves an employee through the archive form with one row in each history grid; returns its id. */
	private String saveStaff(String name, String orgId, String mobile, String scope) throws Exception {
		// Each grid is sent as a JSON array holding one row with upper-case column names, and
		// userId carries the protection scope, empty for none.
		String body = post("/HrEmp/savestaff", "empName", name, "orgId", orgId, "deptId", "1", "sex", "1",
				"birthday", "1990-05-01", "mobilephone", mobile, "isProtect", "Y", "userId", scope,
				"edugrid", "[{\"START_TIME\":\"2008-09\",\"END_TIME\":\"2012-07\",\"GRADUATE_COLLEGE\":\"学院" + name + "\",\"PROFESSION\":\"会计\"}]",
				"workgrid", "[{\"START_TIME\":\"2012-08\",\"END_TIME\":\"2020-01\",\"WORK_UNIT\":\"单位" + name + "\"}]",
				"traingrid", "[{\"START_TIME\":\"2021-01\",\"END_TIME\":\"2021-02\",\"TRAINING_CONTENT\":\"培训" + name + "\"}]",
				"familygrid", "[{\"MEMBER_NAME\":\"家属" + name + "\",\"BIRTHDAY\":\"1960-01-01\",\"RELATIONSHIP\":\"父亲\"}]").body();
		return JSON.parseObject(body).getJSONObject("o").getString("empId");
	}

	@Test
	void employeeWithHistoryRowsIsPrinted() throws Exception {
		loginAsAdmin();
		String name = "档" + System.nanoTime();
		String empId = saveStaff(name, "10000000", "13800000001", "");
		String page = get("/HrEmp/printEmpInfo?empId=" + empId).body();
		for (String text : new String[] { name, "学院" + name, "单位" + name, "培训" + name, "家属" + name }) {
			assertTrue(page.contains(text), text + " in " + page);
		}
		assertTrue(get("/HrEmp/toAddPage?id=" + empId).body().contains(name));
		for (String grid : new String[] { "HrEducationLive", "HrWorkLive", "HrTrainingLive", "HrFamilyMember" }) {
			// Each grid's page endpoint is "/X/pageX" filtered by empId, and each must report a
			// total of 1.
			String rows = post("/" + grid + "/page" + grid, "empId", empId).body();
			assertEquals(1, JSON.parseObject(rows).getLongValue("total"), grid + ": " + rows);
		}
	}

	@Test
	void historyGridsAreSearched() throws Exception {
		loginAsAdmin();
		String name = "搜" + System.nanoTime();
		String empId = saveStaff(name, "10000000", "13800000002", "");
		assertEquals(1, json("/HrWorkLive/pageHrWorkLive", "empId", empId, "search", "单位" + name).getLongValue("total"));
		assertEquals(1, json("/HrFamilyMember/pageHrFamilyMember", "empId", empId, "search", "父亲").getLongValue("total"));
	}

	@Test
	void historyGridsFindTextWithPercentAndSlash() throws Exception {
		loginAsAdmin();
		// The name contains "/" and "%", and each grid's search for its prefix plus the name must
		// still find exactly one row.
		String name = "比" + System.nanoTime() + "/5%";
		String empId = saveStaff(name, "10000000", "13800000003", "");
		for (String[] grid : new String[][] { { "HrEducationLive", "学院" }, { "HrWorkLive", "单位" }, { "HrTrainingLive", "培训" }, { "HrFamilyMember", "家属" } }) {
			assertEquals(1, json("/" + grid[0] + "/page" + grid[0], "empId", empId, "search", grid[1] + name).getLongValue("total"), grid[0]);
		}
	}

	/** The seeded admin has no personnel record: the add page opens empty. */
	@Test
	void addPageOpensWithoutAnId() throws Exception {
		loginAsAdmin();
		String page = get("/HrEmp/toAddPage").body();
		assertTrue(page.contains("name=\"empName\""), page);
	}

	@Test
	void editFormSavedUnchangedKeepsTheRecord() throws Exception {
		loginAsAdmin();
		String empId = json("/HrEmp/savestaff", "empName", "改" + System.nanoTime(), "orgId", "10000000", "deptId", "1",
				"empType", "1", "displayNo", "7", "entryTime", "2020-01-02", "userId", "user:1").getJSONObject("o").getString("empId");
		List<String> form = new ArrayList<>();
		// The pattern captures every input whose name attribute comes before its value attribute,
		// rebuilding the edit form as name/value pairs.
		Matcher m = Pattern.compile("<input[^>]* name=\"([^\"]*)\" value=\"([^\"]*)\"").matcher(get("/HrEmp/toAddPage?id=" + empId).body());
		while (m.find()) {
			form.add(m.group(1));
			form.add(m.group(2));
		}
		// Reposting the unchanged form must keep the type, display number and entry date, and must
		// leave exactly one active protect-scope row.
		post("/HrEmp/savestaff", form.toArray(new String[0]));
		assertEquals("1|7|2020-01-02", jdbc.queryForObject("select concat(EMP_TYPE, '|', DISPLAY_NO, '|', date(ENTRY_TIME)) from HR_EMP where EMP_ID = ?", String.class, empId));
		assertEquals(1, jdbc.queryForObject("select count(*) from HR_PROTECT_SCOPT where EMP_ID = ? and IS_USE = 'Y'", Integer.class, empId));
	}

	@Test
	void protectedNumberIsHiddenFromAccountsOutsideTheScope() throws Exception {
		loginAsAdmin();
		String hidden = "密" + System.nanoTime();
		String shown = "见" + System.nanoTime();
		// The first scope names account 999999 and the second names account 1. As admin,
		// 13912345678 must show only as its first seven digits and four stars, while 13787654321
		// must appear in full.
		saveStaff(hidden, "10000000", "13912345678", "user:999999");
		saveStaff(shown, "10000000", "13787654321", "user:1");
		String contacts = get("/HrEmp/constructHrContacts").body();
		assertTrue(contacts.contains("1391234****") && !contacts.contains("13912345678"), contacts);
		assertTrue(contacts.contains("13787654321"), contacts);
		String book = get("/HrEmp/hrContactsBook").body();
		assertTrue(book.contains(hidden) && !book.contains("13912345678"), book);
	}

	@Test
	void exportYieldsAReadableWorkbook() throws Exception {
		loginAsAdmin();
		String orgName = "滨投" + System.nanoTime();
		// The org's id is read back as the largest ORG_ID with that unique name. The export sheet
		// is looked up by the unit's abbreviation.
		post("/basorg/saveOrg", "orgName", orgName, "abbr", "滨投公司", "porgId", "10000000", "isUse", "Y");
		String orgId = jdbc.queryForObject("select max(ORG_ID) from BAS_ORG where ORG_NAME = ?", String.class, orgName);
		String name = "表" + System.nanoTime();
		String empId = saveStaff(name, orgId, "13600000000", "");
		// The request is sent through the raw client because the reply is a binary workbook, read
		// as bytes.
		HttpResponse<byte[]> res = client.send(HttpRequest.newBuilder(URI.create("http://localhost:" + port
				+ "/HrEmp/exportEmpExcel?empIds=" + empId)).GET().build(), HttpResponse.BodyHandlers.ofByteArray());
		try (Workbook wb = WorkbookFactory.create(new ByteArrayInputStream(res.body()))) {
			Sheet sheet = wb.getSheet("滨投公司");
			// Row 2 is the third row, since POI counts from zero. Cell 3 must hold the name and
			// cell 26 the education college, and the first cell must contain no "{{" marker.
			assertEquals(name, sheet.getRow(2).getCell(3).getStringCellValue());
			assertTrue(sheet.getRow(2).getCell(26).getStringCellValue().contains("学院" + name));
			assertFalse(sheet.getRow(0).getCell(0).getStringCellValue().contains("{{"));
		}
	}
}
