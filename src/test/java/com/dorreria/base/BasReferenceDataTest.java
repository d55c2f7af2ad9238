/*
 * Saves, lists and soft-deletes several kinds of reference data as the administrator, who logs in
 * before each test. Each name carries a base-36 tag from nanoTime, so searches find only this
 * instance's rows. Ids come from the save reply's "o" object, and soft deletes are checked in the
 * database as IS_USE N. The class also covers the QR code redirect and the rule that a new
 * personal signature is the only one left open.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.dorreria.WebTestSupport;

import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.Base64;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

class BasReferenceDataTest extends WebTestSupport {

	private final String tag = Long.toString(System.nanoTime(), 36);

	@BeforeEach
	void login() throws Exception {
		loginAsAdmin();
	}

	@Test
	void warningLevelsSaveListAndSoftDelete() throws Exception {
		JSONObject conf = JSON.parseObject(post("/BasWarningConfiguration/saveBasWarningConfiguration", "informationName",
				"W" + tag).body());
		String warningId = conf.getJSONObject("o").getString("warningId");
		// Levels are saved through an "updates" JSON array that ties each level to the
		// configuration by warningId.
		post("/BasWarningLevel/saveBasWarningLevel", "updates",
				"[{\"warningId\":" + warningId + ",\"levelName\":\"L" + tag + "\",\"displayNo\":1}]");
		JSONObject page = JSON.parseObject(post("/BasWarningLevel/pageBasWarningLevel", "warningId", warningId, "search", "L" + tag).body());
		assertEquals(1, page.getIntValue("total"));
		long id = page.getJSONArray("rows").getJSONObject(0).getLongValue("warningLevelId");
		post("/BasWarningLevel/delBasWarningLevel", "id", id + "");
		assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_WARNING_LEVEL where WARNING_LEVEL_ID = ?", String.class, id));
		// The level page for a configuration shows the configuration's name.
		assertTrue(get("/BasWarningLevel/toBasWarningLevel?warningId=" + warningId).body().contains("W" + tag));
	}

	@Test
	void qrcodeSavesListsAndRedirectsWhenEnabled() throws Exception {
		JSONObject saved = JSON.parseObject(post("/BasQrcode/saveBasQrcode", "formCode", "Q" + tag, "qrcodeName", "码" + tag,
				"url", "/view/base/BasDic", "isEnable", "Y").body());
		// The saving account is recorded as createAccount, here the administrator's account 1.
		assertTrue(saved.getJSONObject("o").getLong("createAccount") == 1L);
		String qp = post("/BasQrcode/pageBasQrcode", "search", "Q" + tag, "applyDept", "").body();
		assertTrue(qp.contains("码" + tag), qp);

		// The p parameter is Base64 of a JSON object holding formCode and id. An enabled code
		// redirects to its url with the id appended as a query parameter.
		String p = Base64.getEncoder().encodeToString(("{\"formCode\":\"Q" + tag + "\",\"id\":5}").getBytes(StandardCharsets.UTF_8));
		HttpResponse<String> answer = get("/Qr/vw?p=" + p);
		assertEquals(302, answer.statusCode());
		assertTrue(answer.headers().firstValue("Location").orElse("").endsWith("/view/base/BasDic?id=5"));
		String unknown = Base64.getEncoder().encodeToString("{\"formCode\":\"none\",\"id\":5}".getBytes(StandardCharsets.UTF_8));
		// An unknown form code gets the invalid-code page rather than a redirect.
		assertTrue(get("/Qr/vw?p=" + unknown).body().contains("<p>二维码无效</p>"));
	}

	@Test
	void resetBackupIsListed() throws Exception {
		post("/BasBizResetBackup/saveBasBizResetBackup", "formCode", "R" + tag, "busiMainId", "9");
		assertTrue(post("/BasBizResetBackup/pageBasBizResetBackup", "search", "R" + tag).body().contains("R" + tag));
	}

	@Test
	void resetBackupDeleteIsSoft() throws Exception {
		long id = json("/BasBizResetBackup/saveBasBizResetBackup", "formCode", "X" + tag).getJSONObject("o").getLongValue("id");
		post("/BasBizResetBackup/delBasBizResetBackup", "id", id + "");
		assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_BIZ_RESET_BACKUP where ID = ?", String.class, id));
		// A soft-deleted backup no longer appears in the paged search.
		assertTrue(!post("/BasBizResetBackup/pageBasBizResetBackup", "search", "X" + tag).body().contains("X" + tag));
	}

	@Test
	void contactOrgAccountSavesListsAndSoftDeletes() throws Exception {
		JSONObject saved = JSON.parseObject(post("/BasContactOrgAccount/saveBasContactOrgAccount", "contactOrgId", "88",
				"orgUsername", "U" + tag, "orgBankAccount", "6200" + tag, "isUse", "Y").body());
		long id = saved.getJSONObject("o").getLongValue("orgAccountId");
		String page = post("/BasContactOrgAccount/pageBasContactOrgAccount", "contactOrgId", "88", "search", "U" + tag).body();
		assertTrue(page.contains("6200" + tag), page);
		post("/BasContactOrgAccount/delBasContactOrgAccount", "id", id + "");
		assertEquals("N", jdbc.queryForObject("select IS_USE from BAS_CONTACT_ORG_ACCOUNT where ORG_ACCOUNT_ID = ?", String.class, id));
	}

	@Test
	void accountSelectionViewsRender() throws Exception {
		// Both selection views echo the bank account they are given into the page.
		assertTrue(get("/BasContactOrgAccount/PmcnWithBankAccount?bankAccount=6222" + tag).body().contains("6222" + tag));
		assertTrue(get("/BasContactOrgAccount/BFmPayApplyWithBankAccount?bankAccount=6223" + tag).body().contains("6223" + tag));
	}

	@Test
	void newPersonalSignatureStaysOpenAndClosesThePreviousOne() throws Exception {
		// The new employee logs in with 123, the default password that new accounts get.
		post("/basemp/saveemp", "empName", "签名" + tag, "loginName", "s" + tag, "orgId", "10000000", "deptId", "1", "displayNo", "1");
		post("/login", "loginName", "s" + tag, "password", "123");
		get("/");
		post("/basemp/saveSign", "sign", "A" + tag);
		post("/basemp/saveSign", "sign", "B" + tag);
		// queryForObject needs exactly one row, so this fails if both signatures are still open or
		// if none is; only B, the later one, may have no END_DATE.
		assertEquals("B" + tag, jdbc.queryForObject("select SIGN from BAS_SIGNATURE_PERSONAL where SIGN in (?, ?) and END_DATE is null",
				String.class, "A" + tag, "B" + tag));
	}
}
