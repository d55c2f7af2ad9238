/*
 * Tests the related-process routes as admin, with ids built from the nanosecond clock. The first
 * test saves a link between a business id and a process instance, then checks it through find and
 * the edit page and checks that it is gone after delete. The second inserts a process instance row
 * directly and checks that the selection windows list it, leave it out when it is filtered, and
 * leave it out once it is linked to the record.
 */
package com.dorreria.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dorreria.WebTestSupport;

import org.junit.jupiter.api.Test;

class PubFlowRelateTest extends WebTestSupport {

	@Test
	void relationSavedFoundListedForRecordAndDeleted() throws Exception {
		loginAsAdmin();
		// Clock value reduced to at most nine digits; the "7" and "8" prefixes below build
		// instance ids from it.
		String bizId = Long.toString(System.nanoTime() % 1000000000L);
		String name = "相关流程" + bizId;
		String id = JSON.parseObject(post("/PubFlowRelate/savePubFlowRelate", "bizId", bizId, "formCode", "GmInfoContent",
				"relateProcessinstid", "7" + bizId, "relateProcessinstname", name).body()).getJSONObject("o").getString("flowRelateId");
		assertEquals(name, JSON.parseObject(get("/PubFlowRelate/findPubFlowRelate?id=" + id).body()).getString("relateProcessinstname"));
		String edit = "/PubFlowRelate/editPubFlowRelate?formcode=GmInfoContent&id=" + bizId;
		// The edit page is keyed by form code and business id, not by the relation id.
		assertTrue(get(edit).body().contains(name));
		post("/PubFlowRelate/delPubFlowRelate", "id", id);
		assertFalse(get(edit).body().contains(name));
	}

	@Test
	void selectionWindowsListProcessInstances() throws Exception {
		loginAsAdmin();
		String bizId = Long.toString(System.nanoTime() % 1000000000L);
		String name = "流程实例" + bizId;
		// The row is written directly so the selection window has a known process instance to
		// list.
		jdbc.update("insert into WF_PROCESSINST (PROCESSINSTID, PROCESSINSTNAME, CREATETIME) values (?, ?, now())", Long.valueOf("8" + bizId), name);
		assertTrue(post("/PubFlowRelate/pagePubFlowRelateWin", "search", name).body().contains("\"total\":1"));
		// filterflowid removes the named instance from the window.
		assertTrue(post("/PubFlowRelate/pagePubFlowRelateWin", "search", name, "filterflowid", "8" + bizId).body().contains("\"total\":0"));
		post("/PubFlowRelate/savePubFlowRelate", "bizId", bizId, "formCode", "GmInfoContent", "relateProcessinstid", "8" + bizId);
		assertTrue(post("/PubFlowRelate/pageCheckFlowRelateWin", "conId", bizId).body().contains(name));
		// pagConnectFlow must not offer an instance that is already linked to this form and
		// business record.
		assertTrue(post("/PubFlowRelate/pagConnectFlow", "formCode", "GmInfoContent", "busiMainId", bizId, "search", name).body().contains("\"total\":0"));
	}
}
