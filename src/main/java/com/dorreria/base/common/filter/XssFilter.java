package com.dorreria.base.common.filter;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.StringUtils;
import org.apache.log4j.Logger;

public class XssFilter implements Filter {

	public static Logger loger = Logger.getLogger(Filter.class);
	
	//处理可信域名请求
	private static String[] REFERERS = {
		"http://localhost",
		"http://127.0.0.1",
		"http://192.168",
		"http://10.1.9",
		"http://203.0.113.1",
		"http://portal.customer.example",
		"http://203.0.113.251",
		"http://203.0.113",
		"http://power.vendor.example:8181",
		"http://203.0.113",
		"http://www.customer.example",
		"http://www.group.example"
	};
	
	@Override
	public void destroy() {
	}

	@Override
	public void init(FilterConfig filterConfig) throws ServletException {
	}

	@Override
	public void doFilter(ServletRequest request, ServletResponse response, FilterChain chain) throws IOException,
			ServletException {
		HttpServletRequest req = (HttpServletRequest) request;
		HttpServletResponse res = (HttpServletResponse) response;
		String currentURL = req.getRequestURI();
		String head = req.getHeader("Content-Type");
		
		if(checkUri(req)) {
			
			// 静态文件、import手工导入、ueditor、WebOfficeController及文件上传直接放行
			if ((!currentURL.contains(".jsp") && !currentURL.contains(".action") 
					&& currentURL.contains(".")) ||
					currentURL.contains("/import") ||
					currentURL.contains("/ueditor/action") || 
					currentURL.contains("WebOfficeController")
					  || currentURL.contains("file/upload")
					  || currentURL.contains("file/multiupload")
					  || currentURL.contains("loginPage/upload")
					) {
				chain.doFilter(req, res);
			} else {
				if (head != null) {
					String enctype = req.getContentType();
					
					//上传文件
					if (StringUtils.isNotBlank(enctype) && enctype.contains("multipart/form-data")
							&& !currentURL.contains("/BasMenu")
							&& !currentURL.contains("/GenPanel") && !currentURL.contains("/BasMenu")
							&& !currentURL.contains("/yozoWebOffice")) {
						chain.doFilter(new PayloadXssRequest(req), res);
					} else if (!currentURL.contains("/BasMenu") && !currentURL.contains("/GenPanel")) {
						chain.doFilter(new FormDataXssRequest(req), res);
					} else {
						chain.doFilter(req, res);
					}
				} else {
					chain.doFilter(req, res);
				}
			}
		}
	}
	
	private boolean checkUri(HttpServletRequest req) {
		
		//1.验证查询串(路径是程序自己的路由，如 /BasUsedFunction，不作检查)
		String quer = req.getQueryString();
		if(quer != null && !req.getRequestURI().contains("file/")) {
			if(matchString(quer)) {
				return false;
			}
		}
		
		//2.验证cookie
		Cookie[] cookies = req.getCookies();
		if(cookies != null && cookies.length > 0) {
			for(Cookie cookie : cookies) {
				if(matchString(cookie.getValue())) {
					return false;
				}
			}
		}
		
		//3.验证referer
		String referer = req.getHeader("Referer");
		boolean b = false;
		for (String vReferer : REFERERS) {
			if(referer == null || referer.trim().startsWith(vReferer)){
				b = true;
				break;
			}
		}
		return b;
	}
	
	
	private boolean matchString(String str) {
		if(StringUtils.isBlank(str)) {
			return false;
		}
		try {
			str = URLDecoder.decode(str.replaceAll("%(?![0-9a-fA-F]{2})", "%25"), "UTF-8");
			str = str.replace('\u0000',' ').replaceAll("\\s*|\t|\r|\n", "").toLowerCase();
		} catch (UnsupportedEncodingException e) {
			return true;
		}

		String rs = "[\\s\\S]*../[\\s\\S]*?";
		rs = "[\\s\\S]*<script[\\s\\S]*?";
		if(str.matches(rs)) return true;
		rs = "[\\s\\S]*alert[\\s\\S]*?";
		if(str.matches(rs)) return true;
		rs = "[\\s\\S]*href[\\s\\S]*?";
		if(str.matches(rs)) return true;
		rs = "[\\s\\S]*<iframe[\\s\\S]*?";
		if(str.matches(rs)) return true;
		rs = "[\\s\\S]*<image[\\s\\S]*?";
		if(str.matches(rs)) return true;
		rs = "[\\s\\S]*<img[\\s\\S]*?";
		if(str.matches(rs)) return true;
		rs = "[\\s\\S]*<input[\\s\\S]*?";
		if(str.matches(rs)) return true;
		rs = "[\\s\\S]*<a[\\s\\S]*?";
		if(str.matches(rs)) return true;
		rs = "[\\s\\S]*<svg[\\s\\S]*?";
		if(str.matches(rs)) return true;
		rs = "[\\s\\S]*<style[\\s\\S]*?";
		if(str.matches(rs)) return true;
		rs = "[\\s\\S]*<textarea[\\s\\S]*?";
		if(str.matches(rs)) return true;
		rs = "[\\s\\S]*window[\\s\\S]*?";
		if(str.matches(rs)) return true;
		rs = "[\\s\\S]*eval\\([\\s\\S]*\\)[\\s\\S]*?";
		if(str.matches(rs)) return true;
		rs = "[\\s\\S]*function[\\s\\S]*?";
		if(str.matches(rs)) return true;
		rs = "[\\s\\S]*\\.\\./[\\s\\S]*?";
		if(str.matches(rs)) return true;
		rs = "[\\s\\S]*\\.\\.\\\\[\\s\\S]*?";
		if(str.matches(rs) && !str.endsWith(".log")) return true;
		
		return false;
	}
	
	

}
