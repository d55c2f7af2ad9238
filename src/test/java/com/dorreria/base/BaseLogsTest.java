/*
 * Each test logs in as administrator, writes a record through one route and searches it back
 * through the matching page route using a nanoTime tag. The login log and the device binding are
 * checked by the administrator's account id 1 and name, which the saves do not send.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dorreria.WebTestSupport;

import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Login and interface logs, devices and warning settings through their routes. */
class BaseLogsTest extends WebTestSupport {

	private final String tag = String.valueOf(System.nanoTime());

	@BeforeEach
	void login() throws Exception {
		loginAsAdmin();
	}

	@Test
	void loginLogListsTheLogin() throws Exception {
		// The login made in login() shows up as account 1.
		assertTrue(post("/BasSysLoginlog/pageBasSysLoginlog", "search", "系统管理员").body().contains("\"accountId\":1"));
	}

	@Test
	void interfaceLogIsSavedAndListed() throws Exception {
		post("/BasInterfaceLog/saveBasInterfaceLog", "interfaceName", tag, "operateMethod", "verify", "operateResult", "OK");
		assertTrue(post("/BasInterfaceLog/pageBasInterfaceLog", "search", tag).body().contains(tag));
	}

	@Test
	void deviceIsBoundToTheAccount() throws Exception {
		post("/BasDeviceUser/save", "clientId", tag);
		assertTrue(post("/BasDeviceUser/pageBasDeviceUser", "search", tag).body().contains("\"accountName\":\"系统管理员\""));
	}

	@Test
	void warningConfigurationIsSavedAndDisabled() throws Exception {
		String id = JSON.parseObject(post("/BasWarningConfiguration/saveBasWarningConfiguration", "informationName", tag,
				"informationEncoding", "W" + tag).body()).getJSONObject("o").getString("warningId");
		post("/BasWarningConfiguration/disable", "id", id);
		// Disabling the configuration sets informationStatus to "1".
		assertTrue(post("/BasWarningConfiguration/pageBasWarningConfiguration", "search", tag).body().contains("\"informationStatus\":\"1\""));
	}
}
