/*
 * Keeps CommonService's session registry in step with the servlet container. A new session is
 * registered when it is created. On destroy, a logged-in user's logout is recorded against the
 * session id, LOGIN_USER is removed and the user leaves the online list.
 */
package com.dorreria.base.common.spring;

import com.dorreria.base.common.util.LoginUser;
import com.dorreria.base.service.CommonService;

import javax.servlet.http.HttpSession;
import javax.servlet.http.HttpSessionEvent;
import javax.servlet.http.HttpSessionListener;

public class CommonSessionListener implements HttpSessionListener{

	@Override
	public void sessionCreated(HttpSessionEvent httpSessionEvent) {
		//创建session时将其保存在列表中
		CommonService.AddSession(httpSessionEvent.getSession());
	}

	@Override
	public void sessionDestroyed(HttpSessionEvent httpSessionEvent) {
		Object o = httpSessionEvent.getSession().getAttribute("LOGIN_USER");
		if(o != null){
			LoginUser loginuser = (LoginUser) (o);
			// CommonService is looked up by bean name through SpringContextHolder rather than
			// injected.
			CommonService comservice = (CommonService) SpringContextHolder.getApplicationContext().getBean("CommonService");
			comservice.setLogOutLog(httpSessionEvent.getSession().getId(),loginuser.getAccountid());
			httpSessionEvent.getSession().removeAttribute("LOGIN_USER");
			CommonService.delOnlineUser(loginuser);			
		}
		HttpSession session = httpSessionEvent.getSession();
		// This runs for every destroyed session, logged in or not, so anonymous sessions are also
		// removed from the registry.
		CommonService.DelSession(session);
	}
}
