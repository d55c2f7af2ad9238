/*
 * Checks the code generator routes: listing tables and their columns, running read-only SQL,
 * writing generated sources into a temporary folder with a new menu, and generating a form that
 * opens a saved bank record. Generated files are read back from the folder, and menu and form rows
 * are checked through jdbc. Every test logs in first and adds the tag to the menu and form names
 * it later queries by.
 */
package com.dorreria.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

class GeneratorTest extends WebTestSupport {

	private final String tag = Long.toString(System.nanoTime(), 36);

	@BeforeEach
	void login() throws Exception {
		loginAsAdmin();
	}

	@Test
	void listsTablesAndColumnsAndRunsReadingSqlOnly() throws Exception {
		String tables = get("/gen/alltable").body();
		// Each table row pairs the database name with its camel-case name, here bas_bank and
		// basBank.
		assertTrue(tables.contains("<td>bas_bank</td><td>basBank</td>"), tables);
		// Column listings give each column's database name as fieldDbName.
		assertTrue(get("/gen/loadtablecolumns?tablename=bas_bank").body().contains("\"fieldDbName\":\"BANK_ABBR\""));
		JSONObject rows = JSON.parseObject(post("/gen/exesql", "sql", "select BANK_ID from BAS_BANK", "page", "1", "rows", "5").body());
		// A select answers a JSON page holding "rows".
		assertTrue(rows.containsKey("rows"), rows.toJSONString());
		// A delete statement is answered with status 403.
		assertEquals(403, post("/gen/exesql", "sql", "delete from BAS_BANK").statusCode());
	}

	@Test
	void generatesEntityNamingTheColumnsAndCreatesMenu() throws Exception {
		Path dir = Files.createTempDirectory("gen");
		// The rowlist entry gives BANK_ABBR the title 简称, which the entity carries as the field's
		// doc comment.
		JSONObject msg = JSON.parseObject(post("/gen/gensrc", "tablename", "BAS_BANK", "bizpackage", "demo", "pagetype", "0",
				"rowlist", "[{\"fieldDbName\":\"BANK_ABBR\",\"fieldTitle\":\"简称\"}]", "type", "", "gensrc", dir.toString(),
				"genobjs", "entity,dao,service,controller,beetsql,menu", "menuName", "银行" + tag, "pmenuId", "1").body());
		assertTrue(msg.getBooleanValue("success"), msg.toJSONString());
		// The generator joins its folders with backslashes, as one file name on this system.
		String entity = Files.readString(Path.of(dir + "\\src\\main\\java\\com\\dorreria\\demo\\entity", "BasBank.java"),
				StandardCharsets.UTF_8);
		// The entity keeps table and column names in its annotations and types the key bankId as
		// Long.
		assertTrue(entity.contains("@Table(name = \"BAS_BANK\")") && entity.contains("@Column(name = \"BANK_ABBR\")")
				&& entity.contains("/** 简称 */") && entity.contains("private Long bankId;"), entity);
		// The SQL file is written under resources/beetlsql/<bizpackage>.
		assertTrue(Files.exists(Path.of(dir + "\\src\\main\\resources\\beetlsql\\demo", "BasBank.md")));
		// The new menu's address is built from the business package and class name:
		// /view/demo/BasBank.
		assertEquals("/view/demo/BasBank", jdbc.queryForObject("select MENU_ADDR from BAS_MENU where MENU_NAME = ?",
				String.class, "银行" + tag));
	}

	@Test
	void formGeneratedFromTableOpensWithRecord() throws Exception {
		assertTrue(JSON.parseObject(post("/gen/gensrc", "tablename", "BAS_BANK", "bizpackage", "demo", "pagetype", "0",
				"rowlist", "[{\"fieldDbName\":\"BANK_ABBR\",\"fieldTitle\":\"简称\"}]", "type", "",
				"gensrc", Files.createTempDirectory("gen").toString(), "genobjs", "form", "menuName", "表单" + tag).body()).getBooleanValue("success"));
		// Generating a form records its extra script path, again made of package and class name.
		assertEquals("/js/demo/BasBankExtra.js", jdbc.queryForObject("select EXTRA_JS_URL from GEN_FORM where FORM_NAME = ?",
				String.class, "表单" + tag));
		long id = JSON.parseObject(post("/BasBank/saveBasBank", "bankPid", "0", "bankAbbr", "G" + tag).body())
				.getJSONObject("o").getLongValue("bankId");
		String form = get("/GenForm/form?formcode=BasBank&id=" + id).body();
		// The generated form, opened by class name as form code, shows the saved text just before
		// </textarea>.
		assertTrue(form.contains("G" + tag + "</textarea>"), form);
	}
}
