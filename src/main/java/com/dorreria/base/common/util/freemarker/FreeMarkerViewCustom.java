/*
 * Spring FreeMarker view that adds per-request values to every template model before the standard
 * helpers are exposed: the context path always, and the logged-in user's font size, themes and
 * user object when a LOGIN_USER session attribute exists.
 */
package com.dorreria.base.common.util.freemarker;

import com.dorreria.base.common.util.LoginUser;

import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.springframework.web.servlet.view.freemarker.FreeMarkerView;

/**
 * 
 * @ClassName: FreeMarkerViewCustom
 * @Description: 自定义FreeMarker视图，向模板暴露登录用户信息和上下文路径
 */
public class FreeMarkerViewCustom extends FreeMarkerView {

	@Override
	protected void exposeHelpers(Map<String, Object> model,HttpServletRequest request) throws Exception {

		// Passing false avoids creating a session just to render a page, so anonymous views get
		// only ctx.
		HttpSession session = request.getSession(false);
		if(session!=null){
			LoginUser loginuser =(LoginUser) session.getAttribute("LOGIN_USER");
			if(loginuser!=null){
				model.put("fontSize", loginuser.getFontSize());
				model.put("themes", loginuser.getThemes());
				model.put("loginuser",loginuser);
			}
		}
		model.put("ctx", request.getContextPath());
		// Called last so the parent's own helpers are exposed after these entries.
		super.exposeHelpers(model, request);
	}

}
