/*
 * Checks the code generator and the serial lock. A scheme is saved with a prefix template and rule
 * 3; gencode calls then return the prefix plus a running number, while BAS_SYS_CODE_SEQ counts the
 * calls. A second test takes the same MaxIdHelper lock from two threads.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;
import com.dorreria.base.common.spring.entity.MaxIdHelper;

import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;

class BasSysCodeTest extends WebTestSupport {

	@Test
	void schemeGeneratesNumberedCodes() throws Exception {
		loginAsAdmin();
		String code = "C" + Long.toString(System.nanoTime(), 36);
		JSONObject saved = JSON.parseObject(post("/BasSysCode/saveBasSysCode", "gencode", code, "gencodePrefix",
				"${dept!}-", "gencodeRule", "3", "memo", "测试编码").body());
		String id = saved.getJSONObject("o").getString("sysCodeId");
		assertTrue(post("/BasSysCode/pageBasSysCode", "search", code).body().contains(id));
		assertTrue(get("/BasSysCode/allcode").body().contains(code + "(测试编码)"));

		// With dept=X the prefix gives "X-" and rule 3 pads the first number to three digits.
		// Without dept the prefix part is empty, giving "-002", and the stored counter is then 2.
		assertEquals("X-001", get("/BasSysCode/gencode?code=" + code + "&dept=X").body());
		assertEquals("-002", get("/BasSysCode/gencode?code=" + code).body());
		assertEquals(2L, jdbc.queryForObject("select GENCODE_NO from BAS_SYS_CODE_SEQ where SYS_CODE_ID = ?", Long.class, id));
	}

	@Test
	void serialLockTakenOutsideATransactionIsFreeForAnotherThread() throws Exception {
		String table = "T" + System.nanoTime();
		// If the first lock were still held, the second thread would block and get would time out
		// after 5 seconds, failing the test.
		MaxIdHelper.lock("10000000", table, "CODE");
		CompletableFuture.runAsync(() -> MaxIdHelper.lock("10000000", table, "CODE")).get(5, TimeUnit.SECONDS);
	}
}
