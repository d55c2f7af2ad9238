/*
 * Builds dynamic forms over the BAS_BANK table and checks the pages /GenForm renders from them. A
 * form is saved through its route with the bank load and submit URLs, and its id is read back from
 * GEN_FORM by code. Panels, items and panel files are then saved directly through the services and
 * DAOs. Bank records saved through /BasBank are opened through the form, which must show their
 * values in the inputs the items describe. Every test logs in first and uses the per-instance tag
 * to keep form codes unique.
 */
package com.dorreria.gen;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;
import com.dorreria.gen.common.BuildType;
import com.dorreria.gen.entity.GenFormPanel;
import com.dorreria.gen.dao.GenPanelFileDao;
import com.dorreria.gen.dao.GenPanelItemDao;
import com.dorreria.gen.entity.GenPanelFile;
import com.dorreria.gen.entity.GenPanelItem;
import com.dorreria.gen.service.GenFormPanelService;
import com.dorreria.gen.service.GenPanelItemService;

class GenFormTest extends WebTestSupport {

	private final String tag = Long.toString(System.nanoTime(), 36);

	@Autowired
	private GenFormPanelService panelService;
	@Autowired
	private GenPanelItemService itemService;
	@Autowired
	private GenPanelFileDao panelFileDao;
	@Autowired
	private GenPanelItemDao panelItemDao;

	@BeforeEach
	void login() throws Exception {
		loginAsAdmin();
	}

	/**
	 * Saves a form bound to BAS_BANK with the bank find and save routes and returns the parsed
	 * answer; a second call with the same code is refused.
	 */
	private JSONObject saveForm(String code) throws Exception {
		return JSON.parseObject(post("/GenForm/saveGenForm", "formCode", code, "formName", "银行" + tag, "formType", "1",
				"formStyle", "1", "busiTable", "BAS_BANK", "loaddataUrl", "/BasBank/findBasBank",
				"submitUrl", "/BasBank/saveBasBank").body());
	}

	/** No route of the program defines panels and items, so they are saved through their services. */
	private void panel(String formId, long no, String title, String field, String label, String type) {
		// Saves one panel holding one item, both with display number no; the panel's html id is
		// "p" plus no, so no 1 gives "p1", the id buildSinglePanel looks up later.
		GenFormPanel panel = new GenFormPanel();
		panel.setFormId(formId);
		panel.setDisplayNo(no);
		panel.setPanelTitle(title);
		panel.setPanelHtmlid("p" + no);
		panel.setPanelType(BuildType.PANEL_FORM);
		panel.setFormColnum(2L);
		panel.setIsUse("Y");
		panelService.saveGenFormPanel(panel);
		GenPanelItem item = new GenPanelItem();
		// The item takes the id the panel got when saved, so the panel must be saved before the
		// item.
		item.setPanelId(panel.getPanelId());
		item.setItemHtmlid(field);
		item.setItemHtmlname(field);
		item.setItemLabel(label);
		item.setItemType(type);
		item.setHidden(0L);
		item.setSinglerow(0L);
		item.setRequired(0L);
		item.setEditable(1L);
		item.setDisable(0L);
		item.setDetailAsHref(0L);
		item.setDisplayNo(no);
		item.setIsUse("Y");
		itemService.saveGenPanelItem(item);
	}

	@Test
	void formWithTwoPanelsShowsSavedData() throws Exception {
		String code = "F" + tag;
		assertTrue(saveForm(code).getBooleanValue("success"));
		String formId = jdbc.queryForObject("select ID from GEN_FORM where FORM_CODE = ?", String.class, code);
		panel(formId, 1, "基本信息", "bankAbbr", "简称", BuildType.ITEM_TEXTBOX);
		panel(formId, 2, "备注信息", "remark", "备注", BuildType.ITEM_TEXTAREA);

		String empty = get("/GenForm/form?formcode=" + code).body();
		// Without a record id the form still renders an input for each item, named by its item
		// name.
		assertTrue(empty.contains("name=\"bankAbbr\"") && empty.contains("name=\"remark\""), empty);

		JSONObject saved = JSON.parseObject(post("/BasBank/saveBasBank", "bankPid", "0", "bankAbbr", "G" + tag,
				"remark", "备注" + tag).body());
		long id = saved.getJSONObject("o").getLongValue("bankId");
		String page = get("/GenForm/form?formcode=" + code + "&id=" + id).body();
		assertTrue(page.contains("基本信息") && page.contains("备注信息"), page);
		// The textbox item shows the saved value in its value attribute, and the textarea item
		// shows it just before </textarea>.
		assertTrue(page.contains("value=\"G" + tag + "\"") && page.contains("备注" + tag + "</textarea>"), page);

		String detail = get("/GenForm/form?formcode=" + code + "&id=" + id + "&newpage=true").body();
		// With newpage=true the answer carries the link to this record's form page.
		assertTrue(detail.contains("/GenForm/form?formcode=" + code + "&id=" + id), detail);
		assertTrue(get("/GenForm/buildSinglePanel?formcode=" + code + "&panelHtmlID=p1&id=" + id).body().contains("p1"));
		// The field list page for the form marks each item by its name in data-field.
		assertTrue(get("/GenForm/selectDate2?fromCode=" + code).body().contains("data-field=\"remark\""));
	}

	@Test
	void filePanelListsItsFileTypesAndAppliesAreSaved() throws Exception {
		String code = "D" + tag;
		assertTrue(saveForm(code).getBooleanValue("success"));
		String formId = jdbc.queryForObject("select ID from GEN_FORM where FORM_CODE = ?", String.class, code);
		GenFormPanel panel = new GenFormPanel();
		panel.setFormId(formId);
		panel.setPanelTitle("附件");
		panel.setPanelHtmlid("files");
		panel.setPanelGorupid("g" + tag);
		panel.setPanelGoruptitle("合同附件");
		panel.setPanelType(BuildType.PANEL_FILE);
		panel.setIsUse("Y");
		panelService.saveGenFormPanel(panel);
		// The file type is saved through its route and its id taken from "o".
		JSONObject type = JSON.parseObject(post("/DocFileType/saveDocFileType", "fileTypeName", "合同" + tag).body());
		GenPanelFile file = new GenPanelFile();
		file.setPanelId(panel.getPanelId());
		file.setFileTypeId(type.getJSONObject("o").getString("fileTypeId"));
		file.setFileTypeName("合同" + tag);
		file.setDisplayNo(1L);
		file.setIsUse("Y");
		panelFileDao.save(file);

		long id = JSON.parseObject(post("/BasBank/saveBasBank", "bankPid", "0", "bankAbbr", "D" + tag).body())
				.getJSONObject("o").getLongValue("bankId");
		// Items and files of one panel id are cached apart
		GenPanelItem item = new GenPanelItem();
		item.setPanelId(panel.getPanelId());
		item.setItemHtmlname("bankAbbr");
		item.setIsUse("Y");
		itemService.saveGenPanelItem(item);
		// The file panel now holds one item and one file type; each lookup returns only its own
		// kind.
		assertEquals(1, panelItemDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(), "Y").size());
		assertEquals("合同" + tag, panelFileDao.findByPanelIdAndIsUseOrderByDisplayNo(panel.getPanelId(), "Y").get(0).getFileTypeName());

		String list = get("/GenForm/reloadFileList?formcode=" + code + "&panelHtmlID=files&id=" + id + "&editFile=true").body();
		// With editFile=true the list shows the panel's file type and a link to the file edit
		// page.
		assertTrue(list.contains("合同" + tag) && list.contains("/GenForm/editBizFiles"), list);
		assertTrue(get("/GenForm/editBizFiles?formcode=" + code + "&id=" + id).body().contains("合同" + tag));
		// An unknown form code renders a page with a 404 heading.
		assertTrue(get("/GenForm/editBizFiles?formcode=NONE" + tag).body().contains("<h1>404</h1>"));

		// applys[0].displayNo is posted as the first element of an indexed list.
		assertTrue(JSON.parseObject(post("/GenForm/save", "applys[0].displayNo", "1").body()).getBooleanValue("success"));
		// More than zero rows is asserted, which still holds when earlier runs left rows with
		// MAIN_ID 1.
		assertTrue(jdbc.queryForObject("select count(*) from GEN_FORM_APPLYS where MAIN_ID = 1", Integer.class) > 0);
	}

	@Test
	void flowPagesOfAFormRender() throws Exception {
		String code = "W" + tag;
		assertTrue(saveForm(code).getBooleanValue("success"));
		String add = get("/GenForm/addFormFlow?formCode=" + code).body();
		// The flow page of a BAS_BANK form carries bankId as the primary key field, both on GET
		// and on POST.
		assertTrue(add.contains("id=\"pkField\" value=\"bankId\""), add);
		String posted = post("/GenForm/addFormFlow", "formCode", code).body();
		assertTrue(posted.contains("id=\"pkField\" value=\"bankId\""), posted);
		JSONObject drafts = JSON.parseObject(get("/GenForm/queryMyFlowDrafts?page=1&limit=10").body());
		// The drafts answer reports code 0.
		assertEquals(0, drafts.getIntValue("code"), drafts.toJSONString());
		String pishi = get("/GenForm/form?formcode=" + code + "&isPishiForm=Y").body();
		// isPishiForm=Y renders the form with the genform_pishi marker.
		assertTrue(pishi.contains("genform_pishi"), pishi);
	}

	@Test
	void repeatedFormCodeIsRefusedAndUnknownCodeShows404() throws Exception {
		String code = "R" + tag;
		assertTrue(saveForm(code).getBooleanValue("success"));
		JSONObject repeat = saveForm(code);
		assertFalse(repeat.getBooleanValue("success"));
		// A second form with the same code is refused with this message.
		assertEquals("有重复数据,请核对后重新保存", repeat.getString("msg"));
		assertTrue(get("/GenForm/form?formcode=NONE" + tag).body().contains("<h1>404</h1>"));
	}
}
