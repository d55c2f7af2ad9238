/*
 * Creates contact organisations directly through PubContactOrgService, each with one bank account
 * and one contact, and checks how the account, contact and block routes and the repeat checks
 * treat them. Every org gets a type made by unitType, and the tag is the base-36 nanoTime in upper
 * case. Tests that call routes log in only after saving through the service. Once the block's
 * workflow status is set to 3, a block hides the org's accounts from selection, and deleting the
 * block shows them again.
 */
package com.dorreria.pub;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.dorreria.WebTestSupport;
import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.doc.entity.FormFileBean;
import com.dorreria.pub.entity.PubContact;
import com.dorreria.pub.entity.PubContactOrg;
import com.dorreria.pub.entity.PubContactOrgAccount;
import com.dorreria.pub.entity.PubContactOrgType;
import com.dorreria.pub.service.PubContactOrgService;
import com.dorreria.pub.service.PubContactOrgTypeService;

import java.util.Collections;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;

/** Contact organisations are saved by the form generator's pages through PubContactOrgService; no route of this package creates one. */
class PubContactOrgTest extends WebTestSupport {

	@Autowired
	private PubContactOrgService orgService;
	@Autowired
	private PubContactOrgTypeService typeService;

	/**
	 * Upper-cased so codes such as "C" plus tag use capital letters only.
	 */
	private final String tag = Long.toString(System.nanoTime(), 36).toUpperCase();

	/**
	 * Saves a new type named 供应商 plus the tag with type "1" and returns it; its id is set by the
	 * save and used by saveOrg.
	 */
	private PubContactOrgType unitType() {
		PubContactOrgType type = new PubContactOrgType();
		type.setContactOrgTypeName("供应商" + tag);
		type.setType("1");
		type.setIsUse("Y");
		typeService.savePubContactOrgType(type);
		return type;
	}

	/**
	 * Builds an org of type "1" with single-element account and contact lists, saves it with an
	 * empty FormFileBean, and returns what the service answers, whose id the tests use.
	 */
	private PubContactOrg saveOrg(PubContactOrgType type, String name, String code, String bankAccount) {
		PubContactOrg org = new PubContactOrg();
		org.setContactOrgName(name);
		org.setContactOrgCode(code);
		org.setContactOrgTypeId(type.getContactOrgTypeId());
		org.setType("1");
		org.setModifyAccount(1L);
		PubContactOrgAccount account = new PubContactOrgAccount();
		account.setOrgBankAccount(bankAccount);
		account.setOrgOpenBank("开户行" + tag);
		org.setDataPCOAList(Collections.singletonList(account));
		PubContact contact = new PubContact();
		contact.setContactName("联系人" + tag);
		org.setDataContactList(Collections.singletonList(contact));
		return orgService.savePubContactOrg(org, new FormFileBean());
	}

	@Test
	void orgWithAccountIsListedAndItsAccountManaged() throws Exception {
		PubContactOrg org = saveOrg(unitType(), "往来单位" + tag, "C" + tag, "6222" + tag);
		loginAsAdmin();
		String id = org.getContactOrgId().toString();
		String accounts = post("/PubContactOrgAccount/pagePubContactOrgAccount", "contactOrgId", id).body();
		// The account page shows this account and "total":1, so the org got exactly one account.
		assertTrue(accounts.contains("6222" + tag) && accounts.contains("\"total\":1"), accounts);
		String bank = post("/PubContactOrgAccount/getBanksByContactOrgId", "contactOrgId", id).body();
		assertTrue(bank.contains("开户行" + tag), bank);
		Long accountId = jdbc.queryForObject("select ORG_ACCOUNT_ID from PUB_CONTACT_ORG_ACCOUNT where CONTACT_ORG_ID = ?", Long.class, org.getContactOrgId());
		// The account is set as the org's default, which shows as IS_DEFAULT_ACCOUNT "Y".
		post("/PubContactOrgAccount/setContactAccount", "id", accountId.toString(), "contactOrgId", id);
		assertEquals("Y", jdbc.queryForObject("select IS_DEFAULT_ACCOUNT from PUB_CONTACT_ORG_ACCOUNT where ORG_ACCOUNT_ID = ?", String.class, accountId));
		// Searching contacts by name finds the contact and shows its org's name.
		assertTrue(post("/PubContact/pagePubContact", "search", "联系人" + tag).body().contains("往来单位" + tag));
		post("/PubContactOrgAccount/stopContactAccount", "id", accountId.toString());
		// After the account is stopped, the selection page for this org counts none.
		assertTrue(post("/PubContactOrgAccount/pagePubOrgAccountSelect", "contactOrgId", id).body().contains("\"total\":0"));
	}

	@Test
	void duplicateNameOrCodeIsRefused() {
		PubContactOrgType type = unitType();
		// The first name uses full-width parentheses and the second half-width ones; checkrepeat
		// still refuses, so the two forms compare as equal names.
		PubContactOrg first = saveOrg(type, "重名单位（" + tag + "）", "D" + tag, "1");
		PubContactOrg other = new PubContactOrg();
		other.setContactOrgTypeId(type.getContactOrgTypeId());
		other.setContactOrgName("重名单位(" + tag + ")");
		JsonMsg msg = orgService.checkrepeat(other);
		assertFalse(msg.isSuccess());
		assertEquals("单位名称/姓名不能重复", msg.getMsg());
		other.setContactOrgName("另一单位" + tag);
		other.setContactOrgCode("D" + tag);
		// With a new name but the same code, the code message is given.
		assertEquals("统一单位代码/身份证号不能重复", orgService.checkrepeat(other).getMsg());
		// Checking the saved org itself passes, so its own row does not count as a repeat.
		assertTrue(orgService.checkrepeat(first).isSuccess());
		// The last four characters of the tag make a short name, saved with no code.
		String shortName = tag.substring(tag.length() - 4);
		saveOrg(type, shortName, null, "2");
		// checkContactOrgData answers a question about saving anyway rather than the refusal
		// message when only the name exists.
		assertEquals("已存在单位名称/姓名,是否继续保存?", orgService.checkContactOrgData(shortName, null, "1", null).getMsg());
	}

	@Test
	void approvedBlockHidesOrgFromAccountSelection() throws Exception {
		PubContactOrg org = saveOrg(unitType(), "黑名单单位" + tag, null, "7777" + tag);
		loginAsAdmin();
		String id = org.getContactOrgId().toString();
		// Before any block, the org's account is offered for selection.
		assertTrue(post("/PubContactOrgAccount/pagePubOrgAccountSelect", "search", "黑名单单位" + tag).body().contains("7777" + tag));
		// No form/flow is configured for blocks here: the block is saved, then the flow start answers the code's own message.
		String saved = post("/PubContactOrgBlock/savePubContactOrgBlock", "contactOrgId", id, "formcode", "PubContactOrgBlock").body();
		// The block is saved but the answer carries 创建流程失败.
		assertTrue(saved.contains("创建流程失败"), saved);
		Long blockId = jdbc.queryForObject("select CONTACT_ORG_BLOCK_ID from PUB_CONTACT_ORG_BLOCK where CONTACT_ORG_ID = ?", Long.class, org.getContactOrgId());
		// A pending block leaves the account selectable.
		assertTrue(post("/PubContactOrgAccount/pagePubOrgAccountSelect", "search", "黑名单单位" + tag).body().contains("7777" + tag));
		// The block's flow ends approved (the workflow engine's part).
		jdbc.update("update PUB_CONTACT_ORG_BLOCK set WORKFLOW_STATUS = 3 where CONTACT_ORG_BLOCK_ID = ?", blockId);
		// With flowDone=1 the page lists the approved block.
		assertTrue(post("/PubContactOrgBlock/pagePubContactOrgBlock", "flowDone", "1", "search", "黑名单单位" + tag).body().contains("\"total\":1"));
		// The approved block removes the account from selection.
		assertFalse(post("/PubContactOrgAccount/pagePubOrgAccountSelect", "search", "黑名单单位" + tag).body().contains("7777" + tag));
		post("/PubContactOrgBlock/delPubContactOrgBlock", "id", blockId.toString());
		// Deleting the block makes the account selectable again.
		assertTrue(post("/PubContactOrgAccount/pagePubOrgAccountSelect", "search", "黑名单单位" + tag).body().contains("7777" + tag));
	}
}
