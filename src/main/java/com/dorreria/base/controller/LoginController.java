/*
 * Handles the login form POST. It resolves the login name to a person and picks one of that
 * person's accounts. It then asks Shiro to authenticate with the account id as the user name and
 * SysUtils.md5two of the password as the credential. Unknown names and failed authentication both
 * produce the same flash message, and every path redirects to the root. On success it also stores
 * in the Shiro session whether the plain password passes CommonService.isPasswordValid.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasEmp;
import com.dorreria.base.entity.BasEmpAccount;
import com.dorreria.base.service.BasEmpAccountService;
import com.dorreria.base.service.BasEmpService;
import com.dorreria.base.service.CommonService;

import java.util.List;

import org.apache.commons.lang3.StringUtils;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.authc.AuthenticationException;
import org.apache.shiro.authc.UsernamePasswordToken;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * 登录：按登录名找到人员及其默认账号，以账号id和两次md5后的密码交给Shiro认证；
 * 登录后由CasSetUserAdapterFilter建立会话中的LOGIN_USER
 */
@Controller
public class LoginController extends BaseController {

	@Autowired
	private BasEmpService basEmpService;
	@Autowired
	private BasEmpAccountService basEmpAccountService;
	@Autowired
	private CommonService commonService;

	@RequestMapping(value = "/login", method = RequestMethod.POST)
	public String login(String loginName, String password, RedirectAttributes redirect) {
		BasEmp emp = StringUtils.isBlank(loginName) ? null : basEmpService.findByloginName(loginName.trim());
		List<BasEmpAccount> accounts = emp == null ? null : basEmpAccountService.findByEmpId(emp.getEmpId());
		// A missing person, an empty account list or a null password all return the same message
		// as a wrong password.
		if (accounts == null || accounts.isEmpty() || password == null) {
			redirect.addFlashAttribute("msg", "用户名或密码错误");
			return "redirect:/";
		}
		// The first account is the fallback; the loop switches to any account flagged "Y", and
		// when several are flagged the last one wins.
		BasEmpAccount account = accounts.get(0);
		for (BasEmpAccount a : accounts) {
			if ("Y".equals(a.getIsDefault())) {
				account = a;
			}
		}
		try {
			// The token's user name is the account id as text, e.g. 1001 becomes "1001", not the
			// login name. The password is hashed before Shiro compares it.
			SecurityUtils.getSubject().login(new UsernamePasswordToken(String.valueOf(account.getAccountId()), SysUtils.md5two(password)));
			// read by /basemp/queryPasswordByCureentUser: a password that breaks the rules must be changed
			SecurityUtils.getSubject().getSession().setAttribute("IS_VALID_PSW", commonService.isPasswordValid(password));
		} catch (AuthenticationException e) {
			redirect.addFlashAttribute("msg", "用户名或密码错误");
		}
		return "redirect:/";
	}
}
