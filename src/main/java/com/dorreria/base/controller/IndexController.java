/*
 * Routes the root page, help, error pages and generic /view/... pages to templates. index builds
 * the main frame for a logged-in user; otherwise it picks a login template from the stored login
 * page configuration and its image directories. The /view routes check each path segment with
 * viewSegment and then fill shared attributes with fillModel before returning the view name.
 */
package com.dorreria.base.controller;

import cn.hutool.core.io.FileUtil;

import com.gexin.fastjson.JSON;
import com.dorreria.base.common.spring.SpringContextHolder;
import com.dorreria.base.common.util.GenerateRandomKeyUtil;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.StrKit;
import com.dorreria.base.common.util.SysContent;
import com.dorreria.base.common.util.SysUtils;
import com.dorreria.base.entity.BasLoginPageConfig;
import com.dorreria.base.entity.BasMenu;
import com.dorreria.base.service.BasLoginPageConfigService;
import com.dorreria.base.service.BasMenuLinkService;
import com.dorreria.base.service.BasMenuService;
import com.dorreria.base.service.BasRolesAccountService;
import com.dorreria.config.LoginConfigProperties;

import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import javax.servlet.http.HttpServletRequest;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;
import org.apache.shiro.SecurityUtils;
import org.apache.shiro.subject.Subject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.servlet.ModelAndView;

@Controller
public class IndexController extends BaseController {
	public static Logger loger= Logger.getLogger(IndexController.class);
	@Autowired
	private BasMenuService basMenuService;
	@Autowired
	private BasMenuLinkService basMenuLinkService;
	@Autowired
	private BasRolesAccountService basrolesaccountService;

	@Autowired
	private BasLoginPageConfigService configService;

	/**
	 * 首页展示
	 */
	@RequestMapping("/")
	public ModelAndView index(HttpServletRequest request) { // 转到主框架
		LoginUser loginuser = getLoginUser(request);
		String isAdmin = "N";
		// isAdmin becomes "Y" only when the current account has the super admin role link. This
		// check runs before the null check on the login user.
		if (basrolesaccountService.findByRoleIdAndAccountId(SysContent.ROLE_ID_SUPER_ADMIN, SysUtils.getLoginAccountId()) != null) {
			isAdmin = "Y";
		}
		ModelAndView view = new ModelAndView();

		if (loginuser != null) {

			Subject currentUser = SecurityUtils.getSubject();
			//首页模块权限
			view.addObject("homeProjectQuery", currentUser.isPermitted("homeProjectQuery"));
			view.addObject("homeEdocQuery", currentUser.isPermitted("homeEdocQuery"));
			view.addObject("homePmconQuery", currentUser.isPermitted("homePmconQuery"));
			view.addObject("homeInfoQuery", currentUser.isPermitted("homeInfoQuery"));
			view.addObject("docInfoQuery", currentUser.isPermitted("docInfoQuery"));

			view.setViewName("mainframelayui");
			view.addObject("fontSize", loginuser.getFontSize());
			view.addObject("themes", loginuser.getThemes());
			view.addObject("loginuser", loginuser);
			view.addObject("isAdmin", isAdmin);
			view.addObject("defaultpassword", "123");
			view.addObject("menulist", basMenuService.getAccountBasMenu(loginuser.getAccountid()));
			view.addObject("menuLinklist", basMenuLinkService.getMenuLink());
			view.addObject("queryAddrlist", basMenuLinkService.getqueryAddr());
			view.addObject("navCount", getNavCount(request));
			view.addObject("profiles",SpringContextHolder.getProperty("spring.profiles.active"));
			// 系统配置信息
			BasLoginPageConfig config = configService.getConfig();
			// Config-driven extras apply only when a config exists and has a theme number.
			if (config != null && config.getThemeNo() != null) {
				// 设置系统配置信息
				view.addObject("loginConfig", config);
				if (StringUtils.isNotBlank(config.getTitle())) {
					view.addObject("systemName", config.getTitle());
				}
				// logo图片地址
				String indexLogoImgName = FileUtil.listFileNames(LoginConfigProperties.baseDir + LoginConfigProperties.INDEX_LOGO).get(0);
				view.addObject("indexLogoUrl", request.getContextPath() + "/loginImg/" + LoginConfigProperties.INDEX_LOGO + "/" + indexLogoImgName);
			}

		} else {
			// 转到登录页
			if (request.getSession().getAttribute("sessionSalt") == null) {
				// The salt is made once per session with length argument 16 and stays the same for
				// later requests, since it is only set when absent.
				request.getSession().setAttribute("sessionSalt", GenerateRandomKeyUtil.getRandomKey(16));
			}

			// 系统配置信息
			BasLoginPageConfig config = configService.getConfig();
			if (config != null && config.getThemeNo() != null) {
				// 设置系统配置信息
				view.addObject("loginConfig", config);

				// 获取登录页背景图片列表
				List<String> fileNames = FileUtil.listFileNames(LoginConfigProperties.baseDir + LoginConfigProperties.LOGIN_BG);
				// Each background file name becomes a URL of the form context path + /loginImg/ +
				// LOGIN_BG + / + name. The list goes to the template as a JSON string.
				List<String> loginBgImgs = fileNames.stream().map(s -> request.getContextPath() + "/loginImg/" + LoginConfigProperties.LOGIN_BG + "/" + s)
						.collect(Collectors.toList());
				view.addObject("loginBgImgs", JSON.toJSONString(loginBgImgs));

				// logo图片地址
				String logoImgName = FileUtil.listFileNames(LoginConfigProperties.baseDir + LoginConfigProperties.LOGO).get(0);
				view.addObject("logoImgUrl", request.getContextPath() + "/loginImg/" + LoginConfigProperties.LOGO + "/" + logoImgName);

				// The theme number picks the template; for example, themeNo 2 gives
				// "/loginTemplate/login2".
				view.setViewName("/loginTemplate/login" + config.getThemeNo());
			} else {
				// With no usable config, the plain /index login page is used.
				view.setViewName("/index");
			}
		}

		return view;
	}

	@RequestMapping("/help/index")
	public ModelAndView helpindex(HttpServletRequest request) { // 转到帮助页
		ModelAndView view = new ModelAndView();
		view.setViewName("help");
		return view;
	}

	/**
	 * 错误页面转向
	 * 
	 * @param errorcode
	 *            状态码
	 * @return
	 */
	@RequestMapping("/errorpage/{errorcode}")
	public String errorpage(@PathVariable("errorcode") String errorcode) {
		// For example, errorcode "404" gives "/errorpage/404". Anything viewSegment rejects throws
		// instead.
		return "/errorpage/" + viewSegment(errorcode);
	}

	/**
	 * 通用页面转向
	 * 
	 * @param page
	 * @return
	 */
	@RequestMapping(value = "/view/{page}", method = RequestMethod.GET)
	public String viewpage(Model model, HttpServletRequest request, @PathVariable("page") String page) {
		fillModel(model,request);
		return viewSegment(page);
	}

	/**
	 * 通用页面转向
	 * 
	 * @param page1
	 * @param page2
	 * @return
	 */
	@RequestMapping(value = "/view/{page1}/{page2}", method = RequestMethod.GET)
	public String viewpage2(Model model, HttpServletRequest request, @PathVariable("page1") String page1, @PathVariable("page2") String page2) {
		fillModel(model,request);
		// For example, "sys" and "user" give the view "sys/user". Each segment is checked on its
		// own.
		return viewSegment(page1) + "/" + viewSegment(page2);
	}

	/**
	 * 通用页面转向
	 * 
	 * @param page1
	 * @param page2
	 * @param page3
	 * @return
	 */
	@RequestMapping(value = "/view/{page1}/{page2}/{page3}", method = RequestMethod.GET)
	public String viewpage3(Model model, HttpServletRequest request, @PathVariable("page1") String page1, @PathVariable("page2") String page2,
			@PathVariable("page3") String page3) {
		fillModel(model,request);
		return viewSegment(page1) + "/" + viewSegment(page2) + "/" + viewSegment(page3);
	}

	private static String viewSegment(String segment) {
		// A segment is accepted only if it is non-null, has no "..", and is made only of letters,
		// digits, underscores, dots and hyphens. "user-list" passes, while "a b" and "x..y" throw
		// IllegalArgumentException.
		if (segment == null || segment.contains("..") || !segment.matches("[\\p{L}\\p{N}_.\\-]+")) {
			throw new IllegalArgumentException("Invalid view name");
		}
		return segment;
	}

	private void fillModel(Model model,HttpServletRequest request) {
		String menuId = request.getParameter("menuId");
		// Defaults come first so every page has the menu attributes, even when menuId is missing,
		// is "0" or finds no menu.
		model.addAttribute("menuIco", "icon-default");
		model.addAttribute("menuName", "");
		model.addAttribute("menuColor", "#409eff");
		if(menuId != null && !menuId.equals("0")) {
			// A non-numeric menuId makes Long.valueOf throw NumberFormatException.
			BasMenu menu = basMenuService.findBasMenu(Long.valueOf(menuId));
			if(menu != null) {
				model.addAttribute("menuIco", menu.getMenuIco());
				model.addAttribute("menuName", menu.getMenuName());
				model.addAttribute("menuColor", StringUtils.isBlank(menu.getBackgroundColor()) ? "#409EFF" : menu.getBackgroundColor());
			}
		}

		// Every request parameter is copied into the model, with repeated values joined by commas;
		// for example, ids=1&ids=2 gives "1,2". Because this comes after the menu defaults, a
		// parameter with the same name overrides them, and the login user attributes below in turn
		// override parameters.
		Map<String, String[]> map = request.getParameterMap();
		for (String key : map.keySet()) {
			model.addAttribute(key, map.get(key) == null ? "" : StrKit.join(map.get(key), ","));
		}

		//登录用户信息
		LoginUser loginuser = getLoginUser(request);
		if (loginuser != null) {
			model.addAttribute("loginuser", loginuser);

			model.addAttribute("accountName", loginuser.getAccountName());
			model.addAttribute("accountId", loginuser.getAccountid());
			model.addAttribute("fontSize", loginuser.getFontSize());

			model.addAttribute("WebIMServer", loginuser.getWebIMServer());
		}

		// 系统配置信息
		BasLoginPageConfig config = configService.getConfig();
		// systemName is set only for a non-blank title, so the template's own default shows
		// otherwise.
		if (config != null) {
			if (StringUtils.isNotBlank(config.getTitle())) {
				model.addAttribute("systemName", config.getTitle());
			}
		}

	}

}
