/*
 * Serves the address book entries: paged listing filtered by contact organisation, lookup, save
 * and delete, each delegated to the contact service. Save stamps audit fields from the logged-in
 * user before persisting and returns the entity wrapped in a JsonMsg.
 */
package com.dorreria.pub.controller;

import com.dorreria.base.common.util.JsonMsg;
import com.dorreria.base.controller.BaseController;
import com.dorreria.pub.entity.PubContactAccount;
import com.dorreria.pub.service.PubContactAccountService;

import java.util.Date;

import javax.servlet.http.HttpServletRequest;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;

/*
* 通讯录 */
@Controller
@RequestMapping("/PubContactAccount")
public class PubContactAccountController extends BaseController {

	@Autowired
	private PubContactAccountService pubcontactaccountService;

	@RequestMapping(value = "/pagePubContactAccount", method = RequestMethod.POST)
	@ResponseBody
	public Object pagePubContactAccount(HttpServletRequest request,
			@RequestParam(value = "search", defaultValue = "") String search,
			@RequestParam(value = "page", defaultValue = "1") int page,
			@RequestParam(value = "rows", defaultValue = "50") int rows, String sort, String order, Long contactOrgId) {

		// contactOrgId narrows the list to one organisation and passes through as sent, including
		// null when it is absent; page defaults to 1 and rows to 50.
		return pubcontactaccountService.PageAll(contactOrgId, search, page, rows, sort, order);
	}

	@RequestMapping(value = "/findPubContactAccount")
	@ResponseBody
	public Object findPubContactAccount(Long id) {

		PubContactAccount entity = pubcontactaccountService.findPubContactAccount(id);

		return entity;
	}

	@RequestMapping(value = "/savePubContactAccount")
	@ResponseBody
	public Object savePubContactAccount(HttpServletRequest request, PubContactAccount entity) {
		JsonMsg msg = new JsonMsg();

		// Modifier and time are stamped on every save, and isUse is forced to Y.
		entity.setModifyAccount(getLoginUser(request).getAccountid());
		entity.setModifyTime(new Date());
		entity.setIsUse("Y");

		// A null id marks a new entry, so the creator account and time are set only then and kept
		// unchanged on later edits.
		if (entity.getId() == null) {
			entity.setCreateAccount(getLoginUser(request).getAccountid());
			entity.setCreateTime(new Date());
		}

		pubcontactaccountService.savePubContactAccount(entity);
		msg.setO(entity);
		return msg;
	}

	@RequestMapping(value = "/delPubContactAccount")
	@ResponseBody
	public Object delPubContactAccount(Long id) {
		// Deletion is passed to the service by id, and an empty JsonMsg is returned.
		pubcontactaccountService.delPubContactAccount(id);

		return new JsonMsg();
	}
}
