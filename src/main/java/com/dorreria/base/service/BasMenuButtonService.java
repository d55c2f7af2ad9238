/*
 * Decides which page buttons an account may use, depending on whether BasRolesAccountService
 * reports the account as an administrator.
 */
package com.dorreria.base.service;

import com.dorreria.base.dao.BasMenuButtonDao;
import com.dorreria.base.entity.BasMenuButton;

import java.util.ArrayList;
import java.util.List;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.transaction.annotation.Transactional;

/**
 * 菜单页面按钮(BAS_MENU_BUTTON)
 */
@Component
@Transactional
public class BasMenuButtonService {

	@Autowired
	private BasMenuButtonDao basmenubuttonDao;
	@Autowired
	private BasRolesAccountService basRolesAccountService;

	/**
	 * 账号可用的按钮：超级管理员为全部在用按钮，其他账号为不受控的按钮和其角色被授权的按钮
	 */
	public List<BasMenuButton> findByAccountId(Long accountId) {
		// A null account gets an empty list.
		if (accountId == null) {
			return new ArrayList<BasMenuButton>();
		}
		// Administrators get every button with IS_USE "Y", filtered in memory after findAll.
		if (basRolesAccountService.isHasAdminRoles(accountId)) {
			List<BasMenuButton> list = new ArrayList<BasMenuButton>();
			for (BasMenuButton button : basmenubuttonDao.findAll()) {
				if ("Y".equals(button.getIsUse())) {
					list.add(button);
				}
			}
			return list;
		}
		// Other accounts get whatever the repository's findByAccountId query returns.
		return basmenubuttonDao.findByAccountId(accountId);
	}
}
