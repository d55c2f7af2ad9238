/*
 * Base class for the controllers, giving them the session login user, a date editor for request
 * binding and a navigation count read from a cookie.
 */
package com.dorreria.base.controller;

import com.dorreria.base.common.spring.CustomDateEditor;
import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.common.util.StrKit;

import java.util.Date;

import javax.servlet.http.Cookie;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;

/**
 * <p>控制器基类：取得登录用户、日期参数绑定、导航数量</p>
 * <p>Title:BaseController</p>
 */
public class BaseController {
	
	protected LoginUser getLoginUser(HttpServletRequest request) {
		// getSession(false) avoids creating a session; when there is no session, or no LOGIN_USER
		// attribute, the result is null.
		HttpSession session = request.getSession(false);// 不创建session
		if (session == null) {
			return null;
		}

		return (LoginUser) session.getAttribute("LOGIN_USER");
	}

	@InitBinder
	public void initBinder(WebDataBinder binder) {
		// Applies to every controller that extends this class, so Date fields of bound entities go
		// through CustomDateEditor.
		binder.registerCustomEditor(Date.class, new CustomDateEditor(true));
	}

    protected Long getNavCount(HttpServletRequest request){
        // Starts at 7. When several cookies are named navCount the last one wins, and a
        // non-numeric value makes Long.valueOf throw NumberFormatException.
        String navCount = "7";
        Cookie[] cookies = request.getCookies();
        // 请求不带cookie时使用默认值
        if (cookies != null) {
            for(Cookie c: cookies){
                if(StrKit.notBlank(c.getName()) && "navCount".equals(c.getName())){
                    navCount = c.getValue();
                }
            }
        }
        return Long.valueOf(navCount);
    }
}
