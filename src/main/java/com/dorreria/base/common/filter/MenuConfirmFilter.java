/*
 * Filter that sends requests for a fixed set of menu URLs to the confirmation page /view/confirm.
 * The original path and query string go along in the request attribute preurl. A per-session map
 * named menuConfirmMap, from URL to millisecond timestamp, decides when confirmation is needed. If
 * the map is missing, or has no entry for the URL, or has an entry older than three minutes, the
 * request is forwarded. Otherwise it passes on down the chain.
 */
package com.dorreria.base.common.filter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class MenuConfirmFilter implements Filter {

	public static Logger loger = Logger.getLogger(MenuConfirmFilter.class);

	// 菜单确认过期时间 3分钟候过期
	private static long expiredTime = 3 * 60 * 1000;

	// 指定需要确认的菜单URL
	private static Map<String, Long> menus = new HashMap<String, Long>() {
		{
			// Only the keys matter: checkMenu uses containsKey, so the null values are never read.
			put("/view/business/hr/HrSalaryJInputMain", null);
			put("/view/business/hr/HrSalaryDeptInputQuery", null);
			put("/view/business/hr/HrSalaryJInputMainSelf", null);
			put("/view/business/fm/FmImport", null);
		}
	};

	@Override
	public void destroy() {
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response,
			FilterChain chain) throws IOException, ServletException {

		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;

		if (checkMenu(req)) {
			String url = req.getRequestURI();
			String queryurl = req.getQueryString();
			if(null != queryurl){
				// For example, /ctx/view/business/fm/FmImport with query a=1 becomes
				// /ctx/view/business/fm/FmImport?a=1, and preurl is stored as
				// /view/business/fm/FmImport?a=1.
				url += "?" + queryurl;
			}
			request.setAttribute("preurl", url.replace(req.getContextPath(), ""));
			// 转到确认页面
			request.getRequestDispatcher("/view/confirm").forward(request,response);
		} else {
			chain.doFilter(req, res);
		}
	}

	/**
	 * 对URL过虑，判断是否需要先确认
	 */
	private boolean checkMenu(HttpServletRequest req) {
		String currentURL = req.getRequestURI();
		if (StringUtils.isBlank(currentURL)) {
			return false;
		}
		// The context path is stripped so the URL can be compared with the keys in menus, which
		// are written without it.
		currentURL = currentURL.replace(req.getContextPath(), "");
		if (!menus.containsKey(currentURL)) {
			return false;
		}

		Object ob = req.getSession().getAttribute("menuConfirmMap");
		if (ob == null) {
			// On the first matching request in a session an empty map is created, and confirmation
			// is always required.
			req.getSession().setAttribute("menuConfirmMap", new HashMap<>());
			return true;
		}

		@SuppressWarnings("unchecked")
		HashMap<String, Long> map = (HashMap<String, Long>) ob;
		if (map.get(currentURL) == null) {
			return true;
		}
		// For example, an entry stored 200000 ms ago exceeds the 180000 ms limit, so the user must
		// confirm again; an entry stored 60000 ms ago lets the request through.
		return (System.currentTimeMillis() - map.get(currentURL)) > expiredTime;
	}
}
