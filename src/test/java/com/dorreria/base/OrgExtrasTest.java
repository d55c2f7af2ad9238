/*
 * Checks two smaller organisation endpoints as the admin. Contact people must be listed under
 * contact org 9 until they are deleted, and fund sources allotted to root org 10000000 must be
 * listed with a "1-" prefix on their code. Names and codes include System.nanoTime() so that
 * reruns do not match older rows.
 */
package com.dorreria.base;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.alibaba.fastjson.JSON;
import com.dorreria.WebTestSupport;

import org.junit.jupiter.api.Test;

class OrgExtrasTest extends WebTestSupport {

	@Test
	void contactPersonIsListedUntilDeleted() throws Exception {
		loginAsAdmin();
		String name = "联系人" + System.nanoTime();
		String id = JSON.parseObject(post("/BasContactPeople/saveBasContactPeople", "contactOrgId", "9", "peopleName", name,
				"peopleTel", "123").body()).getJSONObject("o").getString("contactPeopleId");
		assertTrue(post("/BasContactPeople/pageBasContactPeople", "contactOrgId", "9").body().contains(name));
		post("/BasContactPeople/delBasContactPeople", "id", id);
		assertFalse(post("/BasContactPeople/pageBasContactPeople", "contactOrgId", "9").body().contains(name));
	}

	@Test
	void fundSourcesAllottedToTheGroupGetThePrefixedCode() throws Exception {
		loginAsAdmin();
		String code = "Z" + System.nanoTime();
		String fundId = JSON.parseObject(post("/BasFundSource/saveBasFundSource", "fundSourcePid", "0", "fundSource", code,
				"fundSourceCode", code).body()).getJSONObject("o").getString("fundSourceId");
		// The fund source is saved at top level (pid "0") with the unique code as both its name
		// and its code, and the allotment search must show "1-" followed by that code.
		post("/BasSouceAllot/saveBasSouceAllot", "orgid", "10000000", "fundSourceIds", fundId);
		assertTrue(post("/BasSouceAllot/pageBasSouceAllot", "search", code).body().contains("1-" + code));
	}
}
